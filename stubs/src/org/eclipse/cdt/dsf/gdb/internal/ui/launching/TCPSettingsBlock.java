// Stand-in for Eclipse CDT's TCP settings block: the host and port of the remote connection; it
// reads, defaults and applies their launch attributes, refuses an empty host or a port that is not
// a number, and tells its observers when a field changes.
package org.eclipse.cdt.dsf.gdb.internal.ui.launching;

import java.util.Observable;

import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.utils.ui.controls.ControlFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("deprecation")
public class TCPSettingsBlock extends Observable {
    private static final String DEFAULT_HOST = "localhost";
    private static final String DEFAULT_PORT = "10000";

    private Composite fControl;
    private Text fHostText;
    private Text fPortText;
    private String fErrorMessage;

    public void createBlock(Composite parent) {
        fControl = ControlFactory.createCompositeEx(parent, 2, GridData.FILL_HORIZONTAL);
        ControlFactory.createLabel(fControl, LaunchUIMessages.getString("TCPSettingsBlock.host"));
        fHostText = ControlFactory.createTextField(fControl, SWT.SINGLE | SWT.BORDER);
        ControlFactory.createLabel(fControl, LaunchUIMessages.getString("TCPSettingsBlock.port"));
        fPortText = ControlFactory.createTextField(fControl, SWT.SINGLE | SWT.BORDER);
        fHostText.addModifyListener(e -> changed());
        fPortText.addModifyListener(e -> changed());
    }

    private void changed() {
        setChanged();
        notifyObservers();
    }

    public Control getControl() {
        return fControl;
    }

    public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
        configuration.setAttribute(IGDBLaunchConfigurationConstants.ATTR_HOST, DEFAULT_HOST);
        configuration.setAttribute(IGDBLaunchConfigurationConstants.ATTR_PORT, DEFAULT_PORT);
    }

    public void initializeFrom(ILaunchConfiguration configuration) {
        try {
            fHostText.setText(configuration.getAttribute(IGDBLaunchConfigurationConstants.ATTR_HOST, DEFAULT_HOST));
            fPortText.setText(configuration.getAttribute(IGDBLaunchConfigurationConstants.ATTR_PORT, DEFAULT_PORT));
        } catch (CoreException e) {
            fErrorMessage = e.getMessage();
        }
    }

    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
        configuration.setAttribute(IGDBLaunchConfigurationConstants.ATTR_HOST, fHostText.getText().trim());
        configuration.setAttribute(IGDBLaunchConfigurationConstants.ATTR_PORT, fPortText.getText().trim());
    }

    public boolean isValid(ILaunchConfiguration configuration) {
        fErrorMessage = null;
        if (fHostText.getText().trim().isEmpty()) {
            fErrorMessage = LaunchUIMessages.getString("TCPSettingsBlock.host_required");
        } else {
            try {
                // Any int passes here, including 0 and negative numbers, whereas CDT's block also
                // requires a port from 1 to 65535.
                Integer.parseInt(fPortText.getText().trim());
            } catch (NumberFormatException e) {
                fErrorMessage = LaunchUIMessages.getString("TCPSettingsBlock.port_invalid");
            }
        }
        return fErrorMessage == null;
    }

    public String getErrorMessage() {
        return fErrorMessage;
    }
}
