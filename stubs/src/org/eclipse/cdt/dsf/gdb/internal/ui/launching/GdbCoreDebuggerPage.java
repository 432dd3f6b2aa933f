// Stand-in for Eclipse CDT's GDB debugger page: the debugger command field, the tab folder, the
// Shared Libraries tab with its block that keeps the search paths attribute, and an observer that
// updates the launch dialog when a settings block changes.
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.cdt.debug.ui.ICDebuggerPage;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("deprecation")
public class GdbCoreDebuggerPage extends AbstractLaunchConfigurationTab implements ICDebuggerPage, Observer {
    protected Text fGDBCommandText;
    protected TabFolder fTabFolder;
    protected IMILaunchConfigurationComponent fSolibBlock;

    /**
     * Only an empty tab folder is built here, and createSolibTab has to be called separately;
     * CDT's page fills the folder with its own tabs and also makes the GDB command field, which
     * this stub never creates.
     */
    public void createControl(Composite parent) {
        Composite comp = ControlFactory.createCompositeEx(parent, 1, GridData.FILL_BOTH);
        fTabFolder = new TabFolder(comp, SWT.NONE);
        fTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
        setControl(comp);
    }

    public void createSolibTab(TabFolder tabFolder) {
        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(LaunchUIMessages.getString("GDBDebuggerPage.shared_libraries"));
        Composite comp = ControlFactory.createCompositeEx(tabFolder, 1, GridData.FILL_BOTH);
        ControlFactory.createLabel(comp, LaunchUIMessages.getString("GDBDebuggerPage.solib_search_path"));
        final List paths = new List(comp, SWT.BORDER | SWT.V_SCROLL);
        paths.setLayoutData(new GridData(GridData.FILL_BOTH));
        tab.setControl(comp);
        fSolibBlock = new IMILaunchConfigurationComponent() {
            public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
                configuration.setAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUGGER_SOLIB_PATH, new ArrayList<String>());
            }

            public void initializeFrom(ILaunchConfiguration configuration) {
                try {
                    paths.setItems(configuration.getAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUGGER_SOLIB_PATH,
                            new ArrayList<String>()).toArray(new String[0]));
                } catch (CoreException e) {
                    paths.removeAll();
                }
            }

            public void performApply(ILaunchConfigurationWorkingCopy configuration) {
                configuration.setAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUGGER_SOLIB_PATH,
                        new ArrayList<String>(Arrays.asList(paths.getItems())));
            }
        };
    }

    /**
     * These three do nothing in this stub, whereas CDT's page stores the GDB command and passes
     * each call on to its shared-library block.
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
    }

    public void initializeFrom(ILaunchConfiguration configuration) {
    }

    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
    }

    public String getName() {
        return "GDB";
    }

    public void update(Observable o, Object arg) {
        updateLaunchConfigurationDialog();
    }
}
