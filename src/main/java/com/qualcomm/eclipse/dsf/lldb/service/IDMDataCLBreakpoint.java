/*
 * Snapshot of a breakpoint's id, copied once from the builder at construction so it cannot change
 * afterwards.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLBreakpoint implements IDMData {

    private final int fId;
    
	public IDMDataCLBreakpoint(CLBreakpoint builder) {
    	this.fId = builder.getId();
	}

    public int getId() {
        return fId;
    }
    
}
