// Stand-in for Eclipse CDT's dialog fields: a label and a combo filled into a grid; selecting an item tells the listener.
package org.eclipse.cdt.debug.internal.ui.dialogfields;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A label plus a combo spread over the grid's remaining columns; the chosen index lives in a field
 * set by selectItem or by the combo's listener, and each change notifies the field's listener.
 */
public class ComboDialogField extends DialogField {
    private final int fFlags;
    private String[] fItems = new String[0];
    private int fSelectionIndex = -1;
    private Combo fCombo;

    public ComboDialogField(int flags) {
        fFlags = flags;
    }

    public void setItems(String[] items) {
        fItems = items;
        if (fCombo != null) {
            fCombo.setItems(items);
        }
    }

    public String[] getItems() {
        return fItems;
    }

    public int getSelectionIndex() {
        return fSelectionIndex;
    }

    public void selectItem(int index) {
        if (index >= 0 && index < fItems.length) {
            fSelectionIndex = index;
            if (fCombo != null) {
                fCombo.select(index);
            }
            dialogFieldChanged();
        }
    }

    public Control[] doFillIntoGrid(Composite parent, int nColumns) {
        Label label = getLabelControl(parent);
        label.setLayoutData(new GridData());
        Combo combo = getComboControl(parent);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = nColumns - 1;
        combo.setLayoutData(gd);
        return new Control[] { label, combo };
    }

    public Combo getComboControl(Composite parent) {
        if (fCombo == null) {
            fCombo = new Combo(parent, fFlags);
            fCombo.setItems(fItems);
            if (fSelectionIndex >= 0) {
                fCombo.select(fSelectionIndex);
            }
            fCombo.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    fSelectionIndex = fCombo.getSelectionIndex();
                    dialogFieldChanged();
                }
            });
        }
        return fCombo;
    }
}
