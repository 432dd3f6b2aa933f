/*
 * Immutable snapshot of a kernel's id, its context and program ids, function name, argument count
 * and reference count, read once from the builder.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLKernel implements IDMData {

    /**
     * All ids and counts are primitive ints, so each getter returns a copy of the value.
     */
    private final int fId;
    private final int fContextId;
    private final int fProgramId;
    private final String fFunctionName;
    private final int fArgumentCount;
    private final int fReferenceCount;
    
	public IDMDataCLKernel(CLKernel builder) {
    	this.fId = builder.getId();
    	this.fContextId = builder.getContextId();
    	this.fProgramId = builder.getProgramId();
    	// The function name comes from the builder's kernel name, so getFunctionName returns the
    	// same string as the builder's getKernelName.
    	this.fFunctionName = builder.getKernelName();
    	this.fArgumentCount = builder.getArgumentCount();
    	this.fReferenceCount = builder.getReferenceCount();
	}

    public int getId() {
        return fId;
    }
    
    public int getContextId() {
        return fContextId;
    }
    
    public int getProgramId() {
        return fProgramId;
    }
    
    public String getFunctionName() {
        return fFunctionName;
    }
   
    public int getArgumentCount() {
        return fArgumentCount;
    }
    
    public int getReferenceCount() {
        return fReferenceCount;
    }
}
