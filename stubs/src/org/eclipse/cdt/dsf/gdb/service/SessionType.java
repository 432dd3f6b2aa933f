// Stand-in for Eclipse CDT's DSF-GDB: how the debugger reaches the program.
package org.eclipse.cdt.dsf.gdb.service;

public enum SessionType {
    LOCAL, REMOTE, CORE
}
