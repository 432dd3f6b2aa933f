/*
 * Lays out a debugging perspective by splitting the editor area into folders of views, then adding
 * debug action sets and Show View shortcuts. Some folders split an earlier folder rather than the
 * editor area, so the order in which folders are created must be kept.
 */
package com.qualcomm.eclipse.dsf.lldb.perspective;

import org.eclipse.debug.internal.ui.IInternalDebugUIConstants;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.console.IConsoleConstants;

public class PerspectiveFactory implements IPerspectiveFactory {

	private static final String ID_STATE_FOLDER_VIEW = "com.qualcomm.eclipse.dsf.lldb.ui.StateViewFolder";
	
	public void createInitialLayout(IPageLayout layout) {
		
		// Bottom Folder View
		IFolderLayout consoleFldr = layout.createFolder(IInternalDebugUIConstants.ID_CONSOLE_FOLDER_VIEW, IPageLayout.BOTTOM, 0.79f, layout.getEditorArea());
		// The split above leaves the editor area 79 percent of the height and gives this bottom
		// folder the other 21 percent.
		consoleFldr.addView(IConsoleConstants.ID_CONSOLE_VIEW);
		consoleFldr.addView(IPageLayout.ID_TASK_LIST);
		consoleFldr.addView(IPageLayout.ID_BOOKMARKS);
		
		// CL View Folder
		IFolderLayout clViewFolder = layout.createFolder("clFolder", IPageLayout.RIGHT, 0.50f, layout.getEditorArea());
		// This right-hand folder takes half of what remains of the editor area.
		clViewFolder.addView("com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelViewerView");
		clViewFolder.addView("com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.DeviceInfoView");
		clViewFolder.addView("com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.ImageViewerView");

		// State Viewer Folder
		IFolderLayout stateFldr = layout.createFolder(ID_STATE_FOLDER_VIEW, IPageLayout.RIGHT, 0.50f, IInternalDebugUIConstants.ID_CONSOLE_FOLDER_VIEW);
		// Splits the console folder, not the editor, so it must come after that folder is created;
		// this folder takes its right half.
		stateFldr.addView("com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.StateInspectorView");
		stateFldr.addView(IDebugUIConstants.ID_MEMORY_VIEW);	

		// Top Folder View
		IFolderLayout navFldr = layout.createFolder(IInternalDebugUIConstants.ID_NAVIGATOR_FOLDER_VIEW, IPageLayout.TOP, 0.30f, layout.getEditorArea());
		// The folder above takes the top 30 percent of the editor area.
		navFldr.addView(IDebugUIConstants.ID_DEBUG_VIEW);
		// Reserves a spot for the Project Explorer without opening it.
		navFldr.addPlaceholder(IPageLayout.ID_PROJECT_EXPLORER);	
		
		// Keeps 52 percent of the navigator folder's width on the left and gives the tools folder
		// the right 48 percent.
		IFolderLayout toolsFldr = layout.createFolder(IInternalDebugUIConstants.ID_TOOLS_FOLDER_VIEW, IPageLayout.RIGHT, 0.52f, IInternalDebugUIConstants.ID_NAVIGATOR_FOLDER_VIEW);
		toolsFldr.addView(IDebugUIConstants.ID_VARIABLE_VIEW);
		toolsFldr.addView(IDebugUIConstants.ID_BREAKPOINT_VIEW);	
		toolsFldr.addView(IDebugUIConstants.ID_REGISTER_VIEW);		
		toolsFldr.addView("com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsViewerView");

		// Add 'Launch/Debug' action sets
		layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET); 
		layout.addActionSet(IDebugUIConstants.DEBUG_ACTION_SET);
		
		// Add 'Show View' menu shortcuts
		setContentsOfShowViewMenu(layout);
	}

	/**
	 * Adds the 'Show View' menu shortcuts for a page layout.
	 */
	protected void setContentsOfShowViewMenu(IPageLayout layout) {
		// Shortcuts only add menu entries while this perspective is active; they open no view.
		layout.addShowViewShortcut(IDebugUIConstants.ID_DEBUG_VIEW);
		layout.addShowViewShortcut(IDebugUIConstants.ID_VARIABLE_VIEW);
		layout.addShowViewShortcut(IDebugUIConstants.ID_BREAKPOINT_VIEW);
		layout.addShowViewShortcut(IDebugUIConstants.ID_EXPRESSION_VIEW);
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut(IConsoleConstants.ID_CONSOLE_VIEW);
		layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
	}
}
