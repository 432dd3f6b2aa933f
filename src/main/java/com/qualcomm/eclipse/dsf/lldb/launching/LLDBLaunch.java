package com.qualcomm.eclipse.dsf.lldb.launching;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;

import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * LLDB Launch and Launch Delegate duplicates most of the functions of the
 * original GDB Launch and Delegate declared with public keyword. These classes
 * are used to initialize LLDB specific services and commands implemented in
 * other parts of the plugin.
 */

@SuppressWarnings("restriction")
public class LLDBLaunch extends GdbLaunch 
{
    /**
     * Adds only a log line over GdbLaunch. The type exists so launchDebugSession can cast the
     * launch that createGdbLaunch produces.
     */
    public LLDBLaunch(ILaunchConfiguration launchConfiguration, String mode,
            ISourceLocator locator) 
    {
        super(launchConfiguration, mode, locator);

        Debug.log("LLDB Launch Initialised");
    }
}
