// Stand-in for Eclipse CDT's DSF: a request monitor that carries the request's result.
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

public class DataRequestMonitor<V> extends RequestMonitor {
    private V fData;

    public DataRequestMonitor(Executor executor, RequestMonitor parent) {
        super(executor, parent);
    }

    public synchronized void setData(V data) {
        fData = data;
    }

    public synchronized V getData() {
        return fData;
    }
}
