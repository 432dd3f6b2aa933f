package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLEvent;
import com.qualcomm.eclipse.dsf.lldb.service.LLDBOpenCLControl;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.ILLDBViewerInputProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.LLDBViewModelAdapter;

import java.util.List;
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
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.AbstractTreeViewer;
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
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * 
 *         The Event Viewer view for tracking OpenCL Events in the targeted
 *         process
 */
@SuppressWarnings({ "restriction" })
public class EventsViewerView extends ViewPart implements IViewPart,
		DsfSession.SessionEndedListener, ISelectionChangedListener {

	/** The Constant ID_CL_EVENTS_VIEW. */
	public static final String ID_CL_EVENTS_VIEW = "com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer.EventsViewerView";
	// Context

	/** The f model adapter. */
	private LLDBViewModelAdapter fModelAdapter;

	/** The f presentation context. */
	private PresentationContext fPresentationContext;

	/** The f debug session. */
	private DsfSession fDebugSession;

	// DSF services
	/** The f services tracker. */
	private DsfServicesTracker fServicesTracker;

	/** The f debug session id. */
	private String fDebugSessionId;

	/** The f events label provider. */
	private EventsLabelProvider fEventsLabelProvider;

	/** The f table tree viewer. */
	private TreeViewer fTableTreeViewer;

	/** The f text viewer. */
	private TextViewer fTextViewer;

	// Actions
	/** The f refresh view. */
	private Action fRefreshView;

	/**
	 * Instantiates a new events viewer view.
	 */
	public EventsViewerView() {
	}

	/** The f debug view listener. */
	private ISelectionListener fDebugViewListener;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite)
	 */
	public void init(IViewSite site) throws PartInitException {
		super.init(site);

		// Follows the Debug view's selection so this view switches to whichever DSF session is
		// selected there.
		fDebugViewListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection s) {
				updateDebugContext();
			}
		};
		site.getPage().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW,
				fDebugViewListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite,
	 * org.eclipse.ui.IMemento)
	 */
	public void init(IViewSite site, IMemento memento)
			throws PartInitException {
		// The memento is ignored because the view keeps no saved state.
		init(site);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		// setDebugContext(null) removes the service listener and disposes the tracker, but only
		// while a session id is set.
		getSite().getPage().removeSelectionListener(
				IDebugUIConstants.ID_DEBUG_VIEW, fDebugViewListener);
		DsfSession.removeSessionEndedListener(this);
		setDebugContext(null);
		super.dispose();
	}

	/**
	 * Service event dispatched.
	 * 
	 * @param event
	 *            the event
	 */
	@DsfServiceEventHandler
	public void eventDispatched(IDMEvent<?> event) {
		// Only suspended events are logged, and no event changes the view's contents.
		if (event instanceof IRunControl.ISuspendedDMEvent) {
			Debug.log("Event dispatched received - " + event.getClass().toString()); //$NON-NLS-1$
		}
	}

	// =================== jFace+DSF initialization =============================//

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.
	 * widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {

		parent.setLayout(new FillLayout());

		// Create sash form
		SashForm sashForm = new SashForm(parent, SWT.NONE);

		// Create parent composite
		Composite tableTreeComp = new Composite(sashForm, SWT.NONE);
		tableTreeComp.setLayout(new FillLayout(SWT.HORIZONTAL));

		// Create TreeViewer
		fTableTreeViewer = new TreeViewer(tableTreeComp, SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
		fTableTreeViewer.getTree().setLinesVisible(true);
		fTableTreeViewer.getTree().setHeaderVisible(true);
		// Set before any input so that every later refresh shows all levels expanded.
		fTableTreeViewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
		fTableTreeViewer.expandAll();
		// The view handles selection itself and fills the text box with the selected event's
		// details.
		fTableTreeViewer.addSelectionChangedListener(this);
		generateContextMenuItems();

		// Create TreeViewer columns
		TreeViewerColumn idColumn = new TreeViewerColumn(fTableTreeViewer,
				SWT.NONE);
		TreeViewerColumn typeColumn = new TreeViewerColumn(
				fTableTreeViewer, SWT.NONE);
		TreeViewerColumn statusColumn = new TreeViewerColumn(
				fTableTreeViewer, SWT.NONE);

		// Create layout and set to equal size
		TreeColumnLayout tableColumnLayout = new TreeColumnLayout();

		// Column creation order must match the indices EventsLabelProvider uses: 0 Id, 1 Type, 2
		// Status.
		TreeColumn trclmnId = idColumn.getColumn();
		trclmnId.setText(EventsViewerStrings.EventsViewerView_model_Id);
		// Three equal weights of 25 out of 75 give each column a third of the width.
		tableColumnLayout.setColumnData(trclmnId, new ColumnWeightData(25));

		TreeColumn trclmnType = typeColumn.getColumn();
		trclmnType
				.setText(EventsViewerStrings.EventsViewerView_model_Type);
		tableColumnLayout.setColumnData(trclmnType, new ColumnWeightData(
				25));

		TreeColumn trclmnStatus = statusColumn.getColumn();
		trclmnStatus
				.setText(EventsViewerStrings.EventsViewerView_model_Status);
		tableColumnLayout
				.setColumnData(trclmnStatus, new ColumnWeightData(25));

		// Make tableTree use the layout
		tableTreeComp.setLayout(tableColumnLayout);

		// Create the lower-text box half of the form
		fTextViewer = new TextViewer(sashForm, SWT.NONE);
		StyledText styledText = fTextViewer.getTextWidget();
		styledText.setTopMargin(10);
		styledText.setLeftMargin(10);

		// Create color for textbox of sash form
		Color scCol = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);

		// Setup the textbox
		fTextViewer.getControl().setBackground(scCol);
		styledText.setEditable(false);

		// Specify the initial ratio of the sashform
		sashForm.setWeights(new int[] { 510, 242 });

		// Create menu bar items
		createMenuBarItems();

		// Listen for session end, then attach to the current debug context
		DsfSession.addSessionEndedListener(this);
		// getContentProvider asks the model adapter for the provider that belongs to this context.
		fPresentationContext = new PresentationContext(
				EventsViewerView.ID_CL_EVENTS_VIEW);
		// If a session is already known, only the listeners and content are set up again.
		// Otherwise the current Debug view selection decides the session.
		if (fDebugSessionId != null) {			
			debugSessionChanged();
		} else {
			updateDebugContext();
		}
	}

	/**
	 * Generate context menu items.
	 */
	private final void generateContextMenuItems() {
	}

	/**
	 * Creates the menu bar items.
	 */
	private void createMenuBarItems() {

		// The label stays empty, so the button shows only its icon and tooltip.
		fRefreshView = new Action("", Action.AS_PUSH_BUTTON) { //$NON-NLS-1$
			@Override
			public void run() {
				Debug.log("Refresh button pressed."); //$NON-NLS-1$
				// This is the only caller that passes true, so it is the only path that runs the
				// events query.
				if (fDebugSessionId != null) {
					updateContent(true);
				}
			}
		};

		fRefreshView.setImageDescriptor(ImageDescriptor
				.createFromImage(LLDBImageLoader.get("elcl16/refresh_tsk.gif")));
		fRefreshView
				.setToolTipText(EventsViewerStrings.EventsViewerView_action_Refresh_label);
		// Stays disabled until setDebugContext attaches to a session.
		fRefreshView.setEnabled(false);
		// Build button menu
		getViewSite().getActionBars().getToolBarManager().add(fRefreshView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		fTableTreeViewer.getTree().setFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.cdt.dsf.service.DsfSession.SessionEndedListener
	 * #sessionEnded(org.eclipse.cdt.dsf.service.DsfSession)
	 */
	public void sessionEnded(DsfSession session) {
		// Every DSF session reports here, so only the one shown matters. The reset is posted to
		// the display thread because widgets may only be touched there.
		if (session.getId().equals(fDebugSessionId)) {
			fTableTreeViewer.getControl().getDisplay()
					.asyncExec(new Runnable() {
						public void run() {
							setDebugContext(null);
						}
					});
		}
	}

	/**
	 * Update content.
	 * 
	 * @param requestNewContents
	 *            the request new contents
	 */
	private void updateContent(boolean requestNewContents) {
		// With no session, the viewer and text box are emptied and any exception raised while
		// clearing is ignored.
		if (fDebugSessionId == null || fDebugSession == null) {
			// Clear the viewer
			try {
				fTableTreeViewer.setInput(null);
				fTextViewer.getTextWidget().setText(""); //$NON-NLS-1$
			} catch (Exception e) {
			}
			return;
		}
		Debug.log("Events View Updated");
		// Clear entries of the content provider
		getContentProvider().clear();
		// Create & execute new query
		Query<String> eventsQuery = new Query<String>() {
			@Override
			protected void execute(final DataRequestMonitor<String> rm) {
				// The query body runs on the session executor, where DSF services are accessed.
				LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);
				clDeviceControl.getEventsList(null,
						new DataRequestMonitor<List<IDMDataCLEvent>>(
								fDebugSession.getExecutor(), rm) {

							@Override
							protected void handleSuccess() {

								// Each service event is copied into a CLEvent. Events sharing an
								// id overwrite one another in the model.
								List<IDMDataCLEvent> events = getData();
								for (IDMDataCLEvent event : events) {
									CLEvent newEvent = new CLEvent();
									newEvent.setId(event.getId());
									newEvent.setContextId(event.getContextId());
									newEvent.setType(event.getType());
									newEvent.setStatus(event.getStatus());
									getContentProvider().getModel().addEvent(
											newEvent);
								}

								// This runs on the session executor, so the refresh is posted to
								// the display thread.
								refreshAllViews();
							}

							@Override
							protected void handleError() {
								Debug.log("Unable to parse input.");
							}
						});
				// Signal completion
				rm.done();
			}
		};
		// Execute query
		try {
			// With false the query is built but never run, so the model stays cleared until the
			// next refresh.
			if (requestNewContents) {
				fDebugSession.getExecutor().execute(eventsQuery);
			}
		} catch (Exception e) {
			// Covers the executor refusing the query, for example a RejectedExecutionException
			// after the session has shut down.
			Debug.log("Unable to execute events query. "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Refresh all views.
	 */
	private void refreshAllViews() {
		if (fDebugSession != null) {
			fTableTreeViewer.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					// The selection is saved before the refresh and restored afterwards. Restoring
					// it notifies selection listeners, which refill the text box cleared below.
					ISelection selection = fTableTreeViewer.getSelection();
					fTableTreeViewer.refresh();
					// Expand all entries up to and including leaves
					fTableTreeViewer.expandAll();
					// Clear text box
					fTextViewer.getTextWidget().setText(""); //$NON-NLS-1$
					// Maintain selection
					fTableTreeViewer.setSelection(selection);
				}
			});
		}
	}

	/**
	 * Gets the content provider.
	 * 
	 * @return the content provider
	 */
	private EventsVMProvider getContentProvider() {
		// The cast relies on the adapter returning an EventsVMProvider for this view's
		// presentation context.
		return (EventsVMProvider) fModelAdapter.getVMProvider(fPresentationContext);
	}

	/**
	 * Gets the label provider.
	 * 
	 * @return the label provider
	 */
	private EventsLabelProvider getLabelProvider() {
		// Created once and reused across sessions.
		if (fEventsLabelProvider == null) {
			fEventsLabelProvider = new EventsLabelProvider();
		}
		return fEventsLabelProvider;
	}

	/**
	 * Update debug context.
	 */
	private void updateDebugContext() {
		IAdaptable debugContext = DebugUITools.getDebugContext();
		// Only DSF view-model contexts carry a session. Any other selection, or none, detaches the
		// view.
		if (debugContext != null && debugContext instanceof IDMVMContext) {
			setDebugContext((IDMVMContext) debugContext);
		} else {
			setDebugContext(null);
		}
	}

	/**
	 * Sets the debug context.
	 * 
	 * @param vmContext
	 *            the new debug context
	 */
	private void setDebugContext(IDMVMContext vmContext) {

		if (vmContext != null) {
			IDMContext dmContext = vmContext.getDMContext();
			String sessionId = dmContext.getSessionId();
			// A new selection in the same session changes nothing, so listeners and content are
			// not rebuilt.
			if (!sessionId.equals(fDebugSessionId)) {
				// Listeners must be removed before fDebugSessionId changes, because
				// removeListeners finds the session through the old id.
				removeListeners();
				fDebugSession = DsfSession.getSession(sessionId);
				// Returns early and leaves fDebugSessionId and the tracker as they were.
				if (fDebugSession == null) {
					return;
				}
				
				fModelAdapter = (LLDBViewModelAdapter) fDebugSession
						.getModelAdapter(ILLDBViewerInputProvider.class);

				// Create the service tracker for DSF services
				if (fServicesTracker != null) {
					// The previous session's tracker is disposed before one is made for the new
					// session.
					fServicesTracker.dispose();
				}
				fServicesTracker = new DsfServicesTracker(
						LLDBPlugin.getBundleContext(), sessionId);

				// Must be set before debugSessionChanged, whose createListeners returns early
				// while the id is null.
				fDebugSessionId = sessionId;
				// We have a new context, process it and create listeners
				fTableTreeViewer.setContentProvider(getContentProvider());
				fTableTreeViewer.setLabelProvider(getLabelProvider());
				// The input is an array copied from the model at this moment.
				fTableTreeViewer.setInput(getContentProvider().getElements(null));

				// Clear the text view of previous session information
				fTextViewer.getTextWidget().setText(""); //$NON-NLS-1$

				// Enable the debug controls
				fRefreshView.setEnabled(true);
				
				debugSessionChanged();
			}
		} else if (fDebugSessionId != null) {
			// As on the attach path, listeners go first while the old id still resolves the
			// session.
			removeListeners();
			fDebugSessionId = null;
			if (fServicesTracker != null) {
				fServicesTracker.dispose();
				fServicesTracker = null;
			}
			
			// Disable the debug controls
			fRefreshView.setEnabled(false);
			
			// No new context, so clear the view
			debugSessionChanged();
		}
	}

	/**
	 * Debug session changed.
	 */
	private void debugSessionChanged() {
		// With no session, createListeners does nothing and updateContent only clears the widgets.
		createListeners();
		updateContent(false);
	}

	/**
	 * Creates the listeners.
	 */
	private void createListeners() {
		if (fDebugSessionId == null) {
			return;
		}
		// DSF service listeners are added on the session executor thread.
		fDebugSession.getExecutor().execute(new DsfRunnable() {
			public void run() {
				Debug.log("Added service event listener."); //$NON-NLS-1$
				fDebugSession.addServiceEventListener(EventsViewerView.this,
						null);
			}
		});
	}

	/**
	 * Removes the listeners.
	 */
	private void removeListeners() {
		// Nothing is removed when getSession finds no session for the current id.
		if (getSession() != null) {
			try {
				final DsfSession session = getSession();
				session.getExecutor().execute(new DsfRunnable() {
					public void run() {
						Debug.log("Removed service event listener"); //$NON-NLS-1$
						session.removeServiceEventListener(EventsViewerView.this);
					}
				});
			} catch (RejectedExecutionException e) {
				// Session shutdown
			}
		}
	}

	/**
	 * Gets the session.
	 * 
	 * @return the session
	 */
	private DsfSession getSession() {
		return DsfSession.getSession(fDebugSessionId);
	}

	/**
	 * Gets the service.
	 * 
	 * @param <V>
	 *            the value type
	 * @param serviceClass
	 *            the service class
	 * @return the service
	 */
	private <V> V getService(Class<V> serviceClass) {
		// Returns null before any session is attached and after detaching.
		if (fServicesTracker != null) {
			return fServicesTracker.getService(serviceClass);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org
	 * .eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {

		// The tree allows a single selection, so only the first element matters. An empty
		// selection gives null, which the instanceof check skips.
		EventViewElement newSelection = (EventViewElement) ((TreeSelection) event
				.getSelection()).getFirstElement();

		if (newSelection instanceof CLEvent) {
			CLEvent curSelect = (CLEvent) newSelection;

			// Each line is a localized label, ": ", the value and a newline; for example, id 7
			// gives the Id label followed by ": 7\n".
			String text_id = EventsViewerStrings.EventsViewerView_moreinfowindow_Id
					+ ": " + curSelect.getId() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			String text_callingContextId = EventsViewerStrings.EventsViewerView_moreinfowindow_ContextId
					+ ": " + curSelect.getContextId() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			String text_type = EventsViewerStrings.EventsViewerView_moreinfowindow_Type
					+ ": " + curSelect.getType() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			String text_status = EventsViewerStrings.EventsViewerView_moreinfowindow_Status
					+ ": " + curSelect.getStatus() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			
			String finalizedText = text_id + text_callingContextId + text_type
					+ text_status;

			// Update the style text
			fTextViewer.getTextWidget().setText(finalizedText);

		}

	}

}
