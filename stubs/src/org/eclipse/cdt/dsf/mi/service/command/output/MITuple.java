// Stand-in for Eclipse CDT's MI output: {a="1",b="2"}.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MITuple extends MIValue {
    private final MIResult[] fResults;

    public MITuple(MIResult[] results) {
        fResults = results;
    }

    public MIResult[] getMIResults() {
        return fResults;
    }
}
