/*
 * Builds the MI command that asks for device information in the given DSF context, with no
 * arguments.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBRequestDeviceInfo extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBRequestDeviceInfo(IDMContext ctx) {
        // Nothing besides the operation name is sent, since the options array is empty.
        super(ctx, "-cldeviceinfo", new String[0]);
    }

}
