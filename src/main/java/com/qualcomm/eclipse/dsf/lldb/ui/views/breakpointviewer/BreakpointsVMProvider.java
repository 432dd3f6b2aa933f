/*
 * Supplies breakpoint rows to a JFace viewer as a flat list taken from a BreakpointsModel owned by
 * this provider, while also acting as a DSF view-model provider for the session. The constructor
 * queues registration as a session event listener on the session executor. getElements builds its
 * array from the model on each call, and clear empties that same model. The tree methods report no
 * parents and no children, so the viewer shows only one level.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import com.qualcomm.eclipse.dsf.lldb.ui.adapters.ILLDBViewerInputProvider;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

@SuppressWarnings("restriction")
public class BreakpointsVMProvider extends AbstractDMVMProvider implements ITreeContentProvider, ILLDBViewerInputProvider {

    private BreakpointsModel fModel = new BreakpointsModel();

    public BreakpointsVMProvider(AbstractVMAdapter adapter, IPresentationContext presentationContext, DsfSession session) {
        super(adapter, presentationContext, session);

        try {
            // Registration runs later as a task on the session executor, so the task checks again
            // that the session is still active before it adds the listener.
            session.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (DsfSession.isSessionActive(getSession().getId()))
                        getSession().addServiceEventListener(BreakpointsVMProvider.this, null);
                }
            });
        } catch (RejectedExecutionException e) {
            // Session executor already shut down; nothing to listen to.
        }
    }

    /**
     * The handler body is empty, so dispatched events do not change the model.
     */
    @DsfServiceEventHandler
    public void eventDispatched(IDMEvent<?> event) {
    }

    /** 
     * Get the Model
     */
    public BreakpointsModel getModel() {
        return fModel;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // A new array is built on every call; an empty model gives a zero-length array.
        return fModel.getElements().toArray();
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        return null;
    }

    @Override
    public Object getParent(Object element) {
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Returning false here matches getChildren returning null, since no element is ever
        // expandable.
        return false;
    }

    @Override
    public void clear() {
        // Only the model is emptied here; the viewer is not refreshed by this call.
        fModel.clear();

    }
}
