/*
 * Supplies text and an icon for the first column of the breakpoint table; any other column, or any
 * element that is not a CLBreakpoint, gets null. Enabled breakpoints show the kernel-breakpoint
 * icon. The label joins the kernel name with its context, program and id, showing "All" for
 * dynamic breakpoints, and appends [Conditional] and [Pending] tags.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the breakpoint viewer table
 */
public class BreakpointsLabelProvider extends ColumnLabelProvider implements ILabelProvider, ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		if (element instanceof CLBreakpoint) {
			CLBreakpoint bp = (CLBreakpoint) element;
			if (columnIndex == 0 && bp.isEnabled()) {
				return LLDBImageLoader.get("obj16/clkernelbreakpoint_obj.gif");
			}
		}

		return null;
	}

	/**
	 * Example: kernel "vadd", context 1, program 2, id 5, with a condition gives "vadd (Context:
	 * 1, Program: 2, ID: 5) [Conditional]". A dynamic one without a condition gives "vadd
	 * (Context: All, Program: All, ID: 5) [Pending]".
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof CLBreakpoint) {
			CLBreakpoint bp = (CLBreakpoint) element;
			if (columnIndex == 0) {
				String label = bp.getKernelName();
				if (!bp.isDynamicBreakpoint()) {
					label += " (Context: " + bp.getContextId() + ", Program: " + bp.getProgramId() + ", ID: "
							+ bp.getId() + ")";
				} else {
					label += " (Context: All, Program: All, ID: " + bp.getId() + ")";
				}

				if (bp.getConditionString() != null && bp.getConditionString().length() > 0)
					label += " [Conditional]";

				if (bp.isDynamicBreakpoint())
					label += " [Pending]";

				return label;
			}
		}

		return null;
	}

	/**
	 * Null leaves the row on the table's default background.
	 */
	public Color getBackground(Object element) {
		return null;
	}

}
