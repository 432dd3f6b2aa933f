// Stand-in for Eclipse CDT's DSF: the command control as a session service, with the context of the debugged program.
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface ICommandControlService extends ICommandControl {
    IDMContext getContext();
}
