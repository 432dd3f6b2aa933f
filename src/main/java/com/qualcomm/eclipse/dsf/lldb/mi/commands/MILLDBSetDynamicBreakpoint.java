/*
 * Builds the MI command that sets a dynamic breakpoint, which is tied to a kernel name with no
 * context or program id.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBSetDynamicBreakpoint extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBSetDynamicBreakpoint (IDMContext ctx, CLBreakpoint breakpoint) {
        // The operation name matches the ordinary set command, and this text differs only in
        // leaving out -contextId and -programId; the condition is still quoted.
        super(ctx, "-clbreakpoint"+" -kernelName "+breakpoint.getKernelName() +" -types "+breakpoint.getTypesString()+" -condition \""+breakpoint.getConditionString()+"\" -enabled "+breakpoint.isEnabled() , new String[0]);
    }

}
