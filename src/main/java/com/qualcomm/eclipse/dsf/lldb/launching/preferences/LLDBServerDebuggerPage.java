/*
 * Extends the LLDB settings page with a Device Connection tab, where a connection type is chosen
 * and its settings are edited in a stacked area holding a TCP settings block. Validation,
 * defaults, loading and saving each run the parent page's logic first and then the TCP block's.
 * The combo's only entry is TCP, and the REMOTE_TCP attribute is saved as whether that first entry
 * is selected. Its own initializing flag, read through the overridden accessors, also governs the
 * parent page's listeners.
 */
package com.qualcomm.eclipse.dsf.lldb.launching.preferences;

import org.eclipse.cdt.debug.internal.ui.dialogfields.ComboDialogField;
import org.eclipse.cdt.debug.internal.ui.dialogfields.DialogField;
import org.eclipse.cdt.debug.internal.ui.dialogfields.IDialogFieldListener;
import org.eclipse.cdt.dsf.gdb.internal.ui.launching.TCPSettingsBlock;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class LLDBServerDebuggerPage extends LLDBDebuggerPage {
	
	// Field for device connection type
	private String[] fConnections = new String[] { "TCP" }; //$NON-NLS-1$	
	private ComboDialogField fConnectionTextField;
	private TCPSettingsBlock fTCPConnectionBlock;
	private Composite fConnectionSettings;
	/**
	 * This is separate from the parent's field of the same name; the overridden accessors below
	 * make code in both classes use this one.
	 */
	private boolean fIsInitializing = false;
	
	public LLDBServerDebuggerPage() {
		fConnectionTextField = createConnectionField();
		fTCPConnectionBlock = new TCPSettingsBlock();
		fTCPConnectionBlock.addObserver(this);
	}
	
    /**
     * Messages are cleared only after the parent page accepts the configuration. With no selection
     * (index -1) the page is invalid and shows no message, while an invalid TCP block passes its
     * error message up.
     */
    @Override
	public boolean isValid(ILaunchConfiguration config) {
		if (super.isValid(config)) {
			setErrorMessage(null);
			setMessage(null);
	
			int item = fConnectionTextField.getSelectionIndex();
			if (item < 0 || item >= fConnections.length)
				return false;
	
			String connType = fConnectionTextField.getItems()[item];
			if ("TCP".equals(connType)) {
				if (!fTCPConnectionBlock.isValid(config)) {
					setErrorMessage(fTCPConnectionBlock.getErrorMessage());
					return false;
				}
			}
			return true;
		}
		return false;
	}
    
    @Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		setInitializing(true);
		super.initializeFrom(configuration);
		fTCPConnectionBlock.initializeFrom(configuration);
		fConnectionTextField.selectItem(isTCP(configuration) ? 0 : 1);
		// The field listener ignores changes while initializing,
		// so update the shown settings page here.
		connectionTypeChangedInner();
		setInitializing(false);
	}
    
	/**
	 * A missing attribute counts as TCP through the default of true, and a read failure also
	 * leaves it true.
	 */
	public boolean isTCP(ILaunchConfiguration configuration) {
		boolean isTCP = true;
		try {
			isTCP = configuration.getAttribute("org.eclipse.cdt.dsf.gdb.REMOTE_TCP",	true);
		} catch (CoreException ce) {		}
		return isTCP;
	}
	
    @Override
    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
    	super.performApply(configuration);
    	if (fConnectionTextField != null) {
    		// Index 0 is TCP, so the attribute is true exactly when the first entry is selected.
    		configuration.setAttribute("org.eclipse.cdt.dsf.gdb.REMOTE_TCP", fConnectionTextField.getSelectionIndex() == 0);
    	}
    	fTCPConnectionBlock.performApply(configuration);
	}
    
    @Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		super.setDefaults(configuration);
		configuration.setAttribute(
				"org.eclipse.cdt.dsf.gdb.REMOTE_TCP", true);
		fTCPConnectionBlock.setDefaults(configuration);
	}
    @Override
    public void createTabs(TabFolder tabFolder) {
    	super.createTabs(tabFolder);
    	createConnectionTab(tabFolder);
    }
    
    protected void createConnectionTab(TabFolder tabFolder) {
		TabItem serverTabItem = new TabItem(tabFolder, SWT.NONE);
		serverTabItem.setText("Device Connection");
		Composite serverComp = ControlFactory.createCompositeEx(tabFolder, 1,
				GridData.FILL_BOTH);
		((GridLayout) serverComp.getLayout()).makeColumnsEqualWidth = false;
		serverTabItem.setControl(serverComp);

		Composite comp = ControlFactory.createCompositeEx(serverComp, 2,
				GridData.FILL_BOTH);
		((GridLayout) comp.getLayout()).makeColumnsEqualWidth = false;
		comp.setFont(serverComp.getFont());
		
		// The combo field fills both columns with its label and combo; the combo is then aligned
		// to the start instead of stretching.
		fConnectionTextField.doFillIntoGrid(comp, 2);
		GridData gd = (GridData) fConnectionTextField.getComboControl(null)
				.getLayoutData();
		gd.horizontalAlignment = SWT.BEGINNING;
		
		// A stack layout shows one settings block at a time; nothing is visible until
		// connectionTypeChangedInner sets topControl.
		fConnectionSettings = ControlFactory.createCompositeEx(comp, 1,	GridData.FILL_BOTH);
		StackLayout stackLayout = new StackLayout();
		fConnectionSettings.setLayout(stackLayout);
		((GridData)fConnectionSettings.getLayoutData()).horizontalSpan = 2;
		fTCPConnectionBlock.createBlock(fConnectionSettings);

	}

	protected ComboDialogField createConnectionField() {
		ComboDialogField field = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY);
		field.setLabelText("Connection Type:");
		field.setItems(fConnections);
		field.setDialogFieldListener(new IDialogFieldListener() {
			public void dialogFieldChanged(DialogField f) {
				// Only user selections update the stacked area and the dialog.
				if (!isInitializing()) {
					connectionTypeChanged();
				}
			}
		});
		return field;
	}

	protected void connectionTypeChanged() {
		connectionTypeChangedInner();
		updateLaunchConfigurationDialog();
	}

	/**
	 * This does nothing until createConnectionTab has built the settings composite. Any valid
	 * selection shows the TCP block, and with no selection topControl stays null and the area is
	 * empty.
	 */
	protected void connectionTypeChangedInner() {
		if (fConnectionSettings != null) {
			((StackLayout) fConnectionSettings.getLayout()).topControl = null;
			int item = fConnectionTextField.getSelectionIndex();
			if (item >= 0 && item < fConnections.length)
				((StackLayout) fConnectionSettings.getLayout()).topControl = fTCPConnectionBlock.getControl();
			fConnectionSettings.layout();
		}
	}

	
	protected boolean isInitializing() {
		return fIsInitializing;
	}
	
	protected void setInitializing(boolean initializing) {
		fIsInitializing = initializing;
	}
}
