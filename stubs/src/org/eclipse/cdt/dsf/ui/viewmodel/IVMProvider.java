// Stand-in for Eclipse CDT's DSF view model: the content of one view for one session.
package org.eclipse.cdt.dsf.ui.viewmodel;

import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputProvider;

@SuppressWarnings("restriction")
public interface IVMProvider extends IViewerInputProvider {
    IPresentationContext getPresentationContext();

    void dispose();
}
