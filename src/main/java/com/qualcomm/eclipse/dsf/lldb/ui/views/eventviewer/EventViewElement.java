package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

/**
 * 
 *         An interface class for items which can be used in the Event Viewer
 *         view.
 */
public interface EventViewElement {

	/**
	 * 
	 * @return The label
	 */
	public String getLabel();

	/**
	 * 
	 * @return The ID
	 */
	public int getId();

	/**
	 * Viewers match rows by these two methods, so implementations must keep equals and hashCode
	 * consistent.
	 */
	public boolean equals(Object anObject);

	public int hashCode();

}
