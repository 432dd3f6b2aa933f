/*
 * Builds and runs a modal SWT dialog that collects an OpenCL kernel breakpoint: context, program,
 * kernel, device types and an optional work-item condition. Each open overload builds the widgets
 * with createContents, shows and centers the shell with init, fills the combos, and then spins the
 * display event loop until the shell is disposed, returning fResult. The Set Breakpoint button
 * runs validateInput and then generateBreakpointFromWindow, which stores a CLBreakpoint in fResult
 * before closing. Cancel or the close box dispose the shell without setting fResult. In the
 * provider overload, picking a context refills the program combo, and the first program's kernels,
 * from the provider's model, with each item's text used as its setData key.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLContext;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLProgram;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelVMProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Breakpoint creation window
 */
public class BreakPointWindow extends Dialog {

	/**
	 * Created with no parent shell and application-modal style. Closing it disposes it, which is
	 * what ends the event loops in both open overloads.
	 */
	private Shell fShell = new Shell(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE);
	private Display fDisplay;
	/**
	 * Written only by generateBreakpointFromWindow, so it stays null when the dialog is dismissed
	 * without a valid Set Breakpoint.
	 */
	private CLBreakpoint fResult;
	private Text fTextConditionalBreakpoint;
	private Combo fComboKernel;
	private Combo fComboContext;
	private Combo fComboProgram;
	private Button fBtnDeviceTypeAccelerator;
	private Button fBtnDeviceTypeCPU;
	private Button fBtnDeviceTypeGPU;
	private Button fBtnDeviceTypeALL;

	private Button fBtnConditionalOnWorkitem;
	private Button fBtnSetBreakpoint;
	/**
	 * Assigned only by the provider overload of open; the combo-refill methods read its model.
	 */
	private KernelVMProvider fKernelProvider;
	private CLabel fLblWorkConditionalWarning;

	public BreakPointWindow(Shell parent) {
		super(parent);
	}

	/**
	 * Opens pre-bound to one kernel. The three combos hold just that kernel's context id, program
	 * id and name, and stay disabled. The kernel object is stored as data under its name so
	 * getSelectedKernel can supply its id. SWT.READ_ONLY keeps the kernel combo from being edited.
	 * Blocks until the dialog closes.
	 */
	public CLBreakpoint open(CLKernel selectedKernel) {
		createContents(SWT.READ_ONLY);
		init();

		fComboContext.setEnabled(false);
		fComboProgram.setEnabled(false);
		fComboKernel.setEnabled(false);

		// String concatenation gives the decimal text that generateBreakpointFromWindow later
		// parses back with Integer.parseInt.
		fComboContext.setItems(new String[] { "" + selectedKernel.getContextId() });
		fComboContext.select(0);
		fComboProgram.setItems(new String[] { selectedKernel.getProgramId() + "" });
		fComboProgram.select(0);
		fComboKernel.setItems(new String[] { selectedKernel.getKernelName() + "" });
		fComboKernel.setData(selectedKernel.getKernelName() + "", selectedKernel);
		fComboKernel.select(0);

		// Nested event loop; it returns only once Set Breakpoint or Cancel has disposed the shell.
		while (!fShell.isDisposed()) {
			if (!fDisplay.readAndDispatch()) {
				fDisplay.sleep();
			}
		}

		return fResult;
	}

	/**
	 * Opens for choosing from the provider's model. The kernel combo is created with SWT.NONE, so
	 * a kernel name that is not in the list can be typed in.
	 */
	public CLBreakpoint open(KernelVMProvider kernelProvider) {
		createContents(SWT.NONE);
		init();

		this.fKernelProvider = kernelProvider;

		// Set the title appropriately.
		fShell.setText("Set Breakpoint on Kernel Function Name");
		createContextComboItems();
		// Selecting in code does not raise the selection listener, so programs stay empty and
		// disabled until a context is picked, while the kernel combo is left open for typing.
		fComboContext.select(0);
		fComboKernel.setEnabled(true);
		fComboKernel.setFocus();

		while (!fShell.isDisposed()) {
			if (!fDisplay.readAndDispatch()) {
				fDisplay.sleep();
			}
		}

		return fResult;
	}

	/**
	 * Lists "All" first and then each context id, mapping the id text to its CLContext. "All"
	 * carries no data, so the context listener treats it as the any-context case.
	 */
	private void createContextComboItems() {
		this.fComboContext.removeAll();
		this.fComboContext.add("All");

		for (CLContext context : fKernelProvider.getModel().getContexts()) {
			fComboContext.add(context.getId() + "");
			fComboContext.setData(context.getId() + "", context);
			fComboContext.select(0);
		}

		if (fComboContext.getItemCount() == 0) {
			this.fComboContext.setEnabled(false);
		} else {
			this.fComboContext.setEnabled(true);
		}
	}

	/**
	 * Clears both dependent combos, then lists every program of the context but loads kernels only
	 * for the first, matching select(0). For example, programs 3 and 7 show "3" selected with
	 * program 3's kernels. With no programs, both combos are disabled and the kernel text stays
	 * empty, so validateInput rejects it.
	 */
	private void createProgramComboItems(CLContext context) {
		this.fComboProgram.removeAll();
		this.fComboKernel.removeAll();

		int i = 0;
		for (CLProgram program : fKernelProvider.getModel().getPrograms(context)) {
			fComboProgram.add(program.getId() + "");
			fComboProgram.setData(program.getId() + "", program);
			fComboProgram.select(0);

			if (i == 0) {
				createKernelComboItems(program);
			}

			i++;
		}

		if (fComboProgram.getItemCount() == 0) {
			this.fComboProgram.setEnabled(false);
			this.fComboKernel.setEnabled(false);
		} else {
			this.fComboProgram.setEnabled(true);
		}
	}

	/**
	 * Kernels are keyed by getLabel, and that label text becomes the breakpoint's kernel name. Two
	 * kernels with the same label share one data key, so getData returns the one added last.
	 */
	private void createKernelComboItems(CLProgram program) {
		this.fComboKernel.removeAll();

		for (CLKernel kernel : fKernelProvider.getModel().getKernels(program)) {
			fComboKernel.add(kernel.getLabel());
			fComboKernel.setData(kernel.getLabel(), kernel);
			fComboKernel.select(0);
		}

		if (fComboKernel.getItemCount() == 0) {
			this.fComboKernel.setEnabled(false);
		} else {
			this.fComboKernel.setEnabled(true);
		}
	}

	/**
	 * comboStyle affects only the kernel combo; the context and program combos are always
	 * read-only.
	 */
	private void createContents(int comboStyle) {
		fShell.setSize(570, 270);
		fShell.setText("Set Kernel Breakpoint");

		fComboContext = new Combo(fShell, SWT.READ_ONLY);
		fComboContext.setBounds(68, 10, 194, 23);
		fComboContext.setEnabled(false);
		fComboContext.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Looks up the data stored under the visible text. "All" has none, so the else
				// branch disables the program combo and enables the kernel combo for free typing.
				Object o = fComboContext.getData(fComboContext.getText());

				if (o instanceof CLContext) {
					CLContext context = (CLContext) o;
					createProgramComboItems(context);
				} else {
					fComboProgram.setEnabled(false);
					fComboKernel.setEnabled(true);
				}
			}
		});

		fComboProgram = new Combo(fShell, SWT.READ_ONLY);
		fComboProgram.setBounds(335, 10, 217, 23);
		fComboProgram.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				Object o = fComboProgram.getData(fComboProgram.getText());

				if (o instanceof CLProgram) {
					CLProgram program = (CLProgram) o;
					createKernelComboItems(program);
				}
			}
		});
		fComboProgram.setEnabled(false);

		fComboKernel = new Combo(fShell, comboStyle);
		fComboKernel.setBounds(68, 39, 484, 23);
		fComboKernel.setEnabled(false);

		fBtnConditionalOnWorkitem = new Button(fShell, SWT.CHECK);
		fBtnConditionalOnWorkitem.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checking the box unlocks the condition text, disables the device-type boxes and
				// the context and program combos, and shows the red note. Unchecking clears the
				// text so no stale condition remains. The device boxes keep their checked state,
				// so with ALL checked the breakpoint still gets the ALL type.
				if (fBtnConditionalOnWorkitem.getSelection()) {
					fTextConditionalBreakpoint.setEnabled(true);
					fBtnDeviceTypeGPU.setEnabled(false);
					fBtnDeviceTypeCPU.setEnabled(false);
					fBtnDeviceTypeAccelerator.setEnabled(false);
					fBtnDeviceTypeALL.setEnabled(false);

					fComboContext.setEnabled(false);
					fComboProgram.setEnabled(false);
					fLblWorkConditionalWarning.setVisible(true);
				} else {
					fTextConditionalBreakpoint.setEnabled(false);
					fTextConditionalBreakpoint.setText("");

					fBtnDeviceTypeGPU.setEnabled(true);
					fBtnDeviceTypeCPU.setEnabled(true);
					fBtnDeviceTypeAccelerator.setEnabled(true);
					fBtnDeviceTypeALL.setEnabled(true);

					fComboContext.setEnabled(true);
					fComboProgram.setEnabled(true);
					fLblWorkConditionalWarning.setVisible(false);
				}
			}
		});
		fBtnConditionalOnWorkitem.setBounds(10, 163, 172, 16);
		fBtnConditionalOnWorkitem.setText("Conditional on Work-Item:");

		fTextConditionalBreakpoint = new Text(fShell, SWT.BORDER);
		fTextConditionalBreakpoint.setEnabled(false);
		fTextConditionalBreakpoint.setBounds(188, 161, 364, 21);

		CLabel lblKernelLabel = new CLabel(fShell, SWT.NONE);
		lblKernelLabel.setBounds(10, 39, 52, 21);
		lblKernelLabel.setText("Kernel:");

		CLabel lblContextLabel = new CLabel(fShell, SWT.NONE);
		lblContextLabel.setBounds(10, 10, 61, 21);
		lblContextLabel.setText("Context:");

		CLabel lblProgramLabel = new CLabel(fShell, SWT.NONE);
		lblProgramLabel.setText("Program:");
		lblProgramLabel.setBounds(268, 10, 61, 21);

		Group grpBreakpointTypes = new Group(fShell, SWT.NONE);
		grpBreakpointTypes.setText("Breakpoint Types");
		grpBreakpointTypes.setBounds(10, 78, 542, 74);

		// GPU, CPU and Accelerator start unchecked and disabled because ALL is checked at the end
		// of this method; the ALL listener unlocks them when ALL is cleared.
		fBtnDeviceTypeGPU = new Button(grpBreakpointTypes, SWT.CHECK);
		fBtnDeviceTypeGPU.setBounds(17, 24, 259, 16);
		fBtnDeviceTypeGPU.setText("CL_DEVICE_TYPE_GPU");
		fBtnDeviceTypeGPU.setSelection(false);
		fBtnDeviceTypeGPU.setEnabled(false);

		fBtnDeviceTypeCPU = new Button(grpBreakpointTypes, SWT.CHECK);
		fBtnDeviceTypeCPU.setBounds(300, 24, 228, 16);
		fBtnDeviceTypeCPU.setText("CL_DEVICE_TYPE_CPU");
		fBtnDeviceTypeCPU.setSelection(false);
		fBtnDeviceTypeCPU.setEnabled(false);

		fBtnDeviceTypeAccelerator = new Button(grpBreakpointTypes, SWT.CHECK);
		fBtnDeviceTypeAccelerator.setBounds(17, 46, 259, 16);
		fBtnDeviceTypeAccelerator.setText("CL_DEVICE_TYPE_ACCELERATOR");
		fBtnDeviceTypeAccelerator.setSelection(false);
		fBtnDeviceTypeAccelerator.setEnabled(false);

		fBtnSetBreakpoint = new Button(fShell, SWT.NONE);
		fBtnSetBreakpoint.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				createBreakpoint();
			}
		});
		fBtnSetBreakpoint.setBounds(445, 207, 107, 25);
		fBtnSetBreakpoint.setText("&Set Breakpoint");

		Button btnCancelButton = new Button(fShell, SWT.NONE);
		btnCancelButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				fShell.close();
			}
		});
		btnCancelButton.setBounds(364, 207, 75, 25);
		btnCancelButton.setText("&Cancel");

		fLblWorkConditionalWarning = new CLabel(fShell, SWT.NONE);
		fLblWorkConditionalWarning.setBounds(10, 207, 400, 21);
		fLblWorkConditionalWarning.setText("Note: Conditional breakpoints run on all device and contexts.");
		fLblWorkConditionalWarning.setForeground(fShell.getDisplay().getSystemColor(SWT.COLOR_RED));
		fLblWorkConditionalWarning.setVisible(false);

		// Checking ALL forces the other three on and locks them. Unchecking leaves only GPU
		// checked, so at least one type is still selected and validateInput's device check passes.
		fBtnDeviceTypeALL = new Button(grpBreakpointTypes, SWT.CHECK);
		fBtnDeviceTypeALL.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (fBtnDeviceTypeALL.getSelection()) {
					fBtnDeviceTypeCPU.setSelection(true);
					fBtnDeviceTypeGPU.setSelection(true);
					fBtnDeviceTypeAccelerator.setSelection(true);

					// Shouldn't be selectable.
					fBtnDeviceTypeCPU.setEnabled(false);
					fBtnDeviceTypeGPU.setEnabled(false);
					fBtnDeviceTypeAccelerator.setEnabled(false);
				} else {
					fBtnDeviceTypeCPU.setSelection(false);
					fBtnDeviceTypeGPU.setSelection(true);
					fBtnDeviceTypeAccelerator.setSelection(false);

					// Should be selectable.
					fBtnDeviceTypeCPU.setEnabled(true);
					fBtnDeviceTypeGPU.setEnabled(true);
					fBtnDeviceTypeAccelerator.setEnabled(true);
				}
			}
		});
		fBtnDeviceTypeALL.setBounds(300, 46, 228, 16);
		fBtnDeviceTypeALL.setText("CL_DEVICE_TYPE_ALL");
		fBtnDeviceTypeALL.setSelection(true);

		Label separator = new Label(fShell, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setBounds(10, 199, 542, 2);
	}

	/**
	 * Must run after createContents because it makes fBtnSetBreakpoint the default button, so
	 * Enter triggers it. Centering example: a monitor at x=0 that is 1920 wide and the 570-wide
	 * shell give x = 0 + (1920 - 570) / 2 = 675.
	 */
	private Display init() {
		fShell.open();
		fShell.layout();

		fDisplay = Display.getDefault();

		// Center on the parent's monitor.
		Monitor primary = getParent().getMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = fShell.getBounds();

		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		fShell.setLocation(x, y);
		fShell.setImage(LLDBImageLoader.get("elcl16/clkernelbreakpointadd_tsk.gif"));
		fShell.setDefaultButton(fBtnSetBreakpoint);

		return fDisplay;

	}

	/**
	 * When the context is "All", no ids are set and only the kernel name and types are recorded.
	 * Otherwise each non-empty combo text is parsed as an id. Integer.parseInt throws
	 * NumberFormatException, a subclass of IllegalArgumentException, so createBreakpoint's handler
	 * reports a parse failure too.
	 */
	public void generateBreakpointFromWindow() {
		CLBreakpoint bp = new CLBreakpoint();
		if (!fComboContext.getText().equals("All")) {
			if (fComboContext.getText().length() > 0)
				bp.setContextId(Integer.parseInt(fComboContext.getText()));

			if (fComboProgram.getText().length() > 0)
				bp.setProgramId(Integer.parseInt(fComboProgram.getText()));

			if (fComboKernel.getText().length() > 0) {
				CLKernel kern = getSelectedKernel();
				if (kern != null)
					bp.setKernelId(kern.getId());
			}
		}
		bp.setKernelName(fComboKernel.getText());

		// Checking all three individual boxes collapses into the single ALL type rather than three
		// separate types.
		if (fBtnDeviceTypeALL.getSelection()
				|| (fBtnDeviceTypeCPU.getSelection() && fBtnDeviceTypeGPU.getSelection() && fBtnDeviceTypeAccelerator
						.getSelection())) {
			bp.addType(CLBreakpoint.Type.CL_DEVICE_TYPE_ALL);
		} else {
			if (fBtnDeviceTypeCPU.getSelection())
				bp.addType(CLBreakpoint.Type.CL_DEVICE_TYPE_CPU);

			if (fBtnDeviceTypeGPU.getSelection())
				bp.addType(CLBreakpoint.Type.CL_DEVICE_TYPE_GPU);

			if (fBtnDeviceTypeAccelerator.getSelection())
				bp.addType(CLBreakpoint.Type.CL_DEVICE_TYPE_ACCELERATOR);
		}

		if (fBtnConditionalOnWorkitem.getSelection()) {
			bp.setConditionalWorkItem(fTextConditionalBreakpoint.getText());
		}

		bp.setEnabled(true);

		fResult = bp;
	}

	/**
	 * Returns null for a typed name that has no stored data, for example "foo", so that breakpoint
	 * gets no kernel id.
	 */
	private CLKernel getSelectedKernel() {
		if (fComboKernel.getText().length() > 0) {
			Object o = fComboKernel.getData(fComboKernel.getText());
			if (o instanceof CLKernel) {
				return (CLKernel) o;
			}
		}

		return null;
	}

	/**
	 * Validation runs before generation, so fResult is set only for valid input. On failure the
	 * error box appears and the dialog stays open for correction.
	 */
	private void createBreakpoint() {
		try {
			validateInput();

			generateBreakpointFromWindow();

			fShell.close();
		} catch (IllegalArgumentException e) {
			MessageBox messageDialog = new MessageBox(fShell, SWT.ICON_ERROR);
			messageDialog.setText("Problem Setting Breakpoint");
			messageDialog.setMessage(e.getMessage());
			messageDialog.open();
		}
	}

	/**
	 * Returns true or throws; the message of the exception becomes the text of the error box.
	 */
	public boolean validateInput() throws IllegalArgumentException {
		if (fComboKernel.getText().length() == 0)
			throw new IllegalArgumentException("You must supply a valid kernel name to break on.");

		if (fBtnConditionalOnWorkitem.getSelection() && fTextConditionalBreakpoint.getText().length() == 0) {
			throw new IllegalArgumentException(
					"If you are using a conditional breakpoint, you must enter a condition to break on.");
		}

		// Fires only after ALL is unchecked and GPU, which that leaves checked, is then unchecked
		// by hand along with CPU and Accelerator.
		if (!fBtnDeviceTypeAccelerator.getSelection() && !fBtnDeviceTypeCPU.getSelection()
				&& !fBtnDeviceTypeGPU.getSelection() && !fBtnDeviceTypeALL.getSelection())
			throw new IllegalArgumentException(
					"You must select at least one of 'GPU', 'CPU', 'Accelerator' and 'All' to set breakpoint on.");

		return true;
	}

}
