// Stand-in for Eclipse CDT's DSF: a command control that passes each command on to another one.
package org.eclipse.cdt.dsf.debug.service.command;

import java.util.concurrent.Executor;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;

public class BufferedCommandControl implements ICommandControl {
    private final ICommandControl fControl;

    public BufferedCommandControl(ICommandControl control, Executor executor, int depth) {
        fControl = control;
    }

    public <V> void queueCommand(ICommand<V> command, DataRequestMonitor<V> rm) {
        fControl.queueCommand(command, rm);
    }
}
