/*
 * Immutable snapshot of a program's id, context id and reference count, copied as primitive ints
 * from the builder in the constructor, so later changes to the builder do not reach it.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLProgram;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLProgram implements IDMData {

    private final int fId;
    private final int fContextId;
    private final int fReferenceCount;
    
	public IDMDataCLProgram(CLProgram builder) {
    	this.fId = builder.getId();
    	this.fContextId = builder.getContextId();
    	this.fReferenceCount = builder.getReferenceCount();
	}

    public int getId() {
        return fId;
    }
    
    public int getContextId() {
        return fContextId;
    }

    public int getReferenceCount() {
        return fReferenceCount;
    }
}
