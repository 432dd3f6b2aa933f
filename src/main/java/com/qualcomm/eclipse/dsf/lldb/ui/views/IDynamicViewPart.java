/*
 * Declares what a view that follows a DSF debug session must provide: handling session events,
 * tracking and updating its debug context, refreshing content, managing listeners, looking up
 * services, and reacting when the session ends.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views;

import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.IDMVMContext;

public interface IDynamicViewPart {

	@DsfServiceEventHandler
	public void eventDispatched(IDMEvent<?> e);
	
	public void refreshAllViews();

	public void updateContent();

	public void updateDebugContext();

	public void setDebugContext(IDMVMContext context);

	public void debugSessionChanged();

	public void createListeners();

	public void removeListeners();

	public <V> V getService(Class<V> clazz);

	public DsfSession getSession();

	public void sessionEnded(DsfSession session);

}
