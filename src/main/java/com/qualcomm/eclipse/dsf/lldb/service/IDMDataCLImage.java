/*
 * Immutable snapshot of an image's id, context id, label and dimensions, each read from the
 * builder once in the constructor.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.CLImage;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;

@Immutable
public final class IDMDataCLImage implements IDMData {

    /**
     * All fields are boxed types, so the getters return objects; compare ids with equals, and a
     * null returned by the builder would be stored as is rather than rejected.
     */
    private final Integer fId;
    private final Integer fContextId;
    private final String fLabel;
    private final Float fWidth;
    private final Float fHeight;
    private final Integer fDepth;
    
	public IDMDataCLImage(CLImage builder) {
    	this.fId = builder.getId();
    	this.fContextId = builder.getContextId();
    	this.fLabel = builder.getLabel();
    	this.fWidth = builder.getWidth();
    	this.fHeight = builder.getHeight();
    	this.fDepth = builder.getDepth();
	}

    public Integer getId() {
        return fId;
    }
    
    public Integer getContextId() {
        return fContextId;
    }
    
    public String getLabel() {
        return fLabel;
    }
    
    public Float getWidth() {
        return fWidth;
    }

    public Float getHeight() {
        return fHeight;
    }

    public Integer getDepth() {
        return fDepth;
    }
}
