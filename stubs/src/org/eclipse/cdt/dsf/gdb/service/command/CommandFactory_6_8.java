// Stand-in for Eclipse CDT's DSF-GDB: makes the MI commands the command control sends itself.
package org.eclipse.cdt.dsf.gdb.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class CommandFactory_6_8 {

    public MICommand<MIInfo> createMITargetSelect(IDMContext ctx, String host, String port) {
        return new MICommand<MIInfo>(ctx, "-target-select", new String[] { "remote", host + ":" + port });
    }

    /**
     * The result here is a plain MIInfo, while CDT's factory returns a memory-specific info with
     * the bytes parsed out.
     */
    public MICommand<MIInfo> createMIDataReadMemoryBytes(IDMContext ctx, String address, int count) {
        return new MICommand<MIInfo>(ctx, "-data-read-memory-bytes", new String[] { address, Integer.toString(count) });
    }
}
