/*
 * Creates the debugger tab in a shell and drives it through a map-backed configuration: defaults,
 * initializeFrom, setting the debugger and port, ticking the buffer-address option, performApply,
 * then the validity rules for a blank host and a non-numeric port.
 */
package com.qualcomm.eclipse.dsf.lldb.launching.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualcomm.eclipse.dsf.lldb.TestPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.dsf.gdb.internal.ui.GdbUIPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The OpenCL (LLDB) Debugger tab: its Main, Shared Libraries and Device Connection fields, Apply, and the validity rules. */
public class LLDBCDebuggerTabTest {
	private static final String SOLIB_PATH = "org.eclipse.cdt.dsf.gdb.SOLIB_PATH";

	/**
	 * Depth-first in widget order, so the indices used below follow the order in which the tab
	 * creates its Text and Button controls.
	 */
	private static void collect(Control control, Class<?> type, List<Control> found) {
		if (type.isInstance(control)) {
			found.add(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	@Test
	public void applyStoresTheFieldsAndAnEmptyHostOrABadPortIsRefused() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		LLDBCDebuggerTab tab = new LLDBCDebuggerTab();
		tab.createControl(shell);
		Map<String, Object> attributes = new HashMap<String, Object>();
		ILaunchConfigurationWorkingCopy config = TestPlatform.configuration(attributes);
		tab.setDefaults(config);
		// setDefaults stores an empty list as the shared-library path.
		assertEquals(new ArrayList<String>(), attributes.get(SOLIB_PATH));
		attributes.put(SOLIB_PATH, Arrays.asList("/system/lib"));
		tab.initializeFrom(config);
		// Removing the entry after initializeFrom lets the later check show that performApply
		// writes the path back from the tab's own state.
		attributes.remove(SOLIB_PATH);
		assertEquals("lldb-mi", attributes.get("org.eclipse.cdt.dsf.gdb.DEBUG_NAME"));

		List<Control> texts = new ArrayList<Control>();
		collect(tab.getControl(), Text.class, texts);
		List<Control> buttons = new ArrayList<Control>();
		collect(tab.getControl(), Button.class, buttons);
		// The first three Text controls are taken as debugger, host and port.
		Text debugger = (Text) texts.get(0), host = (Text) texts.get(1), port = (Text) texts.get(2);
		assertEquals("localhost", host.getText());
		debugger.setText(TestPlatform.LLDB_MI);
		port.setText("5039");
		for (Control button : buttons) {
			// Buttons are found by their label; ticking this one makes performApply set
			// prefetchBufferAddress in the GDB UI preference store, checked below.
			if (((Button) button).getText().equals("Load Expanded OpenCL Buffer Memory Addresses")) {
				((Button) button).setSelection(true);
			}
		}
		assertTrue(tab.isValid(config));
		tab.performApply(config);
		assertEquals(TestPlatform.LLDB_MI, attributes.get("org.eclipse.cdt.dsf.gdb.DEBUG_NAME"));
		assertEquals("5039", attributes.get("org.eclipse.cdt.dsf.gdb.PORT"));
		assertEquals(Arrays.asList("/system/lib"), attributes.get(SOLIB_PATH));
		assertEquals(Boolean.TRUE, attributes.get("org.eclipse.cdt.dsf.gdb.REMOTE_TCP"));
		assertTrue(GdbUIPlugin.getDefault().getPreferenceStore().getBoolean("prefetchBufferAddress"));

		// A host of only a space is refused like an empty one.
		host.setText(" ");
		assertFalse(tab.isValid(config));
		assertEquals("Host name or IP address must be specified.", tab.getErrorMessage());
		host.setText("localhost");
		// "50x9" is not a number, so the port check fails.
		port.setText("50x9");
		assertFalse(tab.isValid(config));
		assertEquals("Invalid port number.", tab.getErrorMessage());
		shell.dispose();
	}
}
