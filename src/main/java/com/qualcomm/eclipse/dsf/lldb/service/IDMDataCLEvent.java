/*
 * Immutable snapshot of an event's id, context id, status and type strings, read once from the
 * builder at construction.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer.CLEvent;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLEvent implements IDMData {

    /**
     * Ids are boxed Integer values, so callers should compare them with equals rather than ==.
     */
    private final Integer fId;
    private final Integer fContextId;
    private final String fStatus;
    private final String fType;
    
	public IDMDataCLEvent(CLEvent builder) {
    	this.fId = builder.getId();
    	this.fContextId = builder.getContextId();
    	this.fStatus = builder.getStatus();
    	this.fType = builder.getType();
	}

    public Integer getId() {
        return fId;
    }
    
    public Integer getContextId() {
    	return fContextId;
    }

    public String getStatus() {
        return fStatus;
    }
    
    public String getType() {
        return fType;
    }
}
