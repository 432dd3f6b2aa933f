// Stand-in for Eclipse CDT's DSF: a runnable meant for a session's executor.
package org.eclipse.cdt.dsf.concurrent;

public abstract class DsfRunnable implements Runnable {
}
