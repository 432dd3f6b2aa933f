// Stand-in for Eclipse CDT's MI output: the answer to a command, and whether it is an ^error.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIInfo {
    private final MIOutput fOutput;

    public MIInfo(MIOutput output) {
        fOutput = output;
    }

    public MIOutput getMIOutput() {
        return fOutput;
    }

    public boolean isError() {
        return "error".equals(fOutput.getMIResultRecord().getResultClass());
    }

    public String getErrorMsg() {
        for (MIResult result : fOutput.getMIResultRecord().getMIResults()) {
            if (result.getVariable().equals("msg")) {
                // The msg value's escapes stay as written here, whereas CDT's MIInfo decodes them.
                return result.getMIValue().toString();
            }
        }
        return "";
    }
}
