// Stand-in for Eclipse CDT's C/C++ Remote Application tab group: the Common tab; the debugger tab
// comes from the plug-in that contributes it to this group.
package org.eclipse.cdt.launch.remote;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class RemoteApplicationTabGroup extends AbstractLaunchConfigurationTabGroup {
    public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
        setTabs(new ILaunchConfigurationTab[] { new CommonTab() });
    }
}
