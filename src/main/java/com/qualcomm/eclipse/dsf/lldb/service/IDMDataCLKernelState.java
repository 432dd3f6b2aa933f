/*
 * Immutable pairing of a kernel with a state string, both read from the builder at construction.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;
import com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.CLKernelState;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLKernelState implements IDMData {

    /**
     * Holds the builder's CLKernel object itself, not an IDMDataCLKernel snapshot, so its contents
     * are not copied into final fields.
     */
    private final CLKernel fKernel;
    private final String fState;
    
	public IDMDataCLKernelState(CLKernelState builder) {
    	this.fKernel = builder.getKernel();
    	this.fState = builder.getState();
	}

    public String getState() {
        return fState;
    }

	public CLKernel getKernel() {
		return fKernel;
	}
}
