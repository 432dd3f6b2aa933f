// Stand-in for Eclipse CDT's MI output: a list of values, [{..},{..}] or ["1","2"], or of results, [a="1",b="2"].
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIList extends MIValue {
    private final MIValue[] fValues;
    private final MIResult[] fResults;

    public MIList(MIValue[] values, MIResult[] results) {
        fValues = values;
        fResults = results;
    }

    public MIValue[] getMIValues() {
        return fValues;
    }

    public MIResult[] getMIResults() {
        return fResults;
    }
}
