/*
 * Shows the OpenCL devices that the debug session's LLDBOpenCLControl service reports, listed in a
 * table, and the key/value features of the selected device in a read-only text pane below the
 * table. The view follows the Debug view's selection. updateDebugContext takes the selected DSF
 * context, and setDebugContext either switches to that context's session or clears the view. A
 * switch replaces the services tracker, the content provider and the service event listener. Each
 * session switch, each suspended event and each press of Refresh calls updateContent.
 * updateContent runs a Query on the session executor and copies the device data it gets back into
 * CLDevice rows on the UI thread.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLDevice;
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
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * 
 *         The Device Info view: the OpenCL devices of the targeted process
 *         and the features of the selected one.
 */
@SuppressWarnings({ "restriction" })
public class DeviceInfoView extends ViewPart implements IViewPart,
		DsfSession.SessionEndedListener, ISelectionChangedListener {

	/** The Constant ID_CL_DEVICE_INFO_VIEW. */
	public static final String ID_CL_DEVICE_INFO_VIEW = "com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.DeviceInfoView";

	// Its VM provider for fPresentationContext is cast to DeviceInfoVMProvider and serves as the
	// table's content provider, so it must be set for the current session before
	// getContentProvider is called.
	private LLDBViewModelAdapter fModelAdapter;
	private PresentationContext fPresentationContext;
	// fDebugSession and fDebugSessionId together identify the shown session; updateContent treats
	// either being null as no session and clears the widgets.
	private DsfSession fDebugSession;
	// Holds the services of the current session; it is disposed and replaced on every session
	// switch, and getService returns null while it is null.
	private DsfServicesTracker fServicesTracker;
	private String fDebugSessionId;

	private TableViewer fDeviceViewer;
	private TextViewer fTextViewer;
	private Action fRefreshView;
	// Kept in a field so dispose can remove the same instance it registered on the Debug view.
	private ISelectionListener fDebugViewListener;

	// Every change of the Debug view's selection re-reads the global debug context rather than
	// using the selection passed in.
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		fDebugViewListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection s) {
				updateDebugContext();
			}
		};
		site.getPage().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW,
				fDebugViewListener);
	}

	@Override
	public void dispose() {
		// The selection listener and the session-ended listener are removed before
		// setDebugContext(null) tears down session state, so neither calls back into a view being
		// disposed.
		getSite().getPage().removeSelectionListener(
				IDebugUIConstants.ID_DEBUG_VIEW, fDebugViewListener);
		DsfSession.removeSessionEndedListener(this);
		setDebugContext(null);
		super.dispose();
	}

	// DSF delivers service events here once debugSessionChanged has registered the view; only
	// suspended events reload the device list.
	@DsfServiceEventHandler
	public void eventDispatched(IDMEvent<?> event) {
		if (event instanceof IRunControl.ISuspendedDMEvent) {
			Debug.log("Event dispatched received - " + event.getClass().toString()); //$NON-NLS-1$
			updateContent();
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new FillLayout());
		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);

		// The devices, by their label
		fDeviceViewer = new TableViewer(sashForm, SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
		fDeviceViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// The content provider supplies CLDevice rows, so the cast holds for every element
				// it adds.
				return ((CLDevice) element).getLabel();
			}

			@Override
			public Image getImage(Object element) {
				return LLDBImageLoader.get("obj16/cldevice_obj.gif");
			}
		});
		// The view itself handles table selection in selectionChanged at the end, filling the text
		// pane.
		fDeviceViewer.addSelectionChangedListener(this);

		// The features of the selected device
		fTextViewer = new TextViewer(sashForm, SWT.NONE);
		fTextViewer.getTextWidget().setLeftMargin(10);
		fTextViewer.getTextWidget().setEditable(false);
		// The text pane uses the widget background color so that, being read-only, it does not
		// look editable.
		fTextViewer.getControl().setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		sashForm.setWeights(new int[] { 1, 1 });

		// Icon-only push button; it stays disabled until a session is shown (enabled by
		// setDebugContext, disabled again when the context clears).
		fRefreshView = new Action("", Action.AS_PUSH_BUTTON) { //$NON-NLS-1$
			@Override
			public void run() {
				updateContent();
			}
		};
		fRefreshView.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/refresh_tsk.gif")));
		fRefreshView.setToolTipText("Refresh the view.");
		fRefreshView.setEnabled(false);
		getViewSite().getActionBars().getToolBarManager().add(fRefreshView);

		DsfSession.addSessionEndedListener(this);
		// Must exist before updateDebugContext runs, because setDebugContext calls
		// getContentProvider, which looks up the provider by this context.
		fPresentationContext = new PresentationContext(ID_CL_DEVICE_INFO_VIEW);
		updateDebugContext();
	}

	public void setFocus() {
		fDeviceViewer.getControl().setFocus();
	}

	// Called for every ending session, so only the shown session's id matters; the teardown is
	// posted to the UI thread because it touches widgets and the toolbar action.
	public void sessionEnded(DsfSession session) {
		if (session.getId().equals(fDebugSessionId)) {
			fDeviceViewer.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					setDebugContext(null);
				}
			});
		}
	}

	/**
	 * Asks the backend for the devices and lists them.
	 */
	private void updateContent() {
		// Example: after the shown session ends, fDebugSessionId is null, so the table input and
		// text are cleared and no query is sent.
		if (fDebugSessionId == null || fDebugSession == null) {
			fDeviceViewer.setInput(null);
			fTextViewer.getTextWidget().setText(""); //$NON-NLS-1$
			return;
		}
		// The Query is finished with rm.done() right after the request is issued, so nothing waits
		// for the device data; the data arrives later through the inner monitor.
		Query<String> devicesQuery = new Query<String>() {
			@Override
			protected void execute(final DataRequestMonitor<String> rm) {
				LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);
				clDeviceControl.getDeviceInfoData(null,
						new DataRequestMonitor<List<IDMDataCLDevice>>(fDebugSession.getExecutor(), rm) {

							@Override
							protected void handleSuccess() {
								// handleSuccess runs on the session executor, so the widget
								// updates are posted to the display thread with asyncExec.
								final List<IDMDataCLDevice> devices = getData();
								fDeviceViewer.getControl().getDisplay().asyncExec(new Runnable() {
									public void run() {
										// The provider is emptied before refilling so a second
										// refresh does not duplicate rows; each immutable device
										// is copied into a new CLDevice carrying its label and its
										// Flag objects.
										getContentProvider().clear();
										for (IDMDataCLDevice device : devices) {
											CLDevice newDevice = new CLDevice();
											newDevice.setLabel(device.getLabel());
											for (CLDevice.Flag flag : device.getFlags()) {
												newDevice.setFlag(flag);
											}
											getContentProvider().addDevice(newDevice);
										}
										// The text is cleared because it may show the features of
										// a device from the previous list.
										fDeviceViewer.refresh();
										fTextViewer.getTextWidget().setText(""); //$NON-NLS-1$
									}
								});
							}

							@Override
							protected void handleError() {
								// On error the table keeps its previous rows; the failure is only
								// logged.
								Debug.log("Unable to read the device info. " + getStatus().getMessage()); //$NON-NLS-1$
							}
						});
				rm.done();
			}
		};
		try {
			// The executor rejects work once the session has shut down; that case is logged
			// instead of thrown.
			fDebugSession.getExecutor().execute(devicesQuery);
		} catch (RejectedExecutionException e) {
			Debug.log("Unable to execute device info query. " + e.getLocalizedMessage());
		}
	}

	private DeviceInfoVMProvider getContentProvider() {
		return (DeviceInfoVMProvider) fModelAdapter.getVMProvider(fPresentationContext);
	}

	private void updateDebugContext() {
		IAdaptable debugContext = DebugUITools.getDebugContext();
		// Only an IDMVMContext carries a DSF session id; any other selection, or none, is treated
		// as no context and clears the view.
		setDebugContext(debugContext instanceof IDMVMContext ? (IDMVMContext) debugContext : null);
	}

	private void setDebugContext(IDMVMContext vmContext) {
		if (vmContext != null) {
			IDMContext dmContext = vmContext.getDMContext();
			String sessionId = dmContext.getSessionId();
			// Selecting another element of the already shown session changes nothing and sends no
			// query. removeListeners runs while fDebugSessionId still names the old session, which
			// it needs to find that session.
			if (!sessionId.equals(fDebugSessionId)) {
				removeListeners();
				fDebugSession = DsfSession.getSession(sessionId);
				// getSession returns null for a session that no longer exists; the method then
				// stops before any field but fDebugSession changes.
				if (fDebugSession == null) {
					return;
				}
				fModelAdapter = (LLDBViewModelAdapter) fDebugSession
						.getModelAdapter(ILLDBViewerInputProvider.class);
				if (fServicesTracker != null) {
					fServicesTracker.dispose();
				}
				fServicesTracker = new DsfServicesTracker(LLDBPlugin.getBundleContext(), sessionId);
				fDebugSessionId = sessionId;
				fDeviceViewer.setContentProvider(getContentProvider());
				// The session object is the table input from which the content provider produces
				// its rows.
				fDeviceViewer.setInput(fDebugSession);
				fRefreshView.setEnabled(true);
				debugSessionChanged();
			}
		} else if (fDebugSessionId != null) {
			// This branch runs only if a session was shown; once fDebugSessionId is null,
			// updateContent takes its clearing branch.
			removeListeners();
			fDebugSessionId = null;
			if (fServicesTracker != null) {
				fServicesTracker.dispose();
				fServicesTracker = null;
			}
			fRefreshView.setEnabled(false);
			updateContent();
		}
	}

	private void debugSessionChanged() {
		// The listener is added on the session executor; with a null filter every service event
		// reaches eventDispatched, which keeps only suspended events.
		fDebugSession.getExecutor().execute(new DsfRunnable() {
			public void run() {
				fDebugSession.addServiceEventListener(DeviceInfoView.this, null);
			}
		});
		updateContent();
	}

	private void removeListeners() {
		// Looks up the session by fDebugSessionId, so it must be called before that id changes. A
		// rejected execution means the executor already shut down with the session, leaving no
		// listener to remove.
		final DsfSession session = DsfSession.getSession(fDebugSessionId);
		if (session != null) {
			try {
				session.getExecutor().execute(new DsfRunnable() {
					public void run() {
						session.removeServiceEventListener(DeviceInfoView.this);
					}
				});
			} catch (RejectedExecutionException e) {
				// Session shutdown
			}
		}
	}

	private <V> V getService(Class<V> serviceClass) {
		// Returns null when no session is shown, because the tracker is cleared with the session.
		return fServicesTracker != null ? fServicesTracker.getService(serviceClass) : null;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// The table allows single selection only; an empty selection or a non-CLDevice element
		// leaves the text unchanged.
		Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (selected instanceof CLDevice) {
			CLDevice device = (CLDevice) selected;
			// Example: label "GPU0" with the flag CL_DEVICE_TYPE = CL_DEVICE_TYPE_GPU gives
			// "GPU0\n\nFeatures:\n\t- CL_DEVICE_TYPE: CL_DEVICE_TYPE_GPU\n".
			String output = device.getLabel() + "\n\nFeatures:\n";
			for (CLDevice.Flag flag : device.getFlags()) {
				output += "\t- " + flag.getKey() + ": " + flag.getValue() + "\n";
			}
			fTextViewer.getTextWidget().setText(output);
		}
	}
}
