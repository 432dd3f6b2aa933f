/*
 * Holds the localized text for the breakpoint viewer: its refresh and create actions, the
 * new-breakpoint dialog, that dialog's error messages, and the details window. When the class
 * loads, the static initializer has NLS fill each public static String field from the bundle named
 * after this class. NLS matches property keys to field names.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import org.eclipse.osgi.util.NLS;

class BreakpointsViewerStrings extends NLS {

    static {
        // The bundle base name is the fully qualified class name, so the properties file must sit
        // in this package with the class's simple name.
        NLS.initializeMessages(BreakpointsViewerStrings.class.getName(), BreakpointsViewerStrings.class);
    }
    
    /**
     * The private constructor blocks instances, because the fields are only read statically.
     */
    private BreakpointsViewerStrings() {}
    
    /**
     * Each field name must match its property key exactly. If a field is renamed without its key,
     * NLS leaves that field without its message.
     */
    public static String BreakpointsViewerView_action_Refresh_label;
    public static String BreakpointsViewerView_action_CreateNewBreakpoint_label;
    
    public static String BreakpointsViewerView_bpdialog_title;
    public static String BreakpointsViewerView_bpdialog_label_context;
    public static String BreakpointsViewerView_bpdialog_label_program;
    public static String BreakpointsViewerView_bpdialog_label_kernel;
    public static String BreakpointsViewerView_bpdialog_groupbox_breakpointTypes;
    public static String BreakpointsViewerView_bpdialog_checkbox_gpu;
    public static String BreakpointsViewerView_bpdialog_checkbox_cpu;
    public static String BreakpointsViewerView_bpdialog_checkbox_accelerator;
    public static String BreakpointsViewerView_bpdialog_checkbox_all;
    public static String BreakpointsViewerView_bpdialog_checkbox_conditional;
    
    public static String BreakpointsViewerView_bpdialog_button_cancel;
    public static String BreakpointsViewerView_bpdialog_button_setBreakpoint;
    
    public static String BreakpointsViewerView_bpdialog_errordialog_title;
    public static String BreakpointsViewerView_bpdialog_errordialog_message_missingKernelName;
    public static String BreakpointsViewerView_bpdialog_errordialog_message_missingCondition;
    
    /* More Information Window Strings */
    public static String BreakpointsViewerView_moreinfowindow_Id;
    public static String BreakpointsViewerView_moreinfowindow_ContextId;
    public static String BreakpointsViewerView_moreinfowindow_ProgramId;
    public static String BreakpointsViewerView_moreinfowindow_KernelName;
    public static String BreakpointsViewerView_moreinfowindow_Type;
    public static String BreakpointsViewerView_moreinfowindow_Enabled;
    public static String BreakpointsViewerView_moreinfowindow_BreakpointTypes;
}
