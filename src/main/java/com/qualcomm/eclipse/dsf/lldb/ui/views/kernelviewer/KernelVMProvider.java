/*
 * Supplies the kernel tree to a JFace tree viewer from a KernelHierarchyModel it creates and owns;
 * other code fills that model through getModel and empties it with clear. getElements yields the
 * contexts as roots, and getChildren and hasChildren both ask the model for a node's children,
 * passing the node's own id. The constructor also registers the provider for DSF service events on
 * the session's executor thread.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class KernelVMProvider extends AbstractDMVMProvider implements ITreeContentProvider {
	
	private KernelHierarchyModel fModel;
	
	/***
	 * Constructor
	 * @param adapter
	 * @param context
	 * @param session
	 */
	@SuppressWarnings("restriction")
	public KernelVMProvider(final AbstractVMAdapter adapter, IPresentationContext context, DsfSession session) {
		super(adapter, context, session);
		fModel = new KernelHierarchyModel();
		try {
			// Registration runs on the session's executor; if the session has ended, the executor
			// rejects the task and the catch below leaves the provider unregistered, while the
			// isSessionActive check covers a session that ends after the task is queued.
			session.getExecutor().execute(new Runnable() {
				@SuppressWarnings("synthetic-access")
				@Override
				public void run() {
					if (DsfSession.isSessionActive(getSession().getId())) {
						getSession().addServiceEventListener(KernelVMProvider.this, null);
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// session is down, so don't bother getting services.
		}
	}
	
	@DsfServiceEventHandler
	public void eventDispatched(final IDMEvent<?> event) {
	}

	/***
	 * Accesses the model
	 * @return the fModel
	 */
	public KernelHierarchyModel getModel() {
		return fModel;
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Nothing to do when the input changes.
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return fModel.getElements().toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof CLContext) {
			return fModel.getChildren((CLContext) parentElement, ((CLContext)parentElement).getId()).toArray();
		}
		if (parentElement instanceof CLProgram) {
			return fModel.getChildren((CLProgram) parentElement, ((CLProgram)parentElement).getId()).toArray();
		}
		if (parentElement instanceof CLKernel) {
			return fModel.getChildren((CLKernel) parentElement, ((CLKernel)parentElement).getId()).toArray();
		}
		// Null, not an empty array, for a buffer or any type other than context, program or
		// kernel.
		return null;
	}

	@Override
	public Object getParent(Object element) {
		// We don't know the parent object
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Builds the full child list just to test its size; for a kernel the model returns an
		// empty list, so kernels report no children.
		if (element instanceof CLContext) {
			Object[] children = fModel.getChildren((CLContext) element, ((CLContext)element).getId()).toArray();
			if(children.length > 0){
				return true;
			}
		}
		if (element instanceof CLProgram) {
			Object[] children = fModel.getChildren((CLProgram) element, ((CLProgram)element).getId()).toArray();
			if(children.length > 0){
				return true;
			}
		}
		if (element instanceof CLKernel) {
			Object[] children = fModel.getChildren((CLKernel) element, ((CLKernel)element).getId()).toArray();
			if(children.length > 0){
				return true;
			}
		}
		return false;
	}

	/***
	 * Clears the contents of the model
	 */
	public void clear(){
		fModel.clear();
	}
}
