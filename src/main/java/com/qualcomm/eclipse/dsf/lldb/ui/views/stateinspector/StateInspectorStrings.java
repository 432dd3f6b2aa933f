/*
 * Static block loads the state inspector's localized strings into the public static fields from
 * the bundle named after this class.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector;

import org.eclipse.osgi.util.NLS;

class StateInspectorStrings extends NLS {
	public static String StateInspectorView_action_Refresh_label;

	static {
		// initialize resource bundle
		NLS.initializeMessages(StateInspectorStrings.class.getName(), StateInspectorStrings.class);
	}

	private StateInspectorStrings() {
	}
}
