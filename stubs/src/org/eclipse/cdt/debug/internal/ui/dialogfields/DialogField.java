// Stand-in for Eclipse CDT's dialog fields: a labelled field that tells its listener of a change.
package org.eclipse.cdt.debug.internal.ui.dialogfields;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Holds label text and at most one listener; the label widget is made once, on first request.
 */
public class DialogField {
    private String fLabelText = "";
    private Label fLabel;
    private IDialogFieldListener fListener;

    public void setLabelText(String labelText) {
        fLabelText = labelText;
    }

    public void setDialogFieldListener(IDialogFieldListener listener) {
        fListener = listener;
    }

    protected void dialogFieldChanged() {
        if (fListener != null) {
            fListener.dialogFieldChanged(this);
        }
    }

    protected Label getLabelControl(Composite parent) {
        if (fLabel == null) {
            fLabel = new Label(parent, SWT.LEFT);
            fLabel.setText(fLabelText);
        }
        return fLabel;
    }
}
