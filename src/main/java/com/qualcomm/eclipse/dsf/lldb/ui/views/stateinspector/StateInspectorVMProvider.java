/*
 * Provides a DSF view-model provider for the state inspector that owns one StateInspectorModel of
 * monitored kernel states, exposes it through getModel and empties it through clear. On
 * construction it registers itself as a service event listener for its session, but only if that
 * session is still active when the task runs.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class StateInspectorVMProvider extends AbstractDMVMProvider implements IContentProvider {

	/**
	 * View model
	 */
	private StateInspectorModel fModel;
	
	public StateInspectorVMProvider(AbstractVMAdapter adapter, IPresentationContext presentationContext, DsfSession session) {

		super(adapter, presentationContext, session);
		fModel = new StateInspectorModel();

		try {
			// Registration is posted to the session executor; if the executor rejects the task,
			// the exception is ignored and the provider stays unregistered.
			session.getExecutor().execute(new Runnable() {
				public void run() {
					if (DsfSession.isSessionActive(getSession().getId())) {
						getSession().addServiceEventListener(StateInspectorVMProvider.this, null);
					}
				}
			});
		} catch (RejectedExecutionException e) {
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public StateInspectorModel getModel() {
		return fModel;
	}

	public void clear() {
		fModel.clear();
	}

}
