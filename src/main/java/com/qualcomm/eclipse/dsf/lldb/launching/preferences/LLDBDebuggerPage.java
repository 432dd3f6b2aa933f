/*
 * Builds the LLDB settings page shown inside the debugger tab. It is a tab folder with a main tab,
 * holding the front-end path, a browse button and a buffer-prefetch checkbox, followed by a
 * shared-library tab. The page moves values between these widgets, the launch configuration and
 * the GDB UI preference store. The command path is saved in the configuration, but the prefetch
 * checkbox is read from and written to the preference store, so its value is shared by all
 * configurations. createTabs must run before initializeFrom or performApply, which use the widgets
 * it makes.
 */
package com.qualcomm.eclipse.dsf.lldb.launching.preferences;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;

import java.io.File;

import org.eclipse.cdt.dsf.gdb.internal.ui.GdbUIPlugin;
import org.eclipse.cdt.dsf.gdb.internal.ui.launching.GdbCoreDebuggerPage;
import org.eclipse.cdt.dsf.gdb.internal.ui.launching.IMILaunchConfigurationComponent;
import org.eclipse.cdt.dsf.gdb.internal.ui.launching.LaunchUIMessages;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class LLDBDebuggerPage extends GdbCoreDebuggerPage {
	private Button fBufferPreFetch;
	/**
	 * True while initializeFrom fills the widgets; listeners read it through isInitializing, so
	 * changes made by the code do not call updateLaunchConfigurationDialog.
	 */
	private boolean fIsInitializing = false;

	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		fTabFolder = new TabFolder(comp, SWT.NONE);
		fTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		createTabs(fTabFolder);
		setControl(parent);
	}	

	/**
	 * Subclasses extend this to add tabs; the order of the calls fixes the tab order, with the
	 * main tab first.
	 */
	public void createTabs(TabFolder tabFolder) {
		createMainTab(tabFolder);
		createSolibTab(tabFolder);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.cdt.debug.ui.ICDebuggerPage#getName()
	 */
	public String getName() {
		return "LLDB Debugger Settings";
	}

	/**
	 * The command, init file and non-stop mode come from the GDB UI preference store. Reverse
	 * debugging and following forks are off, tracepoints are normal only, and the thread list is
	 * refreshed on each suspend.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		IPreferenceStore prefs = GdbUIPlugin.getDefault().getPreferenceStore();
		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.DEBUG_NAME",
				prefs.getString("defaultGdbCommand"));

		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.GDB_INIT",
				prefs.getString("defaultGdbInit"));

		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.NON_STOP",
				prefs.getBoolean("defaultNonStop"));

		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.REVERSE",
				false);

		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.DEBUG_ON_FORK",
				false);
		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.TRACEPOINT_MODE",
				"TP_NORMAL_ONLY");
		
		configuration.setAttribute("org.eclipse.cdt.dsf.gdb.UPDATE_THREADLIST_ON_SUSPEND", true);
		
		configuration.setAttribute("prefetchBufferAddress",
		false);

		// The shared-library block exists only after createSolibTab, so defaults can be written
		// before any controls are built.
		if (fSolibBlock != null)
			fSolibBlock.setDefaults(configuration);
	}
	
	/**
	 * Returns defValue when reading the attribute throws, so callers get either the stored value
	 * or the default rather than an exception.
	 */
	protected String getStringAttributeValue(ILaunchConfiguration config, String key, String defValue) {
		String data = defValue;

		try {
			data = config.getAttribute(key, defValue);
		} catch (CoreException e) {
			Debug.log("Unable to get value"); //$NON-NLS-1$
		}

		return data;
	}
	
	protected IPreferenceStore getPreferenceStore() {
		return GdbUIPlugin.getDefault().getPreferenceStore();
	}
	
	public void initializeFrom(ILaunchConfiguration configuration) {


		setInitializing(true);
		Debug.log("Using executable: "
				+ getPreferenceStore().getString("defaultGdbCommand"));
		if (fSolibBlock != null) 
			fSolibBlock.initializeFrom(configuration);
		
		// When the configuration has no command, the preference store's default command fills the
		// field.
		fGDBCommandText.setText(getStringAttributeValue(configuration,
				"org.eclipse.cdt.dsf.gdb.DEBUG_NAME",
				getPreferenceStore().getString("defaultGdbCommand")));
		
		try {
			// The checkbox shows the preference store value, not this configuration's. Any
			// exception is logged and the checkbox keeps its previous state.
			fBufferPreFetch.setSelection(getPreferenceStore().getBoolean(
					"prefetchBufferAddress"));
			
		} catch (Exception e) {
			Debug.log("Unable to set buffer prefetch checkbox.");
		}
		Debug.log("prefetchBufferAddress: "
				+ fBufferPreFetch.getSelection());
		
		
		setInitializing(false);
	}
	
    /**
     * The command is stored trimmed, so spaces typed before or after it are dropped. The prefetch
     * choice goes into the shared preference store on every apply.
     */
    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
        configuration.setAttribute(
                "org.eclipse.cdt.dsf.gdb.DEBUG_NAME",
                fGDBCommandText.getText().trim());
        // Save buffer prefetch setting
		IPreferenceStore prefs = GdbUIPlugin.getDefault().getPreferenceStore();
		prefs.setValue("prefetchBufferAddress", fBufferPreFetch.getSelection());
		Debug.log("Prefetch Buffer Selection: "
				+ fBufferPreFetch.getSelection());		
        if (fSolibBlock != null) {
            fSolibBlock.performApply(configuration);
        }

    }
    	
	public void createMainTab(TabFolder folder) {
		
		TabItem mainTab = new TabItem(folder, SWT.NONE);
		mainTab.setText(LaunchUIMessages.getString("GDBDebuggerPage.main_tab_name")); //$NON-NLS-1$
		Composite mainComp = ControlFactory.createCompositeEx(folder, 1, GridData.FILL_BOTH);
		((GridLayout) mainComp.getLayout()).makeColumnsEqualWidth = false;
		mainComp.setFont(folder.getFont());
		mainTab.setControl(mainComp);

		// The three columns hold the label, text field and browse button in one row; rows that
		// need the full width use horizontalSpan 3.
		Composite comp = ControlFactory.createCompositeEx(mainComp, 3, GridData.FILL_HORIZONTAL);
		((GridLayout) comp.getLayout()).makeColumnsEqualWidth = false;
		comp.setFont(folder.getFont());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		// The width hint gives the wrapping label a narrow preferred width, so its long text
		// breaks into lines.
		gd.widthHint = 205;
		Label l = ControlFactory.createLabel(comp, "Please select the LLDB debugger front-end that will link to debug-server on device.", 200, SWT.DEFAULT, SWT.WRAP);
		l.setLayoutData(gd);

		l = ControlFactory.createLabel(comp, "LLDB Debugger");
		l.setLayoutData(new GridData());
		fGDBCommandText = ControlFactory.createTextField(comp, SWT.SINGLE | SWT.BORDER);
		fGDBCommandText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent evt) {
				// Text set while initializeFrom fills the field is ignored; only user edits
				// refresh the dialog.
				if (!isInitializing()) {
					updateLaunchConfigurationDialog();
				}
			}
		});
		Button browseLLDBCommandButton = createPushButton(comp, "Browse.", null);
		browseLLDBCommandButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent evt) {

				handleLLDBCommandButton();
				// This runs even when the file dialog was cancelled, in which case the text is
				// unchanged.
				updateLaunchConfigurationDialog();
			}

			protected void handleLLDBCommandButton() {

				FileDialog dialog = new FileDialog(getShell(), SWT.NONE);

				dialog.setText("LLDB Debugger");
				// The browser opens in the folder of the current path: for /opt/tools/lldb the
				// filter path becomes /opt/tools. A path with no separator leaves the dialog's
				// default folder.
				if (fGDBCommandText.getText().trim().lastIndexOf(File.separator) != -1) {
					dialog.setFilterPath(fGDBCommandText.getText().trim()
							.substring(
									0,
									fGDBCommandText.getText().trim()
											.lastIndexOf(File.separator)));
				}

				String selectedFile = dialog.open();

				// A null result means the user cancelled, so the current path is kept.
				if (selectedFile == null) {
					return;
				}

				fGDBCommandText.setText(selectedFile);
			}
		});

		fBufferPreFetch = createCheckboxControl(comp,
		"Load Expanded OpenCL Buffer Memory Addresses");

	}
	
	/**
	 * Each toggle refreshes the dialog, and the box spans all three columns of the main tab's
	 * grid.
	 */
	protected Button createCheckboxControl(Composite parent, String name) {
		Button button = ControlFactory.createCheckBox(parent, name);
		button.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});

		GridData gd = new GridData();
		gd.horizontalSpan = 3;
		button.setLayoutData(gd);

		return button;
	}

	protected boolean isInitializing() {
		return fIsInitializing;
	}
	
	protected void setInitializing(boolean initializing) {
		fIsInitializing = initializing;
	}

}
