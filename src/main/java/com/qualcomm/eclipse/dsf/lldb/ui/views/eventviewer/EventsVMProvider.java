package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 *         View model content provider that tracks events and manages the data
 *         model for the Tree hierarchy.
 */
public class EventsVMProvider extends AbstractDMVMProvider implements
		ITreeContentProvider {

	/** The f model. */
	private EventsHierarchyModel fModel;

	/**
	 * Instantiates a new events vm provider.
	 * 
	 * @param adapter
	 *            the adapter
	 * @param presentationContext
	 *            the presentation context
	 * @param session
	 *            the session
	 */
	public EventsVMProvider(AbstractVMAdapter adapter,
			IPresentationContext presentationContext, DsfSession session) {

		super(adapter, presentationContext, session);

		// Model is responsible for storing hierarchy of data in memory
		fModel = new EventsHierarchyModel();

		// A try statement is required here in cases where the session has
		// already been shut down
		try {
			// The listener must be added on the session executor thread. If the executor rejects
			// the task, the provider stays unregistered and still serves the model.
			session.getExecutor().execute(new Runnable() {
				public void run() {

					// Make sure the session is still alive. If not, return
					if (!DsfSession.isSessionActive(getSession().getId())) {
						return;
					}
					// A null filter lets every service event reach the @DsfServiceEventHandler
					// method.
					getSession().addServiceEventListener(EventsVMProvider.this,
							null);
				}
			});
		} catch (RejectedExecutionException e) {
			// Session shutdown
		}
	}

	/**
	 * Service event dispatched.
	 * 
	 * @param event
	 *            the event
	 */
	@DsfServiceEventHandler
	public void eventDispatched(IDMEvent<?> event) {
		// Placeholder
	}

	// =============== jFace Content Setup ================= //

	public EventsHierarchyModel getModel() {
		// The view fills this model directly from its query results and then refreshes the viewer.
		return fModel;
	}

	/*
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.
	 * jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang
	 * .Object)
	 */
	public Object[] getElements(Object inputElement) {
		// Each call builds a fresh array from the model, so the viewer only sees new events when
		// it asks again.
		return fModel.getElements().toArray();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang
	 * .Object)
	 */
	public Object[] getChildren(Object parentElement) {
		// The tree is flat: no element has children or a parent, so every event shows as a
		// top-level row.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.
	 * Object)
	 */
	public Object getParent(Object element) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang
	 * .Object)
	 */
	public boolean hasChildren(Object element) {
		return false;
	}

	/**
	 * Clear.
	 */
	public void clear() {
		// Clear the stored hierarchy model
		fModel.clear();
	}
}
