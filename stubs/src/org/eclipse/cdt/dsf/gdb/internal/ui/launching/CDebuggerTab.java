// Stand-in for Eclipse CDT's Debugger tab: an options composite, a debugger group with one debugger
// to choose, and a holder for that debugger's page, to which the tab hands its launch attributes.
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import org.eclipse.cdt.debug.ui.ICDebuggerPage;
import org.eclipse.cdt.dsf.gdb.service.SessionType;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class CDebuggerTab extends AbstractLaunchConfigurationTab {
    public static final String ATTR_DEBUGGER_ID = "org.eclipse.cdt.launch.DEBUGGER_ID";
    private static final String DEBUGGER_ID = "org.eclipse.cdt.dsf.gdb.GdbDebugger";

    protected boolean fRemoteMode;
    protected boolean fCoreMode;

    private Combo fDebuggerCombo;
    private Composite fDynamicTabHolder;
    private ICDebuggerPage fDynamicTab;
    private String fDebuggerId;

    public CDebuggerTab(SessionType sessionType, boolean attachMode) {
        fRemoteMode = sessionType == SessionType.REMOTE;
        fCoreMode = sessionType == SessionType.CORE;
    }

    public void createControl(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(new GridLayout(2, false));
        setControl(comp);
        createOptionsComposite(comp);
        createDebuggerGroup(comp, 2);
    }

    protected void createOptionsComposite(Composite parent) {
        // The composite stays empty in this stub, whereas CDT's tab puts its stop-on-startup
        // option in it.
        Composite options = new Composite(parent, SWT.NONE);
        options.setLayout(new GridLayout());
        options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    protected void createDebuggerGroup(Composite parent, int colspan) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(LaunchUIMessages.getString("CDebuggerTab.debugger"));
        group.setLayout(new GridLayout(2, false));
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = colspan;
        group.setLayoutData(gd);
        new Label(group, SWT.NONE).setText(LaunchUIMessages.getString("CDebuggerTab.debugger_label"));
        fDebuggerCombo = new Combo(group, SWT.READ_ONLY | SWT.DROP_DOWN);
        fDebuggerCombo.setItems(new String[] { LaunchUIMessages.getString("CDebuggerTab.debugger_name") });
        fDebuggerCombo.select(0);
        fDebuggerCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                loadDynamicDebugArea();
                updateLaunchConfigurationDialog();
            }
        });
        fDynamicTabHolder = new Composite(group, SWT.NONE);
        fDynamicTabHolder.setLayout(new GridLayout());
        gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = 2;
        fDynamicTabHolder.setLayoutData(gd);
        loadDynamicDebugArea();
    }

    protected Composite getDynamicTabHolder() {
        return fDynamicTabHolder;
    }

    protected ICDebuggerPage getDynamicTab() {
        return fDynamicTab;
    }

    protected void setDynamicTab(ICDebuggerPage page) {
        fDynamicTab = page;
    }

    protected String getIdForCurrentDebugger() {
        return fDebuggerCombo != null && fDebuggerCombo.getSelectionIndex() >= 0 ? DEBUGGER_ID : null;
    }

    protected void setDebuggerId(String id) {
        fDebuggerId = id;
    }

    /** Puts the chosen debugger's page into the holder; the stand-in knows no debugger pages of its own. */
    protected void loadDynamicDebugArea() {
        // With no page set, isValid fails with the no_debugger message unless a subclass sets a
        // page. CDT's tab sets a GdbDebuggerPage here, or a GdbServerDebuggerPage in remote mode.
        setDynamicTab(null);
    }

    public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
        configuration.setAttribute(ATTR_DEBUGGER_ID, DEBUGGER_ID);
        if (fDynamicTab != null) {
            fDynamicTab.setDefaults(configuration);
        }
    }

    public void initializeFrom(ILaunchConfiguration configuration) {
        if (fDynamicTab != null) {
            fDynamicTab.initializeFrom(configuration);
        }
    }

    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
        configuration.setAttribute(ATTR_DEBUGGER_ID, fDebuggerId);
        if (fDynamicTab != null) {
            fDynamicTab.performApply(configuration);
        }
    }

    @Override
    public boolean isValid(ILaunchConfiguration configuration) {
        setErrorMessage(null);
        if (fDynamicTab == null) {
            setErrorMessage(LaunchUIMessages.getString("CDebuggerTab.no_debugger"));
            return false;
        }
        if (!fDynamicTab.isValid(configuration)) {
            setErrorMessage(fDynamicTab.getErrorMessage());
            return false;
        }
        return true;
    }

    public String getName() {
        return LaunchUIMessages.getString("CDebuggerTab.debugger");
    }
}
