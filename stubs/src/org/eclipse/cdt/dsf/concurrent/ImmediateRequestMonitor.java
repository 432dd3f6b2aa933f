// Stand-in for Eclipse CDT's DSF: a request monitor that completes in the thread that calls done().
package org.eclipse.cdt.dsf.concurrent;

public class ImmediateRequestMonitor extends RequestMonitor {
    public ImmediateRequestMonitor(RequestMonitor parent) {
        super(ImmediateExecutor.getInstance(), parent);
    }
}
