// Stand-in for Eclipse CDT's DSF: an executor that runs each runnable at once, in the caller's thread.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

public class ImmediateExecutor implements Executor {
    private static final ImmediateExecutor sInstance = new ImmediateExecutor();

    public static Executor getInstance() {
        return sInstance;
    }

    public void execute(Runnable command) {
        command.run();
    }
}
