/*
 * Holds a mutable description of one OpenCL kernel breakpoint: its id, its context, program and
 * kernel ids, kernel name, enabled flag, device types and a work-item condition. It serves as a
 * leaf element in the breakpoints tree, and createImmutable converts it into an
 * IDMDataCLBreakpoint for the backend. An empty condition makes it an entry breakpoint and a null
 * kernel id makes it dynamic; both flags shape its label and hash code.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLBreakpoint;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.Element;

import java.util.ArrayList;

public final class CLBreakpoint implements Element, IImmutableIDMData {
	public static enum Type {
		CL_DEVICE_TYPE_CPU, CL_DEVICE_TYPE_GPU, CL_DEVICE_TYPE_ACCELERATOR, CL_DEVICE_TYPE_ALL
	};

	/**
	 * Stays 0 until setId, which the view calls with the id the backend returns.
	 */
	private int fId;

	private Integer fContextId;

	private Integer fProgramId;

	private String fKernelName;

	private Integer fKernelId;

	private Boolean fEnabled = false;

	private ArrayList<Type> fTypes;

	/**
	 * The default empty string makes a new breakpoint an entry breakpoint.
	 */
	private String fConditionalWorkItem = "";

	public CLBreakpoint() {
		fTypes = new ArrayList<Type>();
	}

	public int getId() {
		return fId;
	}

	public void setId(int id) {
		this.fId = id;
	}

	public Integer getContextId() {
		return fContextId;
	}

	public void setContextId(Integer contextId) {
		this.fContextId = contextId;
	}

	public Integer getProgramId() {
		return fProgramId;
	}

	public void setProgramId(Integer programId) {
		this.fProgramId = programId;
	}

	public String getKernelName() {
		return fKernelName;
	}

	public void setKernelName(String kernelName) {
		this.fKernelName = kernelName;
	}

	public Integer getKernelId() {
		return fKernelId;
	}

	public void setKernelId(Integer kernelId) {
		this.fKernelId = kernelId;
	}

	public ArrayList<Type> getTypes() {
		// Returns the live list, so changes made by a caller change this breakpoint.
		return fTypes;
	}

	public String getTypesString() {
		// For example, CPU and GPU give "CL_DEVICE_TYPE_CPU,CL_DEVICE_TYPE_GPU"; an empty list
		// gives "".
		StringBuilder sb = new StringBuilder();
		for (Type type : fTypes) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(type);
		}
		return sb.toString();
	}

	public void addType(Type type) {
		fTypes.add(type);
	}

	public String getConditionString() {
		return fConditionalWorkItem;
	}

	public void setConditionalWorkItem(String conditionalWorkItem) {
		this.fConditionalWorkItem = conditionalWorkItem;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	public void setEnabled(boolean enabled) {
		this.fEnabled = enabled;
	}

	public Boolean isEntryBreakpoint() {
		if (fConditionalWorkItem.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean isDynamicBreakpoint() {
		if (fKernelId == null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getLabel() {
		// For example, kernel "add" with condition "gid==3" is labelled "add [gid==3]".
		if (isEntryBreakpoint()) {
			return getKernelName();
		} else {
			return getKernelName() + " [" + getConditionString() + "]";
		}
	}

	@Override
	public ArrayList<? extends Element> getChildren() {
		// Breakpoints are leaves in the tree and return no children.
		return null;
	}

	@Override
	public Object createImmutable() {
		return (new IDMDataCLBreakpoint(this));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CLBreakpoint other = (CLBreakpoint) obj;
		// Equality is decided by comparing the toString() results of the two objects.
		if (this.toString() == null) {
			if (other.toString() != null)
				return false;
		} else if (!this.toString().equals(other.toString()))
			return false;
		return true;
	}

	/**
	 * {@inheritDoc} Method to produce a more or less unique hashcode based on
	 * the different properties.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Hashes the concatenation of condition, kernel name, the dynamic flag and 31. For
		// example, an entry, dynamic breakpoint on kernel "add" hashes the string "addtrue31".
		StringBuilder builder = new StringBuilder();
		builder.append(getConditionString());
		builder.append(getKernelName());
		builder.append(isDynamicBreakpoint());
		builder.append(prime);
		return builder.toString().hashCode();
	}

}
