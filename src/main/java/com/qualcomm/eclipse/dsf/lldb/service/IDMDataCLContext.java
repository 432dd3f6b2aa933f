/*
 * Immutable snapshot of a context's id, reference count and property strings, each read from the
 * builder once in the constructor.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLContext;

import java.util.ArrayList;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLContext implements IDMData {

    private final int fId;
    private final int fReferenceCount;
    private final ArrayList<String> fProperties;
    
	public IDMDataCLContext(CLContext builder) {
    	this.fId = builder.getId();
    	this.fReferenceCount = builder.getReferenceCount();
    	// The properties list is kept as the builder returns it; no copy is made here, and the
    	// getter returns the same object.
    	this.fProperties = builder.getProperties();
	}

    public int getId() {
        return fId;
    }

    public int getReferenceCount() {
        return fReferenceCount;
    }
    
    public ArrayList<String> getProperties() {
    	return this.fProperties;
    }
}
