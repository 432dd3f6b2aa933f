// Stand-in for Eclipse CDT's DSF-GDB UI: a part of a launch tab that keeps launch attributes.
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface IMILaunchConfigurationComponent {
    void setDefaults(ILaunchConfigurationWorkingCopy configuration);

    void initializeFrom(ILaunchConfiguration configuration);

    void performApply(ILaunchConfigurationWorkingCopy configuration);
}
