// Stand-in for Eclipse CDT's MI output: a value of a GDB/MI result.
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIValue {
}
