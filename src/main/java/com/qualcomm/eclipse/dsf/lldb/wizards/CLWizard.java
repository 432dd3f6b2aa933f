/*
 * Implements a new-file wizard that asks one page for a workspace container path and a file name,
 * then writes an empty file there and opens it in an editor. The workbench calls init first to
 * hand over the current selection, and addPages passes that selection to the page so it can
 * prefill its fields. performFinish reads both names and runs doFinish inside the wizard
 * container's progress runnable. A CoreException from doFinish is wrapped in an
 * InvocationTargetException and unwrapped again, so the error dialog shows its message.
 */
package com.qualcomm.eclipse.dsf.lldb.wizards;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class CLWizard extends Wizard implements INewWizard {
    private CLWizardNewFilePage fNewFilePage;
    private ISelection fSelection;

    public CLWizard() {
        super();
        // Makes the wizard dialog show a progress bar for the runnable started in performFinish.
        setNeedsProgressMonitor(true);
    }

    public void addPages() {
        // fSelection is whatever init stored, so init must run before pages are added for the page
        // to be prefilled.
        fNewFilePage = new CLWizardNewFilePage(fSelection);
        addPage(fNewFilePage);
    }

    public boolean performFinish() {
        // Both names are read here, before the forked runnable starts, because SWT widgets may
        // only be read on the display thread.
        final String containerName = fNewFilePage.getContainerName();
        final String fileName = fNewFilePage.getFileName();

        IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InvocationTargetException {
                try {
                    doFinish(containerName, fileName, monitor);
                } catch (CoreException e) {
                    throw new InvocationTargetException(e);
                } finally {
                    monitor.done();
                }
            }
        };
        try {
            // fork is true, so doFinish runs on a separate thread; cancelable is false. Returning
            // true lets the wizard close.
            getContainer().run(true,  false, runnableWithProgress);
            return true;
        } catch (Exception e) {
            // For a failure in doFinish this shows the CoreException's status text, e.g. Project
            // "/x" does not exist., and returning false keeps the wizard open.
            Throwable reason = e instanceof InvocationTargetException ? e.getCause() : e;
            MessageDialog.openError(getShell(), "Error", reason.getMessage());  //$NON-NLS-1$
            return false;
        }
    }

    private void doFinish(String containerName, String fileName, IProgressMonitor monitor)
        throws CoreException {
        // Two units of work: one for writing the file and one for scheduling the editor.
        monitor.beginTask("Creating new file " + fileName, 2);  //$NON-NLS-1$
        IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        // The container name is a workspace path such as "/proj/src"; the page only enables Finish
        // when it names an existing, accessible project or folder.
        final IResource resource = workspaceRoot.findMember(new Path(containerName));
        if (resource.exists() && resource instanceof IContainer) {
            IContainer container = (IContainer) resource;
            final IFile fileToOpen = container.getFile(new Path(fileName));
            try {
                InputStream stream = openContentStream();
                // An existing file is overwritten with the empty contents (force and keep-history
                // both true) instead of failing.
                if (fileToOpen.exists()) {
                    fileToOpen.setContents(stream, true, true, monitor);
                } else {
                    fileToOpen.create(stream, true, monitor);
                }
                stream.close();
            } catch (IOException e) {
                Debug.log(e.getMessage());
            }
            monitor.worked(1);
            monitor.setTaskName("Opening the file for editing.."); //$NON-NLS-1$
            // The editor must be opened on the display thread; asyncExec does not wait, so the
            // monitor can report done before the editor appears.
            getShell().getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    try {
                        IDE.openEditor(workbenchPage, fileToOpen, true);
                    } catch (PartInitException e) {
                        Debug.log(e.getMessage());
                    }
                }
            });
            monitor.worked(1);
        } else {
            // performFinish unwraps this status and shows its message in the error dialog.
            throw new CoreException(new Status(IStatus.ERROR, "com.qualcomm.eclipse.dsf.lldb", IStatus.OK, "Project \"" + containerName + "\" does not exist.", null)); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /* New files start out empty.
     */
    private InputStream openContentStream() {
        String newFileContents = ""; //$NON-NLS-1$
        return new ByteArrayInputStream(newFileContents.getBytes());
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // Stored only for addPages to pass on to the page.
        this.fSelection = selection;
    }
}
