/*
 * Builds the MI command that asks for one kernel image, selected by an image id and a context id.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBRequestKernelImage extends MICommand<MIInfo> {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public MILLDBRequestKernelImage (IDMContext ctx, int imageId, int contextId) {
        // The context id is printed before the image id: image 3 and context 1 give -clkernelimage
        // -c 1 -i 3.
        super(ctx, "-clkernelimage"+" -c "+contextId+" -i "+imageId, new String[0]);
    }

}
