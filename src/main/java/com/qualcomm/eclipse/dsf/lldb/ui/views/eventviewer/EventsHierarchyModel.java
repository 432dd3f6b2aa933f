package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         The model used for the representation of the data in the Event
 *         Viewer view.
 */
public class EventsHierarchyModel {

	/** The events, keyed by their id. */
	// Data fields
	private HashMap<Integer, CLEvent> fEvents = new HashMap<Integer, CLEvent>();

	/**
	 * Gets the elements.
	 * 
	 * @return the elements
	 */
	public ArrayList<EventViewElement> getElements() {
		// Returns a new list on every call, so callers may change it without touching the map. The
		// order follows HashMap iteration, not insertion or id.
		ArrayList<EventViewElement> elements = new ArrayList<EventViewElement>();
		for (CLEvent e : fEvents.values()) {
			elements.add(e);
		}

		return elements;
	}

	/**
	 * Gets the children.
	 * 
	 * @param element
	 *            the element
	 * @return the children
	 */
	public ArrayList<EventViewElement> getChildren(EventViewElement element,
			int parentId) {
		ArrayList<EventViewElement> foundElements = new ArrayList<EventViewElement>();

		return foundElements;
	}

	/**
	 * Adds the event.
	 * 
	 * @param event
	 *            the event
	 */
	public void addEvent(CLEvent event) {
		// An event with an id already present replaces the earlier one.
		fEvents.put(event.getId(), event);
	}

	/**
	 * Clear.
	 */
	public void clear() {
		fEvents.clear();
	}

}
