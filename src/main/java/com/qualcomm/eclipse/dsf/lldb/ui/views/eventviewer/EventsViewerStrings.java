/*
 * Holds the localized strings of the events view; the static initializer has NLS fill each public
 * static field from the resource bundle named after this class, matching keys to field names.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * 
 *         String externalization wrapper for the OpenCL Events Viewer view.
 */
class EventsViewerStrings extends NLS {

	/**
	 * Tooltip of the refresh toolbar button.
	 */
	public static String EventsViewerView_action_Refresh_label;

	/**
	 * Headers of the Id, Type and Status tree columns.
	 */
	public static String EventsViewerView_model_Id;
	public static String EventsViewerView_model_Type;
	public static String EventsViewerView_model_Status;

	/**
	 * Prefixes of the "label: value" lines shown in the detail text box for a selected event.
	 */
	public static String EventsViewerView_moreinfowindow_Id;
	public static String EventsViewerView_moreinfowindow_ContextId;
	public static String EventsViewerView_moreinfowindow_Type;
	public static String EventsViewerView_moreinfowindow_Status;

	static {
		// initialize resource bundle
		NLS.initializeMessages(EventsViewerStrings.class.getName(), EventsViewerStrings.class);
	}

	private EventsViewerStrings() {
	}

}
