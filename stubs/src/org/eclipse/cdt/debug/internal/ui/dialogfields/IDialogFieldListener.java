// Stand-in for Eclipse CDT's dialog fields: told when a field changes.
package org.eclipse.cdt.debug.internal.ui.dialogfields;

public interface IDialogFieldListener {
    void dialogFieldChanged(DialogField field);
}
