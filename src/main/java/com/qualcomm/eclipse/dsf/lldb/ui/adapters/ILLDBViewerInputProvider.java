/*
 * Declares what a viewer input provider must offer: handling input updates, disposal and clearing.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.adapters;

import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputUpdate;

public interface ILLDBViewerInputProvider {
	public void update(IViewerInputUpdate update);

	public void dispose();

	public void clear();
}
