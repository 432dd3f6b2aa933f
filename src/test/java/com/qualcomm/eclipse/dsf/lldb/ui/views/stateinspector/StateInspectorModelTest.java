/*
 * Monitors kernels in a StateInspectorModel and checks that monitors are keyed by kernel, that
 * state updates only reach monitored kernels, and that removal empties the model.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import org.junit.Test;

/** One monitor per kernel: a new state replaces a monitored kernel's, closing its tab stops it. */
public class StateInspectorModelTest {

	private static CLKernel kernel(int id) {
		CLKernel kernel = new CLKernel();
		kernel.setId(id);
		kernel.setKernelFunctionName("k" + id);
		return kernel;
	}

	@Test
	public void monitorsAreKeptPerKernel() {
		StateInspectorModel model = new StateInspectorModel();
		model.monitorNewKernel(kernel(1));
		// A second, equal kernel 1 does not add a second monitor.
		model.monitorNewKernel(kernel(1));
		// A state for kernel 2, which has no monitor, is dropped rather than starting one.
		model.updateMonitor(new CLKernelState(kernel(2), "not monitored"));
		assertEquals(1, model.getKernelStateMonitors().size());

		model.updateMonitor(new CLKernelState(kernel(1), "running"));
		// The monitors come back as entries whose value carries the latest state.
		assertEquals("running", model.getKernelStateMonitors().iterator().next().getValue().getState());

		// Removal works with a new but equal kernel object.
		model.removeKernelStateMonitor(kernel(1));
		assertTrue(model.getKernelStateMonitors().isEmpty());
	}
}
