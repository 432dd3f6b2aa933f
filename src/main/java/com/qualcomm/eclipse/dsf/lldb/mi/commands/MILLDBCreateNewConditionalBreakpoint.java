/*
 * Builds one MI command that creates a conditional kernel breakpoint from a mode, a kernel name
 * and a condition.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBCreateNewConditionalBreakpoint extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBCreateNewConditionalBreakpoint (IDMContext ctx, String kernelName, String mode, String condition) {
        // The condition follows after one space with no quotes added: mode x, kernel k and
        // condition a>0 give -clbreakpoint-kernel-conditional-x k a>0.
        super(ctx, "-clbreakpoint-kernel-conditional-"+mode+" "+kernelName+" "+condition, new String[0]);
    }

}
