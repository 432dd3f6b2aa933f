// Stand-in for Eclipse CDT's DSF: a request monitor that is also cancelled through a progress monitor.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequestMonitorWithProgress extends RequestMonitor {
    private final IProgressMonitor fProgressMonitor;

    public RequestMonitorWithProgress(Executor executor, IProgressMonitor progressMonitor) {
        super(executor, null);
        fProgressMonitor = progressMonitor;
    }

    public IProgressMonitor getProgressMonitor() {
        return fProgressMonitor;
    }

    @Override
    public synchronized boolean isCanceled() {
        return super.isCanceled() || fProgressMonitor.isCanceled();
    }
}
