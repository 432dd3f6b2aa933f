package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLKernel;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;

import java.util.ArrayList;

/**
 * A kernel node. Its identity is its id, context id and program id. The model's lookups and
 * addKernel depend on that.
 */
public class CLKernel implements Element, IImmutableIDMData {
	
	/***
	 * Data fields for kernel
	 */
	private int fContextId;
	private int fProgramId;
	private int fId;
	private String fFunctionName;
	private int fArgumentCount;
	private int fReferenceCount;
	
	/***
	 * @return the fContextId
	 */
	public Integer getContextId() {
		// The int field is boxed on return, so the result is never null.
		return fContextId;
	}

	/***
	 * @param contextId the fContextId to set
	 */
	public void setContextId(int contextId) {
		fContextId = contextId;
	}

	/***
	 * @return the fProgramId
	 */
	public int getProgramId() {
		return fProgramId;
	}

	/***
	 * @param programId the fProgramId to set
	 */
	public void setProgramId(int programId) {
		fProgramId = programId;
	}

	/***
	 * @return the fId
	 */
	public int getId() {
		return fId;
	}

	/***
	 * @param id the fId to set
	 */
	public void setId(int id) {
		fId = id;
	}

	/***
	 * @return the fFunctionName
	 */
	public String getKernelName() {
		return fFunctionName;
	}

	/***
	 * @param kernelName the fFunctionName to set
	 */
	public void setKernelFunctionName(String kernelName) {
		fFunctionName = kernelName;
	}

	/***
	 * @return the fArgumentCount
	 */
	public int getArgumentCount() {
		return fArgumentCount;
	}

	/***
	 * @param argumentCount the fArgumentCount to set
	 */
	public void setArgumentCount(int argumentCount) {
		this.fArgumentCount = argumentCount;
	}

	/***
	 * @return the fReferenceCount
	 */
	public int getReferenceCount() {
		return fReferenceCount;
	}

	/***
	 * @param referenceCount the fReferenceCount to set
	 */
	public void setReferenceCount(int referenceCount) {
		this.fReferenceCount = referenceCount;
	}

	/**
	 * The row label is the function name, which is null until setKernelFunctionName is called.
	 */
	@Override
	public String getLabel() {
		return this.getKernelName();
	}

	@Override
	public ArrayList<Element> getChildren() {
		return null;
	}

	@Override
	public Object createImmutable() {
		return new IDMDataCLKernel(this);
	}

	// What equals compares: the ids that identify the kernel, kept apart.
	@Override
	public String toString() {
		return getId() + ":" + getContextId() + ":" + getProgramId();
	}

	/**
	 * Name, argument count and reference count take no part in equality. This lets addKernel treat
	 * a kernel with new counts as the same kernel.
	 */
	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    CLKernel other = (CLKernel) obj;
	    if (this.toString() == null) {
	        if (other.toString() != null)
	            return false;
	    } else if (!this.toString().equals(other.toString()))
	        return false;
	    return true;
	}

	/**
	 * Id 1, context 2 and program 3 give "12331". Equal kernels always share a hash.
	 */
	@Override
	public int hashCode() {
	    StringBuilder builder = new StringBuilder();
	    builder.append(this.getId());
	    builder.append(this.getContextId());
	    builder.append(this.getProgramId());
	    builder.append(31);
	    return builder.toString().hashCode();
	}
	
}
