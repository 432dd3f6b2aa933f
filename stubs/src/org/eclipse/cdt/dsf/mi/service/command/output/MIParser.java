// Stand-in for Eclipse CDT's MI output: parses one line of GDB/MI output. Result and asynchronous
// records become an MIResultRecord; stream records and the (gdb) prompt give null.
package org.eclipse.cdt.dsf.mi.service.command.output;

import java.util.ArrayList;
import java.util.List;

public class MIParser {
    private String fLine;
    private int fPos;

    public MIResultRecord parse(String line) {
        fLine = line.trim();
        fPos = 0;
        while (fPos < fLine.length() && Character.isDigit(fLine.charAt(fPos))) {
            fPos++;
        }
        int token = fPos > 0 ? Integer.parseInt(fLine.substring(0, fPos)) : -1;
        if (fPos == fLine.length() || "^*+=".indexOf(fLine.charAt(fPos)) < 0) {
            return null;
        }
        char kind = fLine.charAt(fPos++);
        int start = fPos;
        while (fPos < fLine.length() && fLine.charAt(fPos) != ',') {
            fPos++;
        }
        String resultClass = fLine.substring(start, fPos);
        List<MIResult> results = new ArrayList<MIResult>();
        while (fPos < fLine.length() && fLine.charAt(fPos) == ',') {
            fPos++;
            results.add(parseResult());
        }
        return new MIResultRecord(token, kind, resultClass, results.toArray(new MIResult[0]));
    }

    private MIResult parseResult() {
        int start = fPos;
        while (fPos < fLine.length() && fLine.charAt(fPos) != '=') {
            fPos++;
        }
        String variable = fLine.substring(start, fPos);
        fPos++;
        return new MIResult(variable, parseValue());
    }

    private MIValue parseValue() {
        char c = fLine.charAt(fPos);
        if (c == '"') {
            return parseConst();
        }
        fPos++;
        List<MIResult> results = new ArrayList<MIResult>();
        List<MIValue> values = new ArrayList<MIValue>();
        char close = c == '{' ? '}' : ']';
        while (fLine.charAt(fPos) != close) {
            char first = fLine.charAt(fPos);
            if (c == '{' || (first != '"' && first != '{' && first != '[')) {
                results.add(parseResult());
            } else {
                values.add(parseValue());
            }
            if (fLine.charAt(fPos) == ',') {
                fPos++;
            }
        }
        fPos++;
        MIResult[] resultArray = results.toArray(new MIResult[0]);
        return c == '{' ? new MITuple(resultArray) : new MIList(values.toArray(new MIValue[0]), resultArray);
    }

    private MIConst parseConst() {
        int start = ++fPos;
        while (fLine.charAt(fPos) != '"') {
            fPos += fLine.charAt(fPos) == '\\' ? 2 : 1;
        }
        // Escapes stay as written, so a \n stays two characters, unlike CDT's parser, which
        // decodes C-string escapes.
        return new MIConst(fLine.substring(start, fPos++));
    }
}
