/*
 * Builds the wizard's single page: a container-path field, a Browse button and a file-name field,
 * laid out in a three-column grid. The page also keeps its complete flag in step with whether the
 * fields name a usable target. Every edit to either field reruns dialogChanged, including text set
 * by initialize and handleBrowse. dialogChanged stops at the first failed check, shows that
 * check's message and marks the page incomplete. The wizard reads the raw field text through
 * getContainerName and getFileName when Finish is pressed. Those getters only work after
 * createControl has created the Text widgets.
 */
package com.qualcomm.eclipse.dsf.lldb.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

public class CLWizardNewFilePage extends WizardPage {
    private Text fContainerName;
    private Text fFileName;

    private ISelection fSelection;

    public CLWizardNewFilePage(ISelection selection) {
        super("OpenCL .CL File Wizard");
        this.fSelection = selection;
        setTitle("OpenCL .CL File Wizard");
        setDescription("This wizard creates a new file with *.cl extension.");
    }

    @Override
    public void createControl(Composite parent) {
        Composite compositeContainer = new Composite(parent, SWT.NULL);
        GridLayout containerLayout = new GridLayout();
        compositeContainer.setLayout(containerLayout);
        // Three columns hold label, field and Browse button; the file-name row leaves its third
        // cell empty.
        containerLayout.numColumns = 3;
        containerLayout.verticalSpacing = 9;
        Label titleLabel = new Label(compositeContainer, SWT.NULL);
        titleLabel.setText("CL Project:");

        fContainerName = new Text(compositeContainer, SWT.BORDER | SWT.SINGLE);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        fContainerName.setLayoutData(gridData);
        fContainerName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });
        Button browseButton = new Button(compositeContainer, SWT.PUSH);
        browseButton.setText("Browse..");
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleBrowse();
            }
        });

        Label fileNameLabel = new Label(compositeContainer, SWT.NULL);
        // The ampersand makes F the mnemonic key for this label.
        fileNameLabel.setText("&File Name:");
        fFileName = new Text(compositeContainer, SWT.BORDER | SWT.SINGLE);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        fFileName.setLayoutData(gridData);
        fFileName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                dialogChanged();
            }
        });

        // The explicit validation after filling the fields ensures the page opens with the right
        // message and complete flag.
        initialize();
        dialogChanged();
        setControl(compositeContainer);
    }

    private void initialize() {
        // Only a single-element structured selection prefills the container. With more than one
        // element, the return below also skips the default file name, so both fields start empty.
        if (fSelection != null && !fSelection.isEmpty() && fSelection instanceof IStructuredSelection) {
            IStructuredSelection structuredSelection = (IStructuredSelection) fSelection;
            if (structuredSelection.size() > 1) {
                return;
            }
            Object selectedElement = structuredSelection.getFirstElement();
            if (selectedElement instanceof IResource) {
                IContainer container;
                // A selected file contributes its parent folder, e.g. selecting "/proj/src/a.cl"
                // fills "/proj/src".
                if (selectedElement instanceof IContainer) {
                    container = (IContainer) selectedElement;
                } else {
                    container = ((IResource) selectedElement).getParent();
                }
                fContainerName.setText(container.getFullPath().toString());
            }
        }
        fFileName.setText("NewFile.cl");  //$NON-NLS-1$
    }

    private void handleBrowse() {
        ContainerSelectionDialog selectionDialog = new ContainerSelectionDialog(
            getShell(), ResourcesPlugin.getWorkspace().getRoot(), false,
            "Please select a new file container.");
        if (selectionDialog.open() == ContainerSelectionDialog.OK) {
            Object[] result = selectionDialog.getResult();
            // The dialog was built without allowing new container names, and only a single chosen
            // path is taken.
            if (result.length == 1) {
                fContainerName.setText(((Path) result[0]).toString());
            }
        }
    }

    private void dialogChanged() {
        // The checks run in a fixed order and the first failure wins, so the message always names
        // the earliest problem.
        final IResource resourceContainer = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(getContainerName()));
        if (getContainerName().isEmpty()) {
            showErrorMessage("You must specify a file conainer name.");
            return;
        }

        // The type mask accepts only projects and folders; a file path or the workspace root fails
        // this check.
        if (resourceContainer == null ||
            (resourceContainer.getType() & (IResource.PROJECT | IResource.FOLDER)) == 0) {
            showErrorMessage("The file container you specify must exist.");
            return;
        }

        // isAccessible is false for a closed project, which would make file creation fail later.
        if (!resourceContainer.isAccessible()) {
            showErrorMessage("Your projected must be writable.");
            return;
        }

        if (getFileName().isEmpty()) {
            showErrorMessage("You must specify a file name.");
            return;
        }

        // Backslashes are normalised first and the search starts at index 1. So "a/b.cl" and
        // "a\b.cl" are rejected, while "/b.cl" passes because its separator is at index 0.
        if (getFileName().replace('\\', '/').indexOf('/', 1) > 0) {
            showErrorMessage("The file name you provide must be valid.");
            return;
        }

        // The extension is checked only when a dot is present, case-insensitively: "kernel" and
        // "kernel.CL" pass, while "kernel.c" and "kernel." fail.
        if (getFileName().lastIndexOf('.') != -1 && !getFileName().substring(getFileName().lastIndexOf('.') + 1).equalsIgnoreCase("cl")) {
            showErrorMessage("File extension must be \"cl\"");
            return;
        }
        showErrorMessage("");
        // This must follow showErrorMessage, which always clears the complete flag.
        completed(true);
    }

    /**
     * Every failure path goes through here, so a shown error always disables Finish.
     */
    private void showErrorMessage(String message) {
        setErrorMessage(message);
        completed(false);
    }

    private void completed(boolean status) {
        setPageComplete(status);
    }

    /**
     * Returns the untrimmed text; the wizard turns it straight into a workspace Path.
     */
    public String getContainerName() {
        return fContainerName.getText();
    }

    public String getFileName() {
        return fFileName.getText();
    }
}
