// Stand-in for Eclipse CDT's MI output: a record such as 12^done,... or *stopped,...
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIResultRecord {
    private final int fToken;
    private final char fKind;
    private final String fResultClass;
    private final MIResult[] fResults;

    public MIResultRecord(int token, char kind, String resultClass, MIResult[] results) {
        fToken = token;
        fKind = kind;
        fResultClass = resultClass;
        fResults = results;
    }

    /** The command's token, or -1 when the record has none. */
    public int getToken() {
        return fToken;
    }

    /** '^' for a result record, '*', '+' or '=' for an asynchronous one. */
    public char getKind() {
        return fKind;
    }

    public String getResultClass() {
        return fResultClass;
    }

    public MIResult[] getMIResults() {
        return fResults;
    }
}
