/*
 * Builds the MI command that requests the events list for the given DSF context, with no
 * arguments.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBRequestEventsList extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBRequestEventsList(IDMContext ctx) {
        // The result is typed as MIInfo, so the raw MI output goes back to the caller.
        super(ctx, "-cleventslist", new String[0]);
    }

}
