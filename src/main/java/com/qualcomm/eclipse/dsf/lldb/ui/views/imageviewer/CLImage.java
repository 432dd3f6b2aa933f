package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLImage;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;

/**
 * Representation of an OpenCL Image
 */
public class CLImage implements IImmutableIDMData {
	//---------------------------------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------------------------------
	
	/*
	 * Image granted ID
	 */
	private Integer fId;
	/*
	 * Context ID in which the Image was created
	 */
	private Integer fContextId;
	/*
	 * Image label 
	 */
	private String fLabel;
	/*
	 * Image Width
	 */
	private Float fWidth;
	/*
	 * Image Height
	 */
	private Float fHeight;
	/*
	 * Image Depth
	 */
	private Integer fDepth;
	/*
	 * Image Data
	 */
	private CLImageData fImageData;

	//---------------------------------------------------------------------------------------------
	// Getters/Setters
	//---------------------------------------------------------------------------------------------
	
	public Integer getId() {
		// Only the ID-keyed lookups use this; equality and hashing ignore it.
		return fId;
	}

	public void setId(Integer id) {
		fId = id;
	}

	public Integer getContextId() {
		return fContextId;
	}

	public void setContextId(Integer contextId) {
		fContextId = contextId;
	}

	public String getLabel() {
		return fLabel;
	}

	public void setLabel(String label) {
		fLabel = label;
	}

	/**
	 * Width and height are Float and stay null until set.
	 */
	public Float getWidth() {
		return fWidth;
	}

	public void setWidth(Float width) {
		fWidth = width;
	}

	public Float getHeight() {
		return fHeight;
	}

	public void setHeight(Float height) {
		fHeight = height;
	}

	public Integer getDepth() {
		return fDepth;
	}

	public void setDepth(Integer depth) {
		fDepth = depth;
	}

	public CLImageData getData() {
		return fImageData;
	}

	public void setData(CLImageData data) {
		fImageData = data;
	}

	//---------------------------------------------------------------------------------------------
	// IImmutableIDMData interface
	//---------------------------------------------------------------------------------------------
	
	/**
	 * Creates Immutable IDMDataCLImage object from internal attributes
	 * @return Immutable Data Model Object
	 */
	@Override
	public Object createImmutable() {
		// Each call builds a new IDMDataCLImage from this object.
		return new IDMDataCLImage(this);
	}
	
	//---------------------------------------------------------------------------------------------
	// Equals/HashCode - Assuming we're represented by our label, and by context creating buffer.
	//---------------------------------------------------------------------------------------------
	
	// What equals compares: the label and the context that identify the image, kept apart.
	@Override
	public String toString() {
		// Equality and hashing rest on this text. For example, label "img" in context 3 gives
		// "img:3". ID, size, depth and data play no part, and a null label reads as "null".
		return getLabel() + ":" + getContextId();
	}

	/**
	 * Override of equals method assuming we're represented by our label, and by context creating buffer
	 * 
	 * @param obj - The object for which equality is to be determined
	 */
	@Override
	public boolean equals(Object obj) {
	  if(this == obj)
	    return true;
	  if(obj == null)
	    return false;
	  if(getClass() != obj.getClass())
	    return false;
	  CLImage other = (CLImage) obj;
	  // This compares the label-and-context text, so a null label matches a label spelled "null"
	  // in the same context.
	  if(this.toString() == null) {
	    if(other.toString() != null)
	      return false;
	  } else if(!this.toString().equals(other.toString()))
	    return false;
	  return true;
	}

	/**
	 * Override of hashCode method assuming we're represented by our label, and by context creating buffer
	 * 
	 * @return The hash code value for the given object
	 */
	@Override
	public int hashCode() {
		StringBuilder hashableContents = new StringBuilder();
		hashableContents.append(getLabel());
		hashableContents.append(getContextId());
		hashableContents.append(31);
		
		// Label, context and "31" are joined and hashed, e.g. "img331". An Integer's text never
		// holds ':', so equal toString values mean equal label and context text, and equal images
		// hash alike.
		return hashableContents.toString().hashCode();
	}
	
}
