// Stand-in for Eclipse CDT's DSF view model: a view's provider for one session; dispose() stops
// it listening to the session's events.
package org.eclipse.cdt.dsf.ui.viewmodel.datamodel;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.IVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputUpdate;

@SuppressWarnings("restriction")
public abstract class AbstractDMVMProvider implements IVMProvider {
    private final AbstractVMAdapter fAdapter;
    private final IPresentationContext fPresentationContext;
    private final DsfSession fSession;

    public AbstractDMVMProvider(AbstractVMAdapter adapter, IPresentationContext presentationContext, DsfSession session) {
        fAdapter = adapter;
        fPresentationContext = presentationContext;
        // The provider does not add itself as a listener to the session's events here, unlike
        // CDT's constructor, which does; dispose still removes it.
        fSession = session;
    }

    public DsfSession getSession() {
        return fSession;
    }

    public AbstractVMAdapter getVMAdapter() {
        return fAdapter;
    }

    public IPresentationContext getPresentationContext() {
        return fPresentationContext;
    }

    /** The view's input is the debug context itself. */
    public void update(IViewerInputUpdate update) {
        update.setInputElement(update.getElement());
        update.done();
    }

    public void dispose() {
        try {
            fSession.getExecutor().execute(new Runnable() {
                public void run() {
                    fSession.removeServiceEventListener(AbstractDMVMProvider.this);
                }
            });
        } catch (RejectedExecutionException e) {
            // The session is over.
        }
    }
}
