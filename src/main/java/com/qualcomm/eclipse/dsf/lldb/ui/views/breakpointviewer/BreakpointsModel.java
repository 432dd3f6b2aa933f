/*
 * Holds the breakpoints in insertion order and answers lookups by kernel. addBreakpoint does not
 * check for duplicates, so callers use doesBreakpointExist first. That method and removeBreakpoint
 * match through CLBreakpoint.equals.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import java.util.ArrayList;

/**
 * Breakpoint model that hold breakpoint information
 */
public class BreakpointsModel {

	private ArrayList<CLBreakpoint> fBreakpoints = new ArrayList<CLBreakpoint>();

	public BreakpointsModel() {

	}

	public ArrayList<CLBreakpoint> getElements() {
		// Returns a shallow copy of the list, so callers can iterate it while breakpoints are
		// added or removed.
		return (ArrayList<CLBreakpoint>) fBreakpoints.clone();
	}

	public void addBreakpoint(CLBreakpoint bp) {
		fBreakpoints.add(bp);
	}

	public void clear() {
		fBreakpoints.clear();
	}

	public void removeBreakpoint(CLBreakpoint bp) {
		fBreakpoints.remove(bp);
	}

	public boolean doesBreakpointExist(CLBreakpoint newBp) {
		return fBreakpoints.contains(newBp);
	}

	/**
	 * Matches on kernel id when the breakpoint has one, and otherwise on kernel name. A breakpoint
	 * made by name alone therefore counts for every kernel with that name.
	 */
	public int getBreakpointCountForKernel(CLKernel kernel) {
		int count = 0;
		for (CLBreakpoint bp : fBreakpoints) {
			if (bp.getKernelId() != null) {
				if (bp.getKernelId() == kernel.getId())
					count++;
			} else {
				if (bp.getKernelName().equals(kernel.getKernelName()))
					count++;
			}
		}

		return count;
	}

	/**
	 * Skips dynamic breakpoints and keeps a breakpoint only when its kernel, context and program
	 * ids all match the kernel's.
	 */
	public ArrayList<CLBreakpoint> getBreakpointsForKernel(CLKernel kernel) {
		ArrayList<CLBreakpoint> foundBreakpoints = new ArrayList<CLBreakpoint>();
		for (CLBreakpoint bp : fBreakpoints) {
			if (bp.isDynamicBreakpoint())
				continue;

			if (bp.getKernelId() == kernel.getId() && bp.getContextId() == kernel.getContextId()
					&& bp.getProgramId() == kernel.getProgramId()) {
				foundBreakpoints.add(bp);
			}
		}

		return foundBreakpoints;
	}

	/**
	 * Returns the breakpoints that isDynamicBreakpoint reports, the same ones the label provider
	 * tags [Pending].
	 */
	public ArrayList<CLBreakpoint> getBreakpointsForKernelThatDoesntYetExist() {
		ArrayList<CLBreakpoint> foundBreakpoints = new ArrayList<CLBreakpoint>();
		for (CLBreakpoint bp : fBreakpoints) {
			if (bp.isDynamicBreakpoint()) {
				foundBreakpoints.add(bp);
			}
		}

		return foundBreakpoints;

	}

}
