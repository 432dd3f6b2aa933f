/*
 * Holds an OpenCL context's id, reference count and property strings, and shows it as a
 * kernel-viewer Element labelled from its id. createImmutable passes this object to
 * IDMDataCLContext.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLContext;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;

import java.util.ArrayList;

public class CLContext implements Element, IImmutableIDMData {

	/***
	 * Data fields for context
	 */
	private int fId;
	private int fReferenceCount;
	private ArrayList<String> fProperties = new ArrayList<String>();

	public int getId() {
		return fId;
	}

	public void setId(int id) {
		fId = id;
	}

	public int getReferenceCount() {
		return fReferenceCount;
	}

	public void setReferenceCount(int referenceCount) {
		fReferenceCount = referenceCount;
	}

	public ArrayList<String> getProperties() {
		// Returns the list itself and there is no setter, so callers fill in the properties by
		// adding to this list.
		return fProperties;
	}

	@Override
	public String getLabel() {
		return "Context " + fId;
	}

	/***
	 * The programs and buffers of a context come from the model
	 */
	@Override
	public ArrayList<Element> getChildren() {
		// Callers get null, not an empty list, so they must check for null before iterating.
		return null;
	}

	@Override
	public Object createImmutable() {
		return new IDMDataCLContext(this);
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    return this.toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
	    // Hashes the decimal id followed by the digits 31, so id 5 hashes the string "531" and id
	    // 53 hashes "5331".
	    StringBuilder builder = new StringBuilder();
	    builder.append(this.getId());
	    builder.append(31);
	    return builder.toString().hashCode();
	}
}
