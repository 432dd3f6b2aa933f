package com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLKernelState;
import com.qualcomm.eclipse.dsf.lldb.service.LLDBOpenCLControl;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.ILLDBViewerInputProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.LLDBViewModelAdapter;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.IDMVMContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows one tab per monitored OpenCL kernel for the session selected in the Debug view. Session
 * end and suspend events clear or refresh it.
 */
public class StateInspectorView extends ViewPart implements IViewPart,
        DsfSession.SessionEndedListener {

    /**
     * State inspector view identifier.
     */
    public static final String ID_STATE_INSPECTOR_VIEW = "com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.StateInspectorView";

    /**
     * View model adapter of the current debug session.
     */
    private LLDBViewModelAdapter fModelAdapter;

    /**
     * Presentation context of this view.
     */
    private PresentationContext fPresentationContext;

    /**
     * Current debug session
     */
    private DsfSession fDebugSession;

    /**
     * Service tracker for the service in DSF for the given debug context.
     */
    private DsfServicesTracker fServicesTracker;

    /**
     * Unique identifier for the debug session being debugged
     */
    private String fDebugSessionId;

    /**
     * GUI Elements
     */

    private Action fRefreshView;

    /**
     * CDT debug view listener and refresher
     */
    private ISelectionListener fDebugViewListener;

    /**
     * Tab folder holding one tab per monitored kernel.
     */
    private CTabFolder fTabFolder;

    /**
     * Initialise the part
     */
    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);

        // Update the debug context when the debug view selection changes.
        fDebugViewListener = new ISelectionListener() {
            public void selectionChanged(IWorkbenchPart part,
                    ISelection selection) {
                updateDebugContext();
            }
        };

        // Only selections in the Debug view trigger a context update.
        site.getPage().addSelectionListener(
                "org.eclipse.debug.ui.DebugView", fDebugViewListener); //$NON-NLS-1$
    }

    @Override
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        // The memento is not used; setup is the same as init(site).
        init(site);
    }

    @Override
    public void dispose() {
        // Remove selection listener.
        getSite().getPage().removeSelectionListener(
                "org.eclipse.debug.ui.DebugView", fDebugViewListener); //$NON-NLS-1$
        DsfSession.removeSessionEndedListener(this);

        // Clearing the context removes the service event listener, disposes the services tracker
        // and clears the tabs.
        setDebugContext(null);

        super.dispose();
    }

    @DsfServiceEventHandler
    public void eventDispatched(IDMEvent<?> event) {
        // Kernel state is read again on every suspend. While the target runs, the tabs keep their
        // last text.
        if (event instanceof IRunControl.ISuspendedDMEvent) {
            // Refresh asynchronously.
            updateContent();
        }
    }

    public void createPartControl(Composite composite) {
        composite.setLayout(new FillLayout(SWT.HORIZONTAL));

        // SWT.CLOSE gives tabs close buttons. Closing a tab disposes it, and its dispose listener
        // drops the kernel from the model.
        fTabFolder = new CTabFolder(composite, SWT.CLOSE);
        fTabFolder.setSimple(false);
        fTabFolder.setTabHeight(20);
        fTabFolder.setBorderVisible(false);

        fPresentationContext = new PresentationContext(
                ID_STATE_INSPECTOR_VIEW);

        // Create the action bar items.
        createMenuBarItems();

        // Registered after fTabFolder exists, because sessionEnded posts work through its display.
        DsfSession.addSessionEndedListener(this);

        // A session id can already be set before the controls exist. In that case listeners and
        // content are rebuilt; otherwise the current debug context is read.
        if (fDebugSessionId != null) {
            debugSessionChanged();
        } else {
            updateDebugContext();
        }
    }

    private void createMenuBarItems() {
        // Create menu items
        fRefreshView = new Action("", Action.AS_PUSH_BUTTON) {
            @Override
            public void run() {
                Debug.log("Refresh button pressed.");
                if (fDebugSessionId != null) {
                    updateContent();
                }
            }
        };
        fRefreshView.setImageDescriptor(ImageDescriptor
                .createFromImage(LLDBImageLoader.get("elcl16/refresh_tsk.gif")));
        fRefreshView.setToolTipText("Refresh the view.");
        // Enabled only while a session is selected; setDebugContext toggles it.
        fRefreshView.setEnabled(false);

        // Add to the toolbar
        IActionBars bars = getViewSite().getActionBars();
        bars.getToolBarManager().add(fRefreshView);

    }

    @Override
    public void setFocus() {
        // Nothing to be done here.
    }

    public void sessionEnded(DsfSession session) {
        if (session.getId().equals(fDebugSessionId)) {
            // Resetting the context touches widgets, so it is posted to the display thread.
            fTabFolder.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    setDebugContext(null);
                }
            });
        }
    }

    /**
     * Returns the service of specified type from active service tracker. If
     * service tracker is not available returns <code>null</code>.
     * 
     * @param <V>
     *            service type
     * @param serviceClass
     *            service type
     * @return service or <code>null</code>
     */
    private <V> V getService(Class<V> serviceClass) {
        // The tracker is null before any session is selected and after the selection is cleared.
        if (fServicesTracker != null) {
            return fServicesTracker.getService(serviceClass);
        }
        return null;
    }

    /**
     * @return content provider
     */
    private StateInspectorVMProvider getContentProvider() {
        // Requires fModelAdapter, which is set once a session has been selected. The cast expects
        // the adapter to supply a StateInspectorVMProvider for this view's presentation context.
        return (StateInspectorVMProvider) fModelAdapter
                .getVMProvider(fPresentationContext);
    }

    /**
     * Updates the debug context associated with this view. The debug context is
     * typically retrieved with using the debug views current selection.
     */
    private void updateDebugContext() {
        IAdaptable debugContext = DebugUITools.getDebugContext();
        // Only DSF VM contexts carry a session id; any other selection clears the view.
        if (debugContext != null && debugContext instanceof IDMVMContext) {
            setDebugContext((IDMVMContext) debugContext);
        } else {
            setDebugContext(null);
        }
    }

    /**
     * Sets the debug context associated with this view. The debug context is
     * typically retrieved with using the debug views current selection.
     * 
     * @param vmContext
     *            New debug context.
     */
    private void setDebugContext(IDMVMContext vmContext) {

        if (vmContext != null) {
            // identifies the current active session and system
            IDMContext dmContext = vmContext.getDMContext();

            // Check if we are switching to the same session
            String sessionId = dmContext.getSessionId();
            // Reselecting the same session does nothing, so tabs and listeners are kept.
            if (!sessionId.equals(fDebugSessionId)) { // if the current active
                                                      // debug session has
                                                      // changed
                removeListeners();

                fDebugSession = DsfSession.getSession(sessionId);

                // If the new session is inactive, bail out. We get called again
                // when the next session
                // starts.
                if (fDebugSession == null) {
                    return;
                }

                // Set the content provider (which is unique to each session)
                fModelAdapter = (LLDBViewModelAdapter) fDebugSession
                        .getModelAdapter(ILLDBViewerInputProvider.class);

                // One tracker per session; the previous one is released before it is replaced.
                if (fServicesTracker != null) {
                    fServicesTracker.dispose();
                }
                fServicesTracker = new DsfServicesTracker(
                        LLDBPlugin.getBundleContext(), sessionId);

                fDebugSessionId = sessionId;

                // Is now resetting the current state inspector view to ready
                // it for the newly selected program that has been debugged.
                resetViews();

                fRefreshView.setEnabled(true);
                debugSessionChanged();
            }
        } else if (fDebugSessionId != null) {
            // Remove listeners while the session id still identifies the session.
            removeListeners();
            fDebugSessionId = null;

            if (fServicesTracker != null) {
                // Dispose the current services tracker. It will be replaced the
                // next time a debug session becomes selected.
                fServicesTracker.dispose();
                fServicesTracker = null;
            }

            fRefreshView.setEnabled(false);
            // With the id now null, debugSessionChanged adds no listener and updateContent clears
            // the tabs.
            debugSessionChanged();
        }
    }

    /**
     * Removes listeners for the debug session being tracked for kernel state.
     */
    private void removeListeners() {
        // If no session is found for the current id, there is no listener to remove.
        if (getSession() != null) {
            try {
                final DsfSession session = getSession();
                // Service listener changes are made on the session executor.
                session.getExecutor().execute(new DsfRunnable() {
                    public void run() {
                        Debug.log("Removed service event listener");
                        session.removeServiceEventListener(StateInspectorView.this);
                    }
                });
            } catch (RejectedExecutionException e) {
                // The session no longer accepts requests; nothing to remove.
            }
        }
    }

    /**
     * Adds new listener to the debug session being debugged.
     */
    private void createListeners() {
        // Registration is done on the session executor, matching removeListeners.
        fDebugSession.getExecutor().execute(new DsfRunnable() {
            public void run() {
                Debug.log("Added service event listener.");
                fDebugSession.addServiceEventListener(StateInspectorView.this,
                        null);
            }
        });
    }

    /**
     * Gets the current session being debugged.
     * 
     * @return Current session being debugged.
     */
    private DsfSession getSession() {
        return DsfSession.getSession(fDebugSessionId);
    }

    /**
     * API for handling debug session change event.
     */
    private void debugSessionChanged() {
        if (fDebugSessionId != null) {
            createListeners(); // create listener for new session
        }
        updateContent();
    }

    /**
     * Updates the content of the view.
     */
    private void updateContent() {

        // Resets the environment for the UI widgets in the state inspector
        // UI
        if ((fDebugSessionId == null) || (fDebugSession == null)) {
            try {
                resetViews();
            } catch (Exception e) {
                Debug.log(e.getLocalizedMessage());
            }
        } else {
            // The queries are sent first and the refresh is posted asynchronously. Each query
            // result schedules a further refresh when it arrives.
            requestKernelStateUpdates();
            refreshViews();
        }
    }

    /**
     * Adds a new kernel to be monitored.
     * 
     * @param kernelToTrack
     *            Kernel to monitor.
     */
    public void trackNewKernel(CLKernel kernelToTrack) {

        // Requires a selected session, because getContentProvider uses its adapter. Tracking an
        // already monitored kernel again restarts it with empty state text.
        CLKernelState kernelState = getContentProvider().getModel()
                .monitorNewKernel(kernelToTrack);
        // The refresh is asynchronous, so getTabForKernel below creates the tab right away,
        // allowing it to be selected and focused.
        updateContent();
        CTabKernelItem currentTabItem = getTabForKernel(kernelState);
        fTabFolder.setSelection(currentTabItem);
        currentTabItem.getControl().setFocus();
    }

    /**
     * Refreshes the visible GUI elements (ie: CTabFolder and its currently
     * selected CTabItem in the view)
     */
    private void refreshViews() {

        // Widgets are touched only on the display thread. Callers include DSF executor callbacks.
        fTabFolder.getDisplay().asyncExec(new Runnable() {
            public void run() {

                Iterator<Entry<CLKernel, CLKernelState>> kernelStateIterator = (getContentProvider()
                        .getModel()).getKernelStateMonitors().iterator();

                while (kernelStateIterator.hasNext()) {
                    Entry<CLKernel, CLKernelState> kernelStateEntry = kernelStateIterator
                            .next();
                    // Creates any missing tab, so every model entry ends up with one.
                    CTabKernelItem currentTab = getTabForKernel(kernelStateEntry
                            .getValue());
                    // The model may hold a new state object for this kernel, so the tab is pointed
                    // at the current one.
                    currentTab.setKernelState(kernelStateEntry.getValue());
                    currentTab.refresh();
                }
            }
        });
    }

    /**
     * Resets the GUI elements to their original state.
     */
    private void resetViews() {
        removeAllTabsFromTabFolder();
    }

    /**
     * Requests a state update for all monitored kernels.
     */
    private void requestKernelStateUpdates() {

        final LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);

        Iterator<Entry<CLKernel, CLKernelState>> kernelStateIterator = getContentProvider()
                .getModel().getKernelStateMonitors().iterator();

        while (kernelStateIterator.hasNext()) {

            // The entry is final so that the callback writes into the same state object the model
            // holds.
            final Entry<CLKernel, CLKernelState> kernelStateEntry = kernelStateIterator
                    .next();

            // here, we query for the kernel's state.
            Query<String> kernelStateQuery = new Query<String>() {
                @Override
                protected void execute(final DataRequestMonitor<String> rm) {
                    clDeviceControl.getKernelState(null,
                            new DataRequestMonitor<IDMDataCLKernelState>(
                                    fDebugSession.getExecutor(), rm) {

                                @Override
                                protected void handleSuccess() {
                                    Debug.log("Request for getting kernel state has completed.");

                                    IDMDataCLKernelState newKernelState = super
                                            .getData();

                                    // Modify the kernelState internal state and
                                    // refresh.
                                    kernelStateEntry.getValue().setState(
                                            newKernelState.getState());
                                    getContentProvider().getModel()
                                            .updateMonitor(
                                                    kernelStateEntry.getValue());
                                    // Every completed request schedules a redraw of all tabs.
                                    refreshViews();
                                }

                                @Override
                                public void handleError() {
                                    Debug.log("Unable to set remote conditional breakpoint.");
                                }
                            }, kernelStateEntry.getKey());

                    rm.done();
                }
            };

            try {

                fDebugSession.getExecutor().execute(kernelStateQuery);
                Debug.log("State Inspector view updated");
            } catch (Exception e) {
                Debug.log(e.getLocalizedMessage());
            }
        }
    }

    private void removeAllTabsFromTabFolder() {
        // getItems returns an array copy, so tabs can be disposed while iterating.
        for (CTabItem tabItem : fTabFolder.getItems()) {
            tabItem.dispose();
        }
    }

    /**
     * Gets tab item associated to a particular kernel, creating it if needed.
     * 
     * @param kernelState
     *            Kernel state whose kernel to find.
     * @return Tab item associated with kernel.
     */
    private CTabKernelItem getTabForKernel(CLKernelState kernelState) {

        for (CTabItem tabItem : fTabFolder.getItems()) {
            // The cast holds because getTabForKernel is the only place tabs are added to this
            // folder.
            CTabKernelItem currentKernelTabItem = (CTabKernelItem) tabItem;
            // Tabs are matched by kernel equality, not by state identity, so a replaced state
            // object still finds its tab.
            if (currentKernelTabItem.getKernelState().getKernel()
                    .equals(kernelState.getKernel())) {
                return currentKernelTabItem;
            }
        }

        final CTabKernelItem tabItem = new CTabKernelItem(fTabFolder,
                SWT.FLAT, kernelState);
        // Closing a tab removes its kernel from the model, so refreshViews does not recreate the
        // tab.
        tabItem.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                // Update model when tab is closed.
                getContentProvider().getModel().removeKernelStateMonitor(
                        tabItem.getKernelState().getKernel());
            }
        });

        return tabItem;
    }
}
