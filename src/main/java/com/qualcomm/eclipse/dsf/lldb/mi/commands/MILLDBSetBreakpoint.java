/*
 * Builds the MI command that sets a breakpoint which is not dynamic, carrying its context,
 * program, kernel, types, condition and enabled flag.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBSetBreakpoint extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBSetBreakpoint (IDMContext ctx, CLBreakpoint breakpoint) {
        // Only the condition is wrapped in double quotes, so spaces in it stay one argument; the
        // flag is appended by string concatenation, for example -enabled true.
        super(ctx, "-clbreakpoint"+" -contextId "+breakpoint.getContextId()+" -programId "+breakpoint.getProgramId()+" -kernelName "+breakpoint.getKernelName()+" -types "+breakpoint.getTypesString()+" -condition \""+breakpoint.getConditionString()+"\" -enabled "+breakpoint.isEnabled() , new String[0]);
    }

}
