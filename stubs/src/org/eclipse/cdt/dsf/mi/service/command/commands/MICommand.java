// Stand-in for Eclipse CDT's MI commands: builds the command line the backend reads, and turns
// the backend's answer into the command's result.
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

public class MICommand<V extends MIInfo> implements ICommand<V> {
    private final IDMContext fContext;
    private final String fOperation;
    private final String[] fParameters;

    public MICommand(IDMContext ctx, String operation, String[] params) {
        fContext = ctx;
        fOperation = operation;
        fParameters = params;
    }

    public IDMContext getContext() {
        return fContext;
    }

    public String getCommandLine() {
        StringBuilder line = new StringBuilder(fOperation);
        for (String parameter : fParameters) {
            line.append(' ').append(parameter);
        }
        return line.toString();
    }

    @SuppressWarnings("unchecked")
    public V getResult(MIOutput output) {
        return (V) new MIInfo(output);
    }
}
