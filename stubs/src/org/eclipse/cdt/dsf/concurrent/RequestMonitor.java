// Stand-in for Eclipse CDT's DSF: the callback of an asynchronous request. done() runs
// handleCompleted() on the monitor's executor, which calls handleSuccess(), handleError() or
// handleCancel(); by default those complete the parent monitor, passing on an error status.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RequestMonitor {
    private final Executor fExecutor;
    private final RequestMonitor fParent;
    private IStatus fStatus = Status.OK_STATUS;
    private boolean fDone;
    private boolean fCanceled;

    public RequestMonitor(Executor executor, RequestMonitor parent) {
        fExecutor = executor;
        fParent = parent;
    }

    public synchronized IStatus getStatus() {
        return fStatus;
    }

    public synchronized void setStatus(IStatus status) {
        fStatus = status;
    }

    public boolean isSuccess() {
        return !isCanceled() && getStatus().getSeverity() < IStatus.ERROR;
    }

    public synchronized void cancel() {
        fCanceled = true;
    }

    public synchronized boolean isCanceled() {
        return fCanceled || (fParent != null && fParent.isCanceled());
    }

    public void done() {
        synchronized (this) {
            // A second call to done() only prints to standard error and returns in this stub,
            // whereas CDT's RequestMonitor throws an IllegalStateException.
            if (fDone) {
                System.err.println("RequestMonitor: done() called more than once: " + this);
                return;
            }
            fDone = true;
        }
        fExecutor.execute(new Runnable() {
            public void run() {
                handleCompleted();
            }
        });
    }

    protected void handleCompleted() {
        if (isCanceled()) {
            handleCancel();
        } else if (getStatus().getSeverity() >= IStatus.ERROR) {
            handleError();
        } else {
            handleSuccess();
        }
    }

    protected void handleSuccess() {
        if (fParent != null) {
            fParent.done();
        }
    }

    protected void handleError() {
        if (fParent != null) {
            fParent.setStatus(getStatus());
            fParent.done();
        }
    }

    protected void handleCancel() {
        if (fParent != null) {
            fParent.cancel();
            fParent.done();
        }
    }
}
