// Stand-in for Eclipse CDT's DSF-GDB: the launch attributes the command control reads.
package org.eclipse.cdt.dsf.gdb;

public interface IGDBLaunchConfigurationConstants {
    String ATTR_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";
    String ATTR_REMOTE_TCP = "org.eclipse.cdt.dsf.gdb.REMOTE_TCP";
    String ATTR_HOST = "org.eclipse.cdt.dsf.gdb.HOST";
    String ATTR_PORT = "org.eclipse.cdt.dsf.gdb.PORT";
    String ATTR_DEBUGGER_SOLIB_PATH = "org.eclipse.cdt.dsf.gdb.SOLIB_PATH";
}
