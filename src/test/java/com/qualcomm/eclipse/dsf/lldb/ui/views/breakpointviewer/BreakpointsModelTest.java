/*
 * Adds pending and kernel-bound breakpoints to a BreakpointsModel and checks counts and lists for
 * one kernel, then checks the label text and icon of the label provider.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import java.util.Arrays;

import org.junit.Test;

/** Breakpoints on kernels: pending ones by name for all contexts, the others on one kernel. */
public class BreakpointsModelTest {

	/**
	 * A null kernelId leaves kernel, context and program unset, which makes a pending breakpoint;
	 * otherwise it sits on context 1, program 1.
	 */
	private static CLBreakpoint breakpoint(String kernelName, Integer kernelId, String condition) {
		CLBreakpoint bp = new CLBreakpoint();
		bp.setKernelName(kernelName);
		bp.setEnabled(true);
		bp.setConditionalWorkItem(condition);
		if (kernelId != null) {
			bp.setKernelId(kernelId);
			bp.setContextId(1);
			bp.setProgramId(1);
		}
		return bp;
	}

	@Test
	public void kernelCountsPendingBreakpointsByNameAndOthersById() {
		CLKernel kernel = new CLKernel();
		kernel.setId(2);
		kernel.setContextId(1);
		kernel.setProgramId(1);
		kernel.setKernelFunctionName("vector_scale");
		BreakpointsModel model = new BreakpointsModel();
		CLBreakpoint onKernel = breakpoint("vector_scale", 2, "");
		model.addBreakpoint(breakpoint("vector_scale", null, ""));
		model.addBreakpoint(onKernel);
		model.addBreakpoint(breakpoint("vector_add", 1, ""));

		// 2 = the pending "vector_scale" matched by name plus onKernel matched by id 2;
		// "vector_add" on kernel 1 is not counted.
		assertEquals(2, model.getBreakpointCountForKernel(kernel));
		// The list per kernel holds only id-bound breakpoints, not pending ones matched by name.
		assertEquals(Arrays.asList(onKernel), model.getBreakpointsForKernel(kernel));
		assertEquals(1, model.getBreakpointsForKernelThatDoesntYetExist().size());
		model.removeBreakpoint(onKernel);
		// After removal only the pending breakpoint still counts for the kernel.
		assertEquals(1, model.getBreakpointCountForKernel(kernel));
	}

	@Test
	public void labelsTellPendingAndConditionalBreakpoints() {
		CLBreakpoint pending = breakpoint("blur", null, "get_global_id(0) == 3");
		pending.setId(4);
		BreakpointsLabelProvider labels = new BreakpointsLabelProvider();
		// A pending breakpoint shows "All" for context and program; a non-empty condition adds
		// [Conditional].
		assertEquals("blur (Context: All, Program: All, ID: 4) [Conditional] [Pending]", labels.getColumnText(pending, 0));
		CLBreakpoint set = breakpoint("blur", 3, "");
		set.setId(5);
		// An empty condition string adds no [Conditional] tag.
		assertEquals("blur (Context: 1, Program: 1, ID: 5)", labels.getColumnText(set, 0));
		// A breakpoint that was never enabled shows no breakpoint icon.
		assertNull(labels.getColumnImage(new CLBreakpoint(), 0));
	}
}
