// Stand-in for Eclipse CDT's MI output: a variable=value pair.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIResult {
    private final String fVariable;
    private final MIValue fValue;

    public MIResult(String variable, MIValue value) {
        fVariable = variable;
        fValue = value;
    }

    public String getVariable() {
        return fVariable;
    }

    public MIValue getMIValue() {
        return fValue;
    }
}
