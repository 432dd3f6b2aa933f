/*
 * Builds the MI command that requests the kernel list for the given DSF context, with no
 * arguments.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBRequestKernelList extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBRequestKernelList (IDMContext ctx) {
        // The reply arrives as a plain MIInfo for the caller to read.
        super(ctx, "-clkernellist", new String[0]);
    }

}
