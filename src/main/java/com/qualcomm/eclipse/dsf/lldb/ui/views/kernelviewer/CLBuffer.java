package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLBuffer;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;
import com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.CLDevice;

import java.util.ArrayList;

/**
 * A leaf node of the kernel tree. Its identity is only its id and context id.
 */
public class CLBuffer implements Element, IImmutableIDMData {

	/***
	 * Data fields for buffer
	 */
	private int fId;
	private int fContextId;
	private float fSize;
	private String fLabel;
	private String fAddress;
	/**
	 * Both lists start empty. The setters below store the caller's list itself, so later changes
	 * to that list show here.
	 */
	private ArrayList<CLDevice.Flag> fFlags = new ArrayList<CLDevice.Flag>();
	private ArrayList<Integer> fMappedKernels = new ArrayList<Integer>();
	
	/***
	 * Constructor
	 */
	public CLBuffer() {
		// The label stays null until setLabel is called, so getLabel may return null.
		fLabel = null;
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
	 * @return the fSize
	 */
	public float getSize() {
		return fSize;
	}
	/***
	 * @param size the fSize to set
	 */
	public void setSize(float size) {
		fSize = size;
	}
	/***
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		fLabel = label;
	}
	/***
	 * @return the fLabel
	 */
	public String getLabel() {
		return fLabel;
	}

	/***
	 * @return the fContextId
	 */
	public int getContextId() {
		return fContextId;
	}

	/***
	 * @param contextId the fContextId to set
	 */
	public void setContextId(int contextId) {
		fContextId = contextId;
	}

	/***
	 * @return the fAddress
	 */
	public String getAddress() {
		return fAddress;
	}

	/***
	 * @param address the fAddress to set
	 */
	public void setAddress(String address) {
		fAddress = address;
	}

	/***
	 * Buffers have no children
	 */
	@Override
	public ArrayList<? extends Element> getChildren() {
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}

	/**
	 * Returns the live list, so adding to it changes this buffer.
	 */
	public ArrayList<CLDevice.Flag> getFlags() {
		return fFlags;
	}

	public void addFlag(CLDevice.Flag flag) {
		fFlags.add(flag);
	}

	/***
	 * Appends a kernel id to the end of fMappedKernels
	 * @param kernel id
	 */
	public void addMappedKernel(int kernel) {
		fMappedKernels.add(kernel);
	}
	
	public ArrayList<Integer> getMappedKernels() {
		return fMappedKernels;
	}

	public void setMappedKernels(ArrayList<Integer> mappedKernels) {
		fMappedKernels = mappedKernels;
	}

	public void setFlags(ArrayList<CLDevice.Flag> flags) {
		this.fFlags = flags;
	}
	
	@Override
	public Object createImmutable() {
		return new IDMDataCLBuffer(this);
	}

	// What equals compares: the ids that identify the buffer, kept apart.
	@Override
	public String toString() {
		return getId() + ":" + getContextId();
	}

	/**
	 * Two buffers are equal when id and context id match. Size, label, address, flags and mapped
	 * kernels are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    CLBuffer other = (CLBuffer) obj;
	    if (this.toString() == null) {
	        if (other.toString() != null)
	            return false;
	    } else if (!this.toString().equals(other.toString()))
	        return false;
	    return true;
	}

	/**
	 * Digits are joined with no separator. Id 3 with context 12 gives "31231", and so does id 31
	 * with context 2. Equal buffers still always share a hash, and equals keeps such pairs apart.
	 */
	@Override
	public int hashCode() {
	    StringBuilder builder = new StringBuilder();
	    builder.append(this.getId());
	    builder.append(this.getContextId());
	    builder.append(31);
	    return builder.toString().hashCode();
	}
	
}
