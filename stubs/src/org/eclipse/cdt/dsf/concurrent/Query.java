// Stand-in for Eclipse CDT's DSF: a request run on a session's executor that another thread can wait for.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Runs execute with a monitor whose completion releases a latch; get waits on it, then throws on
 * cancellation or failure or returns the data. A RuntimeException from execute becomes an error
 * status.
 */
public abstract class Query<V> extends DsfRunnable implements Future<V> {
    private final CountDownLatch fDone = new CountDownLatch(1);
    private final DataRequestMonitor<V> fRm = new DataRequestMonitor<V>(ImmediateExecutor.getInstance(), null) {
        @Override
        protected void handleCompleted() {
            fDone.countDown();
        }
    };

    protected abstract void execute(DataRequestMonitor<V> rm);

    public void run() {
        try {
            execute(fRm);
        } catch (RuntimeException e) {
            fRm.setStatus(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", "Query failed", e));
            fRm.done();
        }
    }

    public V get() throws InterruptedException, ExecutionException {
        fDone.await();
        return result();
    }

    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!fDone.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private V result() throws ExecutionException {
        if (fRm.isCanceled()) {
            throw new CancellationException();
        }
        if (!fRm.isSuccess()) {
            throw new ExecutionException(new CoreException(fRm.getStatus()));
        }
        return fRm.getData();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        fRm.cancel();
        return !isDone();
    }

    public boolean isCancelled() {
        return fRm.isCanceled();
    }

    public boolean isDone() {
        return fDone.getCount() == 0;
    }
}
