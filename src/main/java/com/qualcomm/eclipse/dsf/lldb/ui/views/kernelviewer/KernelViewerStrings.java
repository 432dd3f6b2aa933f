/*
 * Binds each public static String field to the message of the same key in the properties bundle
 * named after this class, so field names and keys must match exactly. The fields are grouped by
 * name: view titles, an action label, popup labels, and the moreinfowindow labels for contexts,
 * programs, kernels and buffers.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import org.eclipse.osgi.util.NLS;

class KernelViewerStrings extends NLS {

	public static String KernelViewerView_titles_kernels;
	public static String KernelViewerView_titles_buffers;
	public static String KernelViewerView_titles_contexts;
	public static String KernelViewerView_titles_programs;
	
	public static String KernelViewerView_action_Refresh_label;

	public static String KernelViewerView_popup_kernel_Breakpoints_label;
	public static String KernelViewerView_popup_kernel_CreateNewBreakpoint_label;
	public static String KernelViewerView_popup_kernel_InspectKernelState_label;
	public static String KernelViewerView_popup_buffer_ViewMemory_label;
	
	public static String KernelViewerView_moreinfowindow_context_Id;
	
	public static String KernelViewerView_moreinfowindow_program_Id;
	public static String KernelViewerView_moreinfowindow_program_ContextId;
	
	public static String KernelViewerView_moreinfowindow_kernel_Id;
	public static String KernelViewerView_moreinfowindow_kernel_ProgramId;
	public static String KernelViewerView_moreinfowindow_kernel_FunctionName;
	public static String KernelViewerView_moreinfowindow_kernel_ArgumentCount;
	public static String KernelViewerView_moreinfowindow_kernel_Reference;
	public static String KernelViewerView_moreinfowindow_kernel_Breakpoints;
	public static String KernelViewerView_moreinfowindow_kernel_ContextId;
	
	public static String KernelViewerView_moreinfowindow_buffer_Id;
	public static String KernelViewerView_moreinfowindow_buffer_ContextId;
	public static String KernelViewerView_moreinfowindow_buffer_Address;
	public static String KernelViewerView_moreinfowindow_buffer_Size;
	public static String KernelViewerView_moreinfowindow_buffer_MappedKernels;
	public static String KernelViewerView_moreinfowindow_buffer_Flags;

	/**
	 * Private so the class is never instantiated; it is used only through its static fields.
	 */
	private KernelViewerStrings() {
	}
	
	static {
		// Runs once when the class loads, so every field is set before its first read; a field
		// with no key in the bundle gets a placeholder message instead of staying null.
		NLS.initializeMessages(KernelViewerStrings.class.getName(), KernelViewerStrings.class);
	}
}
