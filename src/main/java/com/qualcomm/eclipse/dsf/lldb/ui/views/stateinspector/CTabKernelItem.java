package com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;

/**
 * Tab showing one kernel's state text. The tab title is the kernel name, which refresh sets.
 */
public class CTabKernelItem extends CTabItem {

	public static final String DEFAULT_KERNEL_STATE = "Loading...";

	/**
	 * Kernel state shown by this tab item.
	 */
	private CLKernelState fKernelState;

	/**
	 * StyledText for formatting the kernel's state string.
	 */
	private StyledText fTextView;

	/**
	 * Constructor accepts the parent and style of the base class plus the
	 * kernel state to display.
	 */
	public CTabKernelItem(CTabFolder parent, int style, CLKernelState kernelState) {
		super(parent, style);

		this.fKernelState = kernelState;

		// Define this item content control.
		TextViewer textViewer = new TextViewer(parent, SWT.NULL);
		// The viewer is created on the folder because a CTabItem is not a Composite. setControl
		// below attaches it to this tab.
		StyledText styledTextKernelInspect = textViewer.getTextWidget();
		styledTextKernelInspect.setTopMargin(5);
		// Disabled and read-only, so the text only displays the state and cannot be edited.
		styledTextKernelInspect.setEnabled(false);
		styledTextKernelInspect.setIndent(5);
		styledTextKernelInspect.setDoubleClickEnabled(false);
		styledTextKernelInspect.setEditable(false);
		styledTextKernelInspect.setText(DEFAULT_KERNEL_STATE);
		fTextView = styledTextKernelInspect;

		setControl(textViewer.getControl());
		// Disposing a CTabItem does not dispose its control, so this listener disposes the viewer
		// with the tab.
		addDisposeListener(e -> textViewer.getControl().dispose());
	}

	/**
	 * Returns the current kernel monitored by this tab item.
	 * 
	 * @return The kernel monitored by this tab item.
	 */
	public CLKernelState getKernelState() {
		return fKernelState;
	}

	/**
	 * Public API, sets the current kernel monitored by this tab item.
	 * 
	 * @param kernelState
	 *            The kernel state to be monitored by this tab item.
	 */
	public void setKernelState(CLKernelState kernelState) {
		this.fKernelState = kernelState;
	}

	/**
	 * Returns the current text displayed on this item. In this case, it is the
	 * given kernel's name.
	 * 
	 * @return Kernel name that this tab item is currently monitoring.
	 */
	@Override
	public String getText() {

		// Without a kernel state, the title reads as the loading placeholder.
		if (fKernelState == null) {
			return DEFAULT_KERNEL_STATE;
		}
		return (super.getText());
	}

	/**
	 * Refreshes the data that's displayed for this tab item.
	 */
	public void refresh() {
		// Requires a kernel state that holds a kernel. layout(true, true) re-lays out all
		// descendants so that the new text size is used.
		setText(fKernelState.getKernel().getKernelName());

		fTextView.setText(fKernelState.getState());
		getParent().layout(true, true);
	}

}
