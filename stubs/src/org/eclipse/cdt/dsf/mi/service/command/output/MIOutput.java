// Stand-in for Eclipse CDT's MI output: the backend's answer to one command.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIOutput {
    private final MIResultRecord fResultRecord;

    public MIOutput(MIResultRecord resultRecord) {
        fResultRecord = resultRecord;
    }

    public MIResultRecord getMIResultRecord() {
        return fResultRecord;
    }
}
