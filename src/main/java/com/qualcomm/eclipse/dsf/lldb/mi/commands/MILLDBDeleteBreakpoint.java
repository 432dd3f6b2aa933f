/*
 * Builds the MI command that removes one breakpoint, found by the id of the given CLBreakpoint
 * alone.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBDeleteBreakpoint extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBDeleteBreakpoint (IDMContext ctx, CLBreakpoint breakpoint) {
        // Only getId() is read from the breakpoint; id 7 gives -clbreakpointdelete -id 7, with the
        // options array left empty.
        super(ctx, "-clbreakpointdelete"+" -id "+breakpoint.getId() , new String[0]);
    }

}
