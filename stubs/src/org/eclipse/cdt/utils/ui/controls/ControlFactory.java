// Stand-in for Eclipse CDT's ControlFactory: composites, labels, text fields and check boxes laid out in a grid.
package org.eclipse.cdt.utils.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ControlFactory {

    public static Composite createCompositeEx(Composite parent, int numColumns, int layoutMode) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(numColumns, true));
        composite.setLayoutData(new GridData(layoutMode));
        return composite;
    }

    public static Label createLabel(Composite parent, String text, int widthHint, int heightHint, int style) {
        Label label = new Label(parent, style);
        label.setText(text);
        GridData gd = new GridData();
        gd.widthHint = widthHint;
        gd.heightHint = heightHint;
        label.setLayoutData(gd);
        return label;
    }

    public static Label createLabel(Composite parent, String text) {
        return createLabel(parent, text, SWT.DEFAULT, SWT.DEFAULT, SWT.LEFT);
    }

    public static Text createTextField(Composite parent, int style) {
        Text text = new Text(parent, style);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    public static Button createCheckBox(Composite parent, String label) {
        Button button = new Button(parent, SWT.CHECK);
        button.setText(label);
        return button;
    }
}
