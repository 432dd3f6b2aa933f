// Stand-in for Eclipse CDT's DSF view model: an adapter of one session that listens to its events.
package org.eclipse.cdt.dsf.ui.viewmodel.datamodel;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;

public abstract class AbstractDMVMAdapter extends AbstractVMAdapter {
    private final DsfSession fSession;

    public AbstractDMVMAdapter(DsfSession session) {
        fSession = session;
        session.getExecutor().execute(new Runnable() {
            public void run() {
                // Unlike in CDT, events are not passed on to the providers here.
                fSession.addServiceEventListener(AbstractDMVMAdapter.this, null);
            }
        });
    }

    public DsfSession getSession() {
        return fSession;
    }

    @Override
    public void dispose() {
        try {
            fSession.getExecutor().execute(new Runnable() {
                public void run() {
                    fSession.removeServiceEventListener(AbstractDMVMAdapter.this);
                }
            });
        } catch (RejectedExecutionException e) {
            // The session is over.
        }
        super.dispose();
    }
}
