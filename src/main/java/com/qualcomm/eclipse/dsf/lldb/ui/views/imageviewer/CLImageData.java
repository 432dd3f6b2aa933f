package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLImageData;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Holds one SWT ImageData under an image ID; every setImage variant replaces it.
 */
public class CLImageData  implements IImmutableIDMData {
	/**
	 * Image ID
	 */
	private Integer fId;
	
	/**
	 * Image data
	 */
	private ImageData fImageData;

	/**
	 * Get image ID
	 * @return Image ID
	 */
	public Integer getId() {
		return fId;
	}

	/**
	 * Set image ID
	 * @param id - Image ID
	 */
	public void setId(Integer id) {
		fId = id;
	}
	
	/**
	 * Get image data in SWT Image format
	 * @param device - SWT Image creating device
	 * @return SWT Image on given device
	 */
	public Image getImage(Device device) {
		// Each call makes a new SWT Image holding system resources; the caller owns it and must
		// dispose it.
		return new Image(device, fImageData);
	}
	
	/**
	 * Set image from InputStream
	 * @param inputStream 
	 */
	public void setImage(InputStream inputStream) {
		fImageData = new ImageData(inputStream);
	}

	/**
	 * Get image data in SWT ImageData format
	 * @return SWT ImageData
	 */
	public ImageData getImageData() {
		return fImageData;
	}
	
	/**
	 * Set image from SWT's ImageData
	 * @param imageData - SWT ImageData
	 */
	public void setImageData(ImageData imageData) {
		fImageData = imageData;
	}

	@Override
	public Object createImmutable() {
		return new IDMDataCLImageData(this);
	}

	/**
	 * Set image data from Base 64 encoded string
	 * @param encodedString - Base64 encoded string
	 */
	public void setImage(String encodedString)
	{
		// A null string fails here. The decoded bytes must be an image format that SWT's ImageData
		// can read from a stream.
		byte decodedImage[] = Base64.decodeBase64(encodedString.getBytes());
		
		setImage(new ByteArrayInputStream(decodedImage));
	}
	
	/**
	 * Set image data from File
	 * @param file - File
	 */
	public void setImage(File file) {
		fImageData = new ImageData(file.getPath());
	}

}
