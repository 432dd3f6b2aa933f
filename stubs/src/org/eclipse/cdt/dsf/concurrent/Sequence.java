// Stand-in for Eclipse CDT's DSF: steps run one after another on an executor; a failed step
// fails the whole sequence, which another thread can wait for.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class Sequence extends Query<Object> {

    public static abstract class Step {
        public abstract void execute(RequestMonitor rm);
    }

    private final Executor fExecutor;
    private final IProgressMonitor fProgressMonitor;

    public Sequence(Executor executor, IProgressMonitor pm, String taskName, String rollbackTaskName) {
        fExecutor = executor;
        fProgressMonitor = pm;
    }

    public abstract Step[] getSteps();

    @Override
    protected void execute(DataRequestMonitor<Object> rm) {
        executeStep(0, rm);
    }

    private void executeStep(final int index, final DataRequestMonitor<Object> rm) {
        Step[] steps = getSteps();
        if (fProgressMonitor != null && fProgressMonitor.isCanceled()) {
            rm.cancel();
            rm.done();
        } else if (index == steps.length) {
            rm.done();
        } else {
            steps[index].execute(new RequestMonitor(fExecutor, rm) {
                @Override
                protected void handleSuccess() {
                    executeStep(index + 1, rm);
                }
            });
        }
    }
}
