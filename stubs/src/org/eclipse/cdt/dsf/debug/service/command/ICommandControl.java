// Stand-in for Eclipse CDT's DSF: sends commands to a debugger backend.
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;

public interface ICommandControl {
    <V> void queueCommand(ICommand<V> command, DataRequestMonitor<V> rm);
}
