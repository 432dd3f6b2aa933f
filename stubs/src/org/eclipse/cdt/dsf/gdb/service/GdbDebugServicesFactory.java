// Stand-in for Eclipse CDT's DSF-GDB: creates a session's services; the command control is made
// by createCommandControl with the launch configuration among the optional arguments.
package org.eclipse.cdt.dsf.gdb.service;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.service.command.CommandFactory_6_8;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_4;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

public class GdbDebugServicesFactory implements IDsfDebugServicesFactory {

    /**
     * The version is ignored here, unlike CDT, whose factory picks service implementations by the
     * GDB version.
     */
    public GdbDebugServicesFactory(String version) {
    }

    public <V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments) {
        if (ICommandControl.class.isAssignableFrom(clazz)) {
            for (Object argument : optionalArguments) {
                if (argument instanceof ILaunchConfiguration) {
                    return clazz.cast(createCommandControl(session, (ILaunchConfiguration) argument));
                }
            }
        }
        // Any other service type gives null in this stub, where CDT's factory creates each DSF
        // service.
        return null;
    }

    protected ICommandControl createCommandControl(DsfSession session, ILaunchConfiguration config) {
        return new GDBControl_7_4(session, config, new CommandFactory_6_8());
    }
}
