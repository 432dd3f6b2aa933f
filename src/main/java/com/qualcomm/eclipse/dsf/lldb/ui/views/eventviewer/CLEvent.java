/*
 * Holds one OpenCL event's id, context id, status and type, which are filled through the setters
 * and read through the getters. createImmutable passes this object to IDMDataCLEvent to build the
 * immutable form.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLEvent;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;

/**
 * 
 *         An OpenCL event of the targeted process, as shown in the Event
 *         Viewer view.
 */
public class CLEvent implements EventViewElement, IImmutableIDMData {

	/** The event's data fields. */
	private int fId;
	private int fContextId;
	private String fStatus;
	private String fType;

	public int getId() {
		return fId;
	}

	public void setId(int id) {
		fId = id;
	}

	public int getContextId() {
		return fContextId;
	}

	public void setContextId(int contextId) {
		fContextId = contextId;
	}

	public String getStatus() {
		return fStatus;
	}

	public void setStatus(String status) {
		fStatus = status;
	}

	public String getType() {
		return fType;
	}

	public void setType(String type) {
		fType = type;
	}

	public String getLabel() {
		// The label is built from the id only, so id 7 gives "Event 7"; before setId is called the
		// id is 0 and the label is "Event 0".
		return "Event " + fId;
	}

	@Override
	public IDMDataCLEvent createImmutable() {
		return new IDMDataCLEvent(this);
	}
}
