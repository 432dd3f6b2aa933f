/*
 * Builds one MI command that creates a kernel breakpoint, with the whole command text made from
 * the mode and kernel name.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBCreateNewBreakpoint extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBCreateNewBreakpoint (IDMContext ctx, String kernelName, String mode) {
        // The mode becomes part of the command name: mode x with kernel k gives
        // -clbreakpoint-kernel-x k.
        super(ctx, "-clbreakpoint-kernel-"+mode+" "+kernelName, new String[0]);
    }


}
