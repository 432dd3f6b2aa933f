/*
 * A workbench view that lists the OpenCL kernel breakpoints of the DSF session selected in the
 * Debug view, as a tree with a read-only detail pane beside it. Selection changes in the Debug
 * view go to setDebugContext, which binds the tree to the session's breakpoint view-model
 * provider, opens a services tracker and registers the view for DSF service events. A suspended
 * event or the refresh button then re-renders the tree. Creating and deleting breakpoints goes
 * through LLDBOpenCLControl on the session executor, and the local model is changed and the tree
 * refreshed only after the backend reports success.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLBreakpoint;
import com.qualcomm.eclipse.dsf.lldb.service.LLDBOpenCLControl;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.ILLDBViewerInputProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.LLDBViewModelAdapter;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelViewerView;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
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
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

@SuppressWarnings("restriction")
public class BreakpointsViewerView extends ViewPart implements IViewPart,
		DsfSession.SessionEndedListener, ISelectionChangedListener {
	public static final String ID_CL_BREAKPOINTS_VIEW = "com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsViewerView";

	/**
	 * Static and keyed by the view ID, so every instance of this view gets the same breakpoints
	 * provider from the model adapter.
	 */
	public static PresentationContext fPresentationContext = new PresentationContext(
			ID_CL_BREAKPOINTS_VIEW);

	/**
	 * These four are replaced together in setDebugContext; a null fDebugSessionId means no session
	 * is bound, and its value is what decides whether a new context needs rebinding.
	 */
	private LLDBViewModelAdapter fModelAdapter;
	private DsfSession fDebugSession;
	private DsfServicesTracker fServicesTracker;
	private String fDebugSessionId;

	/**
	 * Created lazily by getLabelProvider and reused across session changes.
	 */
	private BreakpointsLabelProvider fBreakpointsLabelProvider;

	private TreeViewer fTableTreeViewer;

	// Text viewer showing the details of the selected breakpoint
	private TextViewer fTextViewer;

	/**
	 * Both toolbar actions stay disabled until setDebugContext binds a session.
	 */
	private Action fRefreshView;
	private Action fCreateNewBreakpoint;
	/**
	 * Kept so that dispose can remove the same listener instance it registered.
	 */
	private ISelectionListener fDebugViewListener;

	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		// Any selection change in the Debug view re-reads the global debug context, which may
		// bind, switch or unbind the session.
		fDebugViewListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part,
					ISelection selection) {
				updateDebugContext();
			}
		};
		site.getPage().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW,
				fDebugViewListener);
	}

	public void init(IViewSite site, IMemento memento) throws PartInitException {
		// The memento is ignored; no state is restored.
		init(site);
	}

	@Override
	public void dispose() {
		// Unregisters the workbench and session-ended listeners, then setDebugContext(null)
		// removes the service listener and disposes the tracker before the part itself is
		// disposed.
		getSite().getPage().removeSelectionListener(
				IDebugUIConstants.ID_DEBUG_VIEW, fDebugViewListener);
		DsfSession.removeSessionEndedListener(this);
		setDebugContext(null);
		super.dispose();
	}

	@DsfServiceEventHandler
	public void eventDispatched(IDMEvent<?> event) {
		// DSF calls this for every service event once createListeners has registered the view.
		// Only suspended events refresh the view, for example after a kernel stops, because that
		// is when the breakpoint model may have changed.
		if (event instanceof IRunControl.ISuspendedDMEvent) {
			Debug.log("Event dispatched received - "
					+ event.getClass().toString());
			updateContent();
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new FillLayout());

		SashForm sashForm = new SashForm(parent, SWT.NONE);

		Composite composite = new Composite(sashForm, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		// Single selection, so the handlers below only ever read the first selected element.
		fTableTreeViewer = new TreeViewer(composite, SWT.V_SCROLL | SWT.SINGLE
				| SWT.FULL_SELECTION);
		fTableTreeViewer.getTree().setLinesVisible(true);
		fTableTreeViewer.getTree().setHeaderVisible(false);
		fTableTreeViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		fTableTreeViewer.expandAll();
		fTableTreeViewer.addSelectionChangedListener(this);
		// The context menu is attached to the tree, so it can only be built after the viewer
		// exists.
		generateContextMenuItems();

		TreeViewerColumn treeViewerColumn = new TreeViewerColumn(
				fTableTreeViewer, SWT.NONE);
		TreeColumnLayout tableColumnLayout = new TreeColumnLayout();
		TreeColumn trclmnId = treeViewerColumn.getColumn();
		trclmnId.setText("ID");
		tableColumnLayout.setColumnData(trclmnId, new ColumnWeightData(25));
		// The TreeColumnLayout replaces the FillLayout so that the column is sized by weight. With
		// one column, weight 25 fills the whole width.
		composite.setLayout(tableColumnLayout);

		fTextViewer = new TextViewer(sashForm, SWT.NONE);

		StyledText styledText = fTextViewer.getTextWidget();
		styledText.setTopMargin(10);
		styledText.setLeftMargin(10);

		Color background = Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND);
		fTextViewer.getControl().setBackground(background);
		styledText.setEditable(false);

		// 510 : 242 gives the tree about 68% of the sash width (510 / 752) and the detail pane the
		// rest.
		sashForm.setWeights(new int[] { 510, 242 });

		// This must run before the binding below, because setDebugContext calls setEnabled on both
		// actions.
		createMenuBarItems();
		DsfSession.addSessionEndedListener(this);

		// A session id that was already bound is re-attached; otherwise the current Debug view
		// context is read.
		if (fDebugSessionId != null) {
			debugSessionChanged();
		} else {
			updateDebugContext();
		}
	}

	private void createMenuBarItems() {
		// Action to refresh the whole view
		fRefreshView = new Action("", IAction.AS_PUSH_BUTTON) { //$NON-NLS-1$
			public void run() {
				// Refreshing without a bound session would have nothing to show.
				if (fDebugSessionId != null) {
					updateContent();
				}
			}
		};

		fRefreshView.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/refresh_tsk.gif"))); //$NON-NLS-1$
		fRefreshView.setToolTipText("Refresh the view.");
		fRefreshView.setEnabled(false);

		// Action for creating a new breakpoint
		fCreateNewBreakpoint = new Action("", IAction.AS_PUSH_BUTTON) { //$NON-NLS-1$
			public void run() {
				handleCreateNewBreakpoint();
			}
		};
		fCreateNewBreakpoint.setImageDescriptor(ImageDescriptor
				.createFromImage(LLDBImageLoader.get("elcl16/clkernelbreakpointadd_tsk.gif")));
		fCreateNewBreakpoint.setToolTipText("Create a new breakpoint for a non currently existing kernel.");
		fCreateNewBreakpoint.setEnabled(false);
		
		// The create action is added first, so it appears to the left of refresh.
		getViewSite().getActionBars().getToolBarManager()
				.add(fCreateNewBreakpoint);
		getViewSite().getActionBars().getToolBarManager().add(fRefreshView);
	}

	@Override
	public void setFocus() {
		fTableTreeViewer.getTree().setFocus();
	}

	@Override
	public void sessionEnded(DsfSession session) {
		// Only the bound session matters here. asyncExec moves the unbinding onto the display
		// thread, because this callback is not guaranteed to run there.
		if (session.getId().equals(fDebugSessionId)) {
			fTableTreeViewer.getControl().getDisplay()
					.asyncExec(new Runnable() {
						@Override
						public void run() {
							setDebugContext(null);
						}
					});
		}

	}

	/**
	 * With a bound session, the refresh is posted to the UI thread. It saves the selection,
	 * refreshes and re-expands the tree, clears the detail text, and then restores the selection
	 * so selectionChanged can rebuild the details. Without a session, it clears the input directly
	 * and ignores any exception.
	 */
	private void refreshAllViews() {
		if (fDebugSession != null) {
			fTableTreeViewer.getControl().getDisplay()
					.asyncExec(new Runnable() {
						@Override
						public void run() {

							ISelection viewerSelection = fTableTreeViewer
									.getSelection();
							fTableTreeViewer.refresh();
							fTableTreeViewer.expandAll();
							fTextViewer.getTextWidget().setText("");

							fTableTreeViewer.setSelection(viewerSelection);
						}
					});
		} else {
			try {
				fTableTreeViewer.setInput(null);
				fTextViewer.getTextWidget().setText("");
			} catch (Exception e) {

			}
		}
	}

	private BreakpointsVMProvider getContentProvider() {
		// The cast relies on the adapter returning a BreakpointsVMProvider for this view's
		// context, and it needs fModelAdapter to be bound first.
		return (BreakpointsVMProvider) fModelAdapter
				.getVMProvider(fPresentationContext);
	}

	private KernelVMProvider getKernelContentProvider() {
		// Uses the kernel view's shared context, so the create dialog can list kernels without the
		// kernel view being open.
		return (KernelVMProvider) fModelAdapter
				.getVMProvider(KernelViewerView.fPresentationContext);
	}

	private BreakpointsLabelProvider getLabelProvider() {
		if (fBreakpointsLabelProvider == null) {
			fBreakpointsLabelProvider = new BreakpointsLabelProvider();
		}
		return fBreakpointsLabelProvider;
	}

	private void updateDebugContext() {
		IAdaptable debugContext = DebugUITools.getDebugContext();
		// Only view-model contexts that carry a DSF context can bind a session; any other context,
		// or null, unbinds.
		if (debugContext != null && debugContext instanceof IDMVMContext) {
			setDebugContext((IDMVMContext) debugContext);
		} else {
			setDebugContext(null);
		}
	}

	private void setDebugContext(IDMVMContext vmContext) {
		if (vmContext != null) {
			IDMContext dmContext = vmContext.getDMContext();

			String sessionId = dmContext.getSessionId();
			// The same session is already bound, so the call returns without re-registering
			// listeners or resetting the tree.
			if (sessionId.equals(fDebugSessionId)) {
				return;
			}

			// removeListeners looks the session up through the old fDebugSessionId, so it must run
			// before that field is overwritten.
			removeListeners();

			fDebugSession = DsfSession.getSession(sessionId);
			// If the session no longer exists, nothing further is rebound.
			if (fDebugSession == null) {
				return;
			}

			fModelAdapter = (LLDBViewModelAdapter) fDebugSession
					.getModelAdapter(ILLDBViewerInputProvider.class);

			// The previous tracker is disposed before a tracker for the new session replaces it.
			if (fServicesTracker != null) {
				fServicesTracker.dispose();
			}
			fServicesTracker = new DsfServicesTracker(LLDBPlugin
					.getBundleContext(), sessionId);

			fDebugSessionId = sessionId;
			fTableTreeViewer.getTree().clearAll(true);
			// The content provider is set before the input, so setInput goes through the new
			// session's provider; the input is that provider's root elements.
			fTableTreeViewer.setContentProvider(getContentProvider());
			fTableTreeViewer.setLabelProvider(getLabelProvider());
			fTableTreeViewer.setInput(getContentProvider().getElements(null));
			fTextViewer.getTextWidget().setText("");
			fRefreshView.setEnabled(true);
			fCreateNewBreakpoint.setEnabled(true);
			debugSessionChanged();
		} else if (fDebugSessionId != null) {
			removeListeners();
			fDebugSessionId = null;
			if (fServicesTracker != null) {
				fServicesTracker.dispose();
				fServicesTracker = null;
			}
			fTableTreeViewer.getTree().clearAll(true);
			fTableTreeViewer.setInput(null);
			fTextViewer.getTextWidget().setText("");
			fRefreshView.setEnabled(false);
			fCreateNewBreakpoint.setEnabled(false);
			// With the id now null, createListeners returns early and updateContent takes the
			// no-session branch, which clears the viewer.
			debugSessionChanged();
		}
	}

	private void debugSessionChanged() {
		createListeners();
		updateContent();
	}

	private void createListeners() {
		if (fDebugSessionId == null) {
			return;
		}
		// Listener registration is posted to the session executor, where DSF expects session calls
		// to run.
		fDebugSession.getExecutor().execute(new DsfRunnable() {
			@Override
			public void run() {
				Debug.log("Added service event listener.");
				fDebugSession.addServiceEventListener(
						BreakpointsViewerView.this, null);

			}
		});
	}

	private void removeListeners() {
		if (getSession() != null) {

			try {
				final DsfSession session = getSession();
				session.getExecutor().execute(new DsfRunnable() {
					@Override
					public void run() {
						Debug.log("Removed service event listener");
						session
								.removeServiceEventListener(BreakpointsViewerView.this);
					}
				});
			} catch (RejectedExecutionException e) {
			}

		}
	}

	private DsfSession getSession() {
		// Looks the session up again on every call, so it returns null when nothing is bound or
		// when the session has ended.
		return DsfSession.getSession(fDebugSessionId);
	}

	private <V> V getService(Class<V> serviceClass) {
		// Returns null when no session is bound, so callers receive a null service.
		if (fServicesTracker != null) {
			return fServicesTracker.getService(serviceClass);
		}
		return null;
	}

	// =========================================================================
	// =========================================================================
	// METHODS FOR THE API

	/**
	 * This method should be used when creating or modifying a breakpoint.
	 * 
	 * @param breakpoint
	 *            The breakpoint to set
	 */
	public void setBreakpoint(final CLBreakpoint breakpoint) {
		// Unlike the toolbar path, this sends the breakpoint to the backend without a duplicate
		// check.
		sendBreakpointUpdateToBackend(breakpoint);
	}

	/**
	 * This method should be used when deleting a breakpoint.
	 * 
	 * @param breakpoint
	 *            The breakpoint to delete
	 */
	public void deleteBreakpoint(CLBreakpoint breakpoint) {
		sendBreakpointDeleteToBackend(breakpoint);
	}

	/**
	 * Returns the number of breakpoints associated with the given kernel.
	 * 
	 * @param kernel
	 *            The specified kernel
	 * @return The breakpoint number
	 */
	public int getBreakpointCountForKernel(CLKernel kernel) {
		// Reads the breakpoints provider's model, so a session must be bound.
		return getContentProvider().getModel()
				.getBreakpointCountForKernel(kernel);
	}

	// =========================================================================
	// =========================================================================
	// OTHER METHODS

	private void updateContent() {
		refreshAllViews();
	}


	/**
	 * rm.done() is called right after the request is issued, so the query finishes without waiting
	 * for the backend. The real outcome is handled in the nested monitor on the session executor:
	 * on success, the id assigned by the backend is copied into the breakpoint before it is added
	 * to the model.
	 */
	private void sendBreakpointUpdateToBackend(final CLBreakpoint breakpoint) {
		// This is null when no tracker exists.
		final LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);
		Query<String> breakpointQuery = new Query<String>() {
			protected void execute(DataRequestMonitor<String> rm) {
				clDeviceControl.setKernelBreakpoint(null,
						new DataRequestMonitor<IDMDataCLBreakpoint>(
								fDebugSession.getExecutor(), rm) {

							@Override
							protected void handleSuccess() {
								Debug
										.log("Request for setting a breakpoint completed.");
								breakpoint.setId(getData().getId());
								getContentProvider().getModel().addBreakpoint(
										breakpoint);
								refreshAllViews();
							}

							public void handleError() {
								// handleError runs on the session executor, but the dialog needs
								// the UI thread.
								Display.getDefault().asyncExec(new Runnable() {
									public void run() {
										MessageDialog.openError(getSite().getShell(),
												"Error",
												"Error setting remote breakpoint.");
									}
								});
							}
						}, breakpoint);
				rm.done();
			}

		};
		try {
			// A failure to submit the query, for example a rejected execution, is only logged.
			fDebugSession.getExecutor().execute(breakpointQuery);
		} catch (Exception e) {
			Debug.log("Error sending breakpoint query to backend");
		}
	}

	/**
	 * Works like sendBreakpointUpdateToBackend, except that a backend error is only logged. The
	 * breakpoint leaves the model only after the backend confirms the delete.
	 */
	private void sendBreakpointDeleteToBackend(final CLBreakpoint breakpoint) {
		final LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);
		Query<String> breakpointDeleteQuery = new Query<String>() {
			protected void execute(DataRequestMonitor<String> rm) {
				clDeviceControl.deleteKernelBreakpoint(null,
						new RequestMonitor(fDebugSession.getExecutor(), rm) {

							@Override
							protected void handleSuccess() {
								Debug
										.log("Request for setting deleting breakpoint completed.");
								getContentProvider().getModel()
										.removeBreakpoint(breakpoint);
								refreshAllViews();
							}

							public void handleError() {
								Debug.log("Error deleting remote breakpoint.");
							}
						}, breakpoint);
				rm.done();
			}

		};
		try {
			fDebugSession.getExecutor().execute(breakpointDeleteQuery);
		} catch (Exception e) {
			Debug.log("Error sending breakpoint delete query to backend");
		}
	}

	private void validateNewBreakpoint(CLBreakpoint newBp) throws Exception {
		// Duplicates are judged by the model's doesBreakpointExist; the exception is used to stop
		// handleCreateNewBreakpoint before it sends anything.
		if (getContentProvider().getModel().doesBreakpointExist(newBp)) {
			throw new Exception("Breakpoint already exists");
		}
	}

	private void handleCreateNewBreakpoint() {
		// The dialog lists kernels from the kernel provider. A duplicate result is logged and
		// never reaches the backend.
		BreakPointWindow breakpointWindow = new BreakPointWindow(getViewSite()
				.getShell());
		CLBreakpoint breakpoint = breakpointWindow
				.open(getKernelContentProvider());
		try {
			validateNewBreakpoint(breakpoint);
			sendBreakpointUpdateToBackend(breakpoint);
		} catch (Exception e) {
			Debug.log(e.getLocalizedMessage());
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// A TreeViewer's selection is a TreeSelection, so this cast holds for this viewer.
		TreeSelection selection = (TreeSelection) event.getSelection();
		Object obj = selection.getFirstElement();

		if (obj instanceof CLBreakpoint) {
			CLBreakpoint breakpoint = (CLBreakpoint) obj;
			// For example, an empty condition shows "Entry Breakpoint", while condition "x" shows
			// "Conditional Breakpoint on: x".
			String conditionText = "Entry Breakpoint";

			if (!breakpoint.isEntryBreakpoint()) {
				conditionText = "Conditional Breakpoint on: "
						+ breakpoint.getConditionString();
			}

			String value = "";

			// A dynamic breakpoint has no kernel id, so its context and program ids are left out
			// of the details.
			if (breakpoint.isDynamicBreakpoint()) {
				value = value + "ID: " + breakpoint.getId() + "\n" + "Kernel Name: "
						+ breakpoint.getKernelName() + "\n" + "Type: " + conditionText
						+ "\n" + "Enabled: " + breakpoint.isEnabled() + "\n";
			} else {
				value = value + "ID: " + breakpoint.getId() + "\n" + "Context ID: "
						+ breakpoint.getContextId() + "\n" + "Program ID: "
						+ breakpoint.getProgramId() + "\n" + "Kernel Name: "
						+ breakpoint.getKernelName() + "\n" + "Type: " + conditionText
						+ "\n" + "Enabled: " + breakpoint.isEnabled() + "\n";
			}

			value = value + "\nBreakpoint Type(s):\n";

			// Each device type gets its own tab-indented line.
			for (CLBreakpoint.Type type : breakpoint.getTypes()) {
				value = value + "\t- " + type.toString() + "\n";
			}

			fTextViewer.getTextWidget().setText(value);
		}
	}

	private final void generateContextMenuItems() {
		MenuManager menuMgr = new MenuManager();
		// The menu is rebuilt each time it is shown, so Delete appears only while a breakpoint is
		// selected.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				if (((TreeSelection) fTableTreeViewer.getSelection())
						.getFirstElement() instanceof CLBreakpoint) {
					createBreakpointContextMenu(manager);
				}
			}
		});
		final Menu menu = menuMgr.createContextMenu(fTableTreeViewer.getTree());
		fTableTreeViewer.getTree().setMenu(menu);
	}

	private void createBreakpointContextMenu(IMenuManager manager) {
		// Menu option for deleting a breakpoint
		final CLBreakpoint selectedBreakpoint = (CLBreakpoint) ((TreeSelection) fTableTreeViewer
				.getSelection()).getFirstElement();
		Action deleteAction = new Action(null, IAction.AS_PUSH_BUTTON) {
			public void run() {
				sendBreakpointDeleteToBackend(selectedBreakpoint);
			}
		};
		deleteAction.setText("Delete Breakpoint");
		deleteAction.setImageDescriptor(PlatformUI.getWorkbench()
				.getSharedImages().getImageDescriptor(
						ISharedImages.IMG_ETOOL_DELETE));
		manager.add(deleteAction);
	}

	/**
	 * This returns the dialog's breakpoint with the given kernel passed in; it does not send the
	 * breakpoint to the backend.
	 */
	public CLBreakpoint openBreakpointCreateWindow(CLKernel selectedKernel) {
		BreakPointWindow breakpointWindow = new BreakPointWindow(getViewSite()
				.getShell());
		return breakpointWindow.open(selectedKernel);
	}

	/**
	 * Same as above, but the dialog is given the kernel provider instead of a single kernel.
	 */
	public CLBreakpoint openBreakpointCreateWindow() {
		BreakPointWindow breakpointWindow = new BreakPointWindow(getViewSite()
				.getShell());
		return breakpointWindow.open(getKernelContentProvider());
	}	
}
