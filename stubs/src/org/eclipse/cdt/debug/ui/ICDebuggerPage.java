// Stand-in for Eclipse CDT's debug UI: the page of one debugger inside the Debugger tab.
package org.eclipse.cdt.debug.ui;

import org.eclipse.debug.ui.ILaunchConfigurationTab;

public interface ICDebuggerPage extends ILaunchConfigurationTab {
}
