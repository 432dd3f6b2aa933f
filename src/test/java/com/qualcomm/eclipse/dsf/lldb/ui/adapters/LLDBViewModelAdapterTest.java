/*
 * Checks the view model adapter of an LLDB-MI session and its refresh path. The first test looks
 * up a provider for each of six view ids and expects the matching provider class, then the very
 * same instance on a second lookup with the same context. The second test registers a GDB
 * view-model adapter whose providers only count a latch down on refresh, creates one provider,
 * runs completeInitialization of the session's control service as a query, and waits for that
 * refresh. Each test ends its session in finally, so a failed assertion still shuts the session
 * down.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.adapters;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qualcomm.eclipse.dsf.lldb.TestPlatform;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.DeviceInfoVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer.EventsVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.CLImageListVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.StateInspectorVMProvider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.debug.ui.viewmodel.variable.VariableVMProvider;
import org.eclipse.cdt.dsf.gdb.internal.ui.viewmodel.GdbViewModelAdapter;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.IVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.junit.Test;

@SuppressWarnings("restriction")
public class LLDBViewModelAdapterTest {

	@Test
	public void eachViewGetsItsProviderOncePerContext() throws Exception {
		DsfSession session = TestPlatform.startSession(TestPlatform.LLDB_MI);
		try {
			// The cast throws ClassCastException, failing the test, if the session's adapter for
			// this interface is of another type.
			LLDBViewModelAdapter adapter = (LLDBViewModelAdapter) session.getModelAdapter(ILLDBViewerInputProvider.class);
			String views = "com.qualcomm.eclipse.dsf.lldb.ui.views.";
			// providers and ids are parallel arrays: entry i of one must match entry i of the
			// other; index 0, for example, pairs DeviceInfoVMProvider with
			// "deviceinfo.DeviceInfoView".
			Class<?>[] providers = { DeviceInfoVMProvider.class, CLImageListVMProvider.class, KernelVMProvider.class,
					EventsVMProvider.class, StateInspectorVMProvider.class, BreakpointsVMProvider.class };
			String[] ids = { "deviceinfo.DeviceInfoView", "imageviewer.ImageViewerView", "kernelviewer.KernelViewerView",
					"eventviewer.EventsViewerView", "stateinspector.StateInspectorView", "breakpointviewer.BreakpointsViewerView" };
			for (int i = 0; i < ids.length; i++) {
				PresentationContext context = new PresentationContext(views + ids[i]);
				IVMProvider provider = adapter.getVMProvider(context);
				// The view id is the assertion message, so a failure names the view whose provider
				// had the wrong class.
				assertTrue(ids[i], providers[i].isInstance(provider));
				// The same context object must give the same provider, so the adapter has to keep
				// the provider it made rather than build one per lookup.
				assertSame(provider, adapter.getVMProvider(context));
			}
		} finally {
			TestPlatform.endSession(session);
		}
	}

	@Test
	public void aSuspendedEventRefreshesTheSessionsProviders() throws Exception {
		final DsfSession session = TestPlatform.startSession(TestPlatform.LLDB_MI);
		final CountDownLatch refreshed = new CountDownLatch(1);
		try {
			GdbViewModelAdapter views = new GdbViewModelAdapter(session, null) {
				@Override
				protected IVMProvider createViewModelProvider(IPresentationContext context) {
					return new VariableVMProvider(this, context, session) {
						@Override
						public void refresh() {
							refreshed.countDown();
						}
					};
				}
			};
			session.registerModelAdapter(IViewerInputProvider.class, views);
			// Providers are made on first lookup; without this call no provider would exist to be
			// refreshed.
			views.getVMProvider(new PresentationContext("org.eclipse.debug.ui.VariableView"));

			// The device stops again: the backend reports *stopped.
			TestPlatform.run(session, new Query<Object>() {
				@Override
				protected void execute(DataRequestMonitor<Object> rm) {
					TestPlatform.service(session, IGDBControl.class).completeInitialization(rm);
				}
			});
			// await gives false after ten seconds without a refresh, so the test fails instead of
			// hanging.
			assertTrue(refreshed.await(10, TimeUnit.SECONDS));
		} finally {
			TestPlatform.endSession(session);
		}
	}
}
