package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * 
 *         Label Provider for the Events Viewer that provides Id / Type / Status
 *         for each row.
 */
public class EventsLabelProvider extends ColumnLabelProvider implements
		ILabelProvider, ITableLabelProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang
	 * .Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Return an error image if the event has an error status
		if (element instanceof CLEvent && columnIndex == 0)
		{
			// Only column 0 gets an image, and only when the status is exactly "ERROR". Every
			// other case leaves the cell without an image.
			CLEvent selected = (CLEvent) element;
			if (selected.getStatus().equals("ERROR")) {
				return LLDBImageLoader.get("obj16/cleventerror_obj.gif");
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang
	 * .Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Indices 0 to 2 match the Id, Type and Status columns the view creates, in that order.
		// Any other index yields an empty string.
		if (columnIndex == 0) // Id
		{
			EventViewElement e = (EventViewElement) element;
			// Turns the int id into its decimal text; for example, id 42 becomes "42".
			return new StringBuilder().append(e.getId()).toString();
		} else if (columnIndex == 1) {
			CLEvent e = (CLEvent) element;
			return e.getType();
		} else if (columnIndex == 2) {
			CLEvent e = (CLEvent) element;
			return e.getStatus();
		} else {
			return "";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ColumnLabelProvider#getBackground(java.lang
	 * .Object)
	 */
	@Override
	public Color getBackground(Object element) {
		if (element instanceof CLEvent) {
			CLEvent event = (CLEvent) element;

			// Unlike the image check, this match ignores case and accepts any status containing
			// "error", so "Build_Error" also tints the row.
			if (event.getStatus().toLowerCase().contains("error")) {
				return new Color(Display.getCurrent(), 255, 215, 215);
			}
		}
		return null;
	}
}
