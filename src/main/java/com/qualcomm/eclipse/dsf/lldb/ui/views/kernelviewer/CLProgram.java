/*
 * Holds a program entry of the kernel tree: its id, its context id and a reference count. It is
 * labelled "Program <id>", has no children of its own, and produces an immutable IDMDataCLProgram
 * copy on request. Equality and hashing depend only on the id and the context id.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLProgram;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;

import java.util.ArrayList;

public class CLProgram implements Element, IImmutableIDMData {

	/***
	 * Data fields for program
	 */
	private int fId;
	private int fContextId;
	private int fReferenceCount;

	public int getId() {
		return fId;
	}

	public void setId(int id) {
		fId = id;
	}

	public int getContextId() {
		return fContextId;
	}

	public void setContextId(int contextId) {
		fContextId = contextId;
	}

	public int getReferenceCount() {
		return fReferenceCount;
	}

	public void setReferenceCount(int referenceCount) {
		fReferenceCount = referenceCount;
	}

	@Override
	public String getLabel() {
		return "Program " + fId;
	}

	/***
	 * The kernels of a program come from the model
	 */
	@Override
	public ArrayList<Element> getChildren() {
		// Callers get null, not an empty list.
		return null;
	}

	@Override
	public Object createImmutable() {
		return new IDMDataCLProgram(this);
	}

	// What equals compares: the ids that identify the program, kept apart.
	@Override
	public String toString() {
		// Example: id 3 in context 12 gives "3:12"; the colon keeps 31 in context 2 ("31:2")
		// distinct.
		return getId() + ":" + getContextId();
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    // Both objects must have the same class, so comparing the strings compares the id and the
	    // context id; the reference count is ignored.
	    return this.toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
	    // Equal programs build the same string and so share a hash, as equals requires; id 3 and
	    // context 12 give "31231".
	    StringBuilder builder = new StringBuilder();
	    builder.append(this.getId());
	    builder.append(this.getContextId());
	    builder.append(31);
	    return builder.toString().hashCode();
	}
}
