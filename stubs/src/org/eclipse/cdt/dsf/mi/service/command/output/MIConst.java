// Stand-in for Eclipse CDT's MI output: a quoted constant; toString() is the text between the
// quotes with its escapes kept as written.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIConst extends MIValue {
    private final String fText;

    public MIConst(String text) {
        fText = text;
    }

    @Override
    public String toString() {
        return fText;
    }
}
