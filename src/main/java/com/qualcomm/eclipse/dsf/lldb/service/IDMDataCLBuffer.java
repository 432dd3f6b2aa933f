/*
 * Immutable snapshot of a buffer's fields, copied from a builder in the constructor; only getLabel
 * derives anything, building a display label from the label or, failing that, the id.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.CLDevice;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLBuffer;

import java.util.ArrayList;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLBuffer implements IDMData {

    private final int fId;
    private final int fContextId;
    private final float fSize;
    private final String fLabel;
    private final String fAddress;
    private final ArrayList<CLDevice.Flag> fFlags;
    private final ArrayList<Integer> fMappedKernels;
    
	public IDMDataCLBuffer(CLBuffer builder) {
    	this.fId = builder.getId();
    	this.fContextId = builder.getContextId();
    	this.fSize = builder.getSize();
    	this.fLabel = builder.getLabel();
    	this.fAddress = builder.getAddress();
    	// The two lists are stored as the builder returns them, with no copy made here, and the
    	// getters hand back those same list objects.
    	this.fFlags = builder.getFlags();
    	this.fMappedKernels = builder.getMappedKernels();
	}

    public int getId() {
        return fId;
    }
    
    public int getContextId() {
        return fContextId;
    }
    
    public float getSize() {
        return fSize;
    }
    
    public String getLabel() {
    	// A null label falls back to the id: id 3 gives "Buffer 3", while label "src" gives
    	// "Buffer [src]"; an empty label still takes the bracketed form.
    	if (this.fLabel == null)
    		return "Buffer " + this.fId;   	
        return "Buffer [" + this.fLabel + "]";
    }
    
    public String getAddress() {
        return fAddress;
    }
    
    public ArrayList<CLDevice.Flag> getFlags() {
    	return this.fFlags;
    }
    
    public ArrayList<Integer> getMappedKernels() {
    	return this.fMappedKernels;
    }
}
