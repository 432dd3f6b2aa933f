/*
 * Immutable snapshot of a device's label and flag list, read once from the builder; the flag list
 * is stored and returned without copying here.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.CLDevice;

import java.util.ArrayList;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLDevice implements IDMData {

	private final String fLabel;
	private final ArrayList<CLDevice.Flag> fFlags;
    
	public IDMDataCLDevice(CLDevice builder) {
    	this.fLabel = builder.getLabel();
    	this.fFlags = builder.getFlags();
	}

    public String getLabel() {
        return fLabel;
    }
    
    public ArrayList<CLDevice.Flag> getFlags() {
    	return this.fFlags;
    }
}
