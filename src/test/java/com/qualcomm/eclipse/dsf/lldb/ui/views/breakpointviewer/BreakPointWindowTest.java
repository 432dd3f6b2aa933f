/*
 * Opens the breakpoint dialog for a KernelVMProvider on a fresh DSF session. Because open returns
 * only after the dialog closes, the checks are queued first with asyncExec and run inside the
 * dialog's event loop. That code gathers the dialog's combos, check boxes and text field, feeds
 * three invalid states to validateInput expecting a refusal each time, then completes the input,
 * builds the breakpoint and closes the dialog. The test then checks the breakpoint that open
 * returned.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelVMProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The breakpoint dialog refuses a missing kernel name, a condition left empty, or no device type. */
@SuppressWarnings("restriction")
public class BreakPointWindowTest {

	/**
	 * Passes only if validateInput throws IllegalArgumentException whose message begins with the
	 * given text; no exception fails the test, and other exception types propagate.
	 */
	private static void expectRefusal(BreakPointWindow window, String message) {
		try {
			window.validateInput();
			fail("accepted: " + message);
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void dialogRefusesIncompleteInputThenGivesAPendingBreakpoint() {
		final Display display = Display.getDefault();
		DsfSession session = DsfSession.startSession(Executors.newSingleThreadExecutor(), "test");
		final BreakPointWindow window = new BreakPointWindow(new Shell(display));
		display.asyncExec(() -> {
			// Prefers the active shell and falls back to the last shell made, taken to be the
			// dialog.
			Shell dialog = display.getActiveShell() != null ? display.getActiveShell() : display.getShells()[display.getShells().length - 1];
			// Direct children plus the children of each Group; controls nested deeper are not
			// searched.
			List<Control> controls = new ArrayList<Control>(Arrays.asList(dialog.getChildren()));
			for (Control child : dialog.getChildren()) {
				if (child instanceof Group) {
					controls.addAll(Arrays.asList(((Group) child).getChildren()));
				}
			}
			List<Combo> combos = new ArrayList<Combo>();
			List<Button> checks = new ArrayList<Button>();
			Text condition = null;
			for (Control control : controls) {
				if (control instanceof Combo) {
					combos.add((Combo) control);
				} else if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0) {
					checks.add((Button) control);
				} else if (control instanceof Text) {
					// If the dialog has several Text controls, the last one found becomes the
					// condition field.
					condition = (Text) control;
				}
			}
			expectRefusal(window, "You must supply a valid kernel name");
			// The third combo in child order is taken as the kernel name field, so reordering the
			// dialog's controls breaks this test.
			combos.get(2).setText("blur");
			// The first check box turns on the condition; leaving the condition empty then gives
			// the next refusal.
			checks.get(0).setSelection(true);
			expectRefusal(window, "If you are using a conditional breakpoint");
			condition.setText("get_global_id(0) == 7");
			// The remaining check boxes are the device types; clearing all of them provokes the
			// third refusal.
			for (Button deviceType : checks.subList(1, checks.size())) {
				deviceType.setSelection(false);
			}
			expectRefusal(window, "You must select at least one");
			// Selecting only the second box is why the types string below is "CL_DEVICE_TYPE_GPU".
			checks.get(1).setSelection(true);
			window.validateInput();
			// The breakpoint is built before the close, since open hands back the breakpoint made
			// from the window.
			window.generateBreakpointFromWindow();
			dialog.close();
		});
		CLBreakpoint breakpoint = window.open(new KernelVMProvider(null, new PresentationContext("kernels"), session));

		assertTrue(breakpoint.isDynamicBreakpoint());
		assertEquals("blur", breakpoint.getKernelName());
		assertEquals("get_global_id(0) == 7", breakpoint.getConditionString());
		assertEquals("CL_DEVICE_TYPE_GPU", breakpoint.getTypesString());
		// The executor made above is shut down after the session ends, so its thread does not
		// outlive the test.
		DsfSession.endSession(session);
		session.getExecutor().shutdown();
	}
}
