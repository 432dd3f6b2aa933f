/*
 * Checks the three columns and the failure icon and background that EventsLabelProvider gives an
 * event, and that EventsHierarchyModel keeps one element for two events sharing an id.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.qualcomm.eclipse.dsf.lldb.TestPlatform;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/** Events rows: ID / Type / Status, and the error icon and background for a failed event. */
public class EventsLabelProviderTest {

	private static CLEvent event(int id, String status) {
		CLEvent event = new CLEvent();
		event.setId(id);
		event.setType("CL_COMMAND_READ_BUFFER");
		event.setStatus(status);
		return event;
	}

	@Test
	public void failedEventsGetTheErrorIconAndBackground() throws Exception {
		// Creating the display first lets the provider make its SWT image and colour.
		Display.getDefault();
		TestPlatform.start();
		EventsLabelProvider labels = new EventsLabelProvider();
		CLEvent failed = event(2, "ERROR");
		assertEquals("2", labels.getColumnText(failed, 0));
		assertEquals("CL_COMMAND_READ_BUFFER", labels.getColumnText(failed, 1));
		assertEquals("ERROR", labels.getColumnText(failed, 2));
		assertNotNull(labels.getColumnImage(failed, 0));
		assertNotNull(labels.getBackground(failed));
		// A status of "CL_COMPLETE" gets neither icon nor background.
		assertNull(labels.getColumnImage(event(1, "CL_COMPLETE"), 0));
		assertNull(labels.getBackground(event(1, "CL_COMPLETE")));

		EventsHierarchyModel model = new EventsHierarchyModel();
		model.addEvent(event(2, "CL_QUEUED"));
		model.addEvent(failed);
		// Adding a second event with the same id 2 still leaves one element.
		assertEquals(1, model.getElements().size());
	}
}
