// Stand-in for Eclipse CDT's DSF-GDB: the command control of a GDB/MI backend.
package org.eclipse.cdt.dsf.gdb.service.command;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;

public interface IGDBControl extends ICommandControlService {
    void completeInitialization(RequestMonitor rm);
}
