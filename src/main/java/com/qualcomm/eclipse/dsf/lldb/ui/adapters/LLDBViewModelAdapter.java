/*
 * Extends the GDB view model adapter in two ways: it supplies dedicated view model providers for
 * six custom views, and it refreshes the views after a container suspends. Session events arrive
 * at eventDispatched, which calls updateViews. updateViews fetches the adapter registered on the
 * session, walks its active providers and refreshes the launch and variable ones.
 * createViewModelProvider picks a provider from the presentation context id and hands any other id
 * to the GDB parent. The session kept in fSession is what lets the active providers be looked up
 * again.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.adapters;

import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.DeviceInfoVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer.EventsVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.CLImageListVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.StateInspectorVMProvider;

import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.BufferedCommandControl;
import org.eclipse.cdt.dsf.debug.service.command.CommandCache;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.debug.ui.viewmodel.SteppingController;
import org.eclipse.cdt.dsf.debug.ui.viewmodel.variable.VariableVMProvider;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.internal.ui.viewmodel.GdbViewModelAdapter;
import org.eclipse.cdt.dsf.gdb.internal.ui.viewmodel.launch.LaunchVMProvider;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.IVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputProvider;

public class LLDBViewModelAdapter extends GdbViewModelAdapter {
	/**
	 * Kept so getModelAdapters can ask the session for its registered viewer input adapter.
	 */
	private DsfSession fSession;

	public LLDBViewModelAdapter(DsfSession session, SteppingController steppingController) {
		super(session, steppingController);
		fSession = session;
		Debug.log("View model adapter init.");
	}

	// Refresh the views whenever the whole container has suspended.
	@DsfServiceEventHandler
	public void eventDispatched(Object event) {
		// Every other event type is ignored, and failures are printed rather than thrown out of
		// the handler.
		if (event instanceof IRunControl.IContainerSuspendedDMEvent) {
			try {
				updateViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns whichever adapter the session has registered for IViewerInputProvider, not
	 * necessarily this instance; the cast fails with ClassCastException if that adapter is not a
	 * GdbViewModelAdapter.
	 */
	public GdbViewModelAdapter getModelAdapters() throws ClassNotFoundException {
		return (GdbViewModelAdapter) fSession.getModelAdapter(IViewerInputProvider.class);
	}

	/**
	 * Builds a buffered command control and command cache over the session's command service and
	 * resets that cache, then refreshes the providers. Any exception along the way is logged with
	 * its text instead of propagating.
	 */
	private void updateViews() {
		try {
			// The tracker is needed only for this single service lookup, so it is disposed
			// straight after.
			DsfServicesTracker tracker = new DsfServicesTracker(GdbPlugin.getBundleContext(), getSession().getId());
			ICommandControlService commandControl = tracker.getService(ICommandControlService.class);
			tracker.dispose();
			BufferedCommandControl bufferedCommandControl = new BufferedCommandControl(commandControl,
					getSession().getExecutor(), 2);
			CommandCache containerCommandCache = new CommandCache(getSession(), bufferedCommandControl);
			containerCommandCache.reset();
			// Providers that are neither launch nor variable providers are not refreshed
			// themselves, but the workspace refresh below still runs once for each of them.
			for (IVMProvider p : getModelAdapters().getActiveProviders()) {
				if (p instanceof LaunchVMProvider) {
					((LaunchVMProvider) p).refresh();
				}

				if (p instanceof VariableVMProvider) {
					((VariableVMProvider) p).refresh();
				}
				LLDBPlugin.refreshWorkspace();
				LLDBPlugin.refreshWorkspace();
			}
			Debug.log("Force resetting cache.");
		} catch (Exception e) {
			Debug.log("Unable to refresh the views: " + e);
		}
	}

	@Override
	protected IVMProvider createViewModelProvider(IPresentationContext context) {
		Debug.log("createViewModelProvider function called.");
		// Ids must match exactly. For example, a context with the kernel viewer id gets a
		// KernelVMProvider built from this adapter, the context and the session. Any unmatched id,
		// such as a standard debug view, falls through to the GDB providers.
		if ("com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.DeviceInfoView".equals(context.getId())) {
			return new DeviceInfoVMProvider(this, context, getSession());
		} else if ("com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.ImageViewerView".equals(context.getId())) {
			return new CLImageListVMProvider(this, context, getSession());
		} else if ("com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelViewerView".equals(context.getId())) {
			return new KernelVMProvider(this, context, getSession());
		} else if ("com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer.EventsViewerView".equals(context.getId())) {
			return new EventsVMProvider(this, context, getSession());
		} else if ("com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.StateInspectorView".equals(context.getId())) {
			return new StateInspectorVMProvider(this, context, getSession());
		} else if ("com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsViewerView".equals(context.getId())) {
			return new BreakpointsVMProvider(this, context, getSession());
		}
		return super.createViewModelProvider(context);
	}
}
