package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import org.eclipse.osgi.util.NLS;

/**
 * NLS strings for Image Viewer messages
 *
 */
class ImageViewerStrings extends NLS {
	
	/** Refresh button label */
	public static String ImageViewerView_action_Refresh_label;
	/** Save Image button label */
	public static String ImageViewerView_action_Save_Image_label;
	/** Table Key Column Header */
	public static String ImageViewerView_table_Header_Key;
	/** Table Values Column Header */
	public static String ImageViewerView_table_Header_Value;
	/** ID label in more info window */
	public static String ImageViewerView_moreinfowindow_Id;
	/** Context id label in more info window */
	public static String ImageViewerView_moreinfowindow_ContextId;
	/** Height label in more info window */
	public static String ImageViewerView_moreinfowindow_Height;
	/** Width label in more info window */
	public static String ImageViewerView_moreinfowindow_Width;
	/** Depth label in more info window */
	public static String ImageViewerView_moreinfowindow_Depth;
	/** Label label in more info window */
	public static String ImageViewerView_moreinfowindow_Label;
	/** Save title label in Save File Dialog */
	public static String ImageViewerView_savedialogwindow_title;

	
	static {
		// initialize resource bundle
		NLS.initializeMessages(ImageViewerStrings.class.getName(), ImageViewerStrings.class);
	}
	
	/**
	 * Only the static fields are used. The static block loads the bundle named after this class's
	 * full name and fills each field whose name matches a key in it.
	 */
	private ImageViewerStrings()
	{
	}
}
