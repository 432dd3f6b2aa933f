package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import java.util.Collection;
import java.util.HashMap;

import org.eclipse.swt.graphics.Image;

/**
 * Image list model
 */
public class CLImageModel{
    /**
     * Keyed by image ID; adding an item whose ID is already present replaces the earlier one.
     */
    private HashMap<Integer, CLImage> fImageList;
    
	public CLImageModel() {
    	super();
    	fImageList = new HashMap<Integer, CLImage>();
    }
	
	/**
	 * Returns image list items
	 * @return Image list items
	 */
    public Collection<CLImage> getImageList() {
    	// A live view: later adds and clears show through it.
    	return fImageList.values();
    }
    
    /**
     * Add item to image list
     * @param imageListItem - Item to be added
     */
	public void addImageListItem(CLImage imageListItem)
	{
		fImageList.put(imageListItem.getId(), imageListItem);
	}
	
	/**
	 * Set Image data for image list item
	 * @param itemId - ID of image list item
	 * @param imageData - Image data
	 */
	public void updateImageListItemWithImageData(int itemId, CLImageData imageData)
	{
		CLImage image = fImageList.get(itemId);
		// An unknown ID is ignored.
		if(image!=null)
			image.setData(imageData);
	}

	/**
	 * Get imageList Item by ID
	 * @param itemId - ID of item
	 * @return CLImage/Null if not exists
	 */
	public CLImage getImageListItem(int itemId) {
		return fImageList.get(itemId); 
	}

	/**
	 * Get SWT Image by ID
	 * @param itemId - ID of item
	 * @return SWT Image/Null if not exists
	 */
	public Image getImageData(int itemId)
	{
		CLImage image = fImageList.get(itemId);
		// The item must already carry data. SWT takes a null device as the current display, and
		// each call makes a new Image that the caller must dispose.
		if(image!=null)
			return image.getData().getImage(null);
		return null;
	}

	/**
	 * Clears contents of Image/ImageList pair
	 */
	public void clear() {
		fImageList.clear();
	}
}
