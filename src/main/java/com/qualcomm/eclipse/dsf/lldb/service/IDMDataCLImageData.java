/*
 * Immutable holder that pairs an id with SWT image pixel data, both read from the builder at
 * construction.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.CLImageData;

import org.eclipse.cdt.dsf.concurrent.Immutable;
import org.eclipse.cdt.dsf.datamodel.IDMData;
import org.eclipse.swt.graphics.ImageData;

@Immutable
public final class IDMDataCLImageData implements IDMData {

	private final Integer fId;
	/**
	 * The ImageData object is stored by reference, so this wrapper fixes which object it points
	 * to, not that object's contents.
	 */
	private final ImageData fImageData;

	public IDMDataCLImageData(CLImageData builder) {
		this.fId = builder.getId();
		this.fImageData = builder.getImageData();
	}

	public Integer getId() {
		return fId;
	}

	public ImageData getImageData() {
		return fImageData;
	}
}
