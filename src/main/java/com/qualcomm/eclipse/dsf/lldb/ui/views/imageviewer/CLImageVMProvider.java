/*
 * Feeds the details table for one selected image. inputChanged stores the viewer's input as the
 * selected image, getElements turns its fields into key/value rows, and dispose drops it. The
 * content is flat, so the tree methods report no children and no parent.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import java.util.HashMap;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the details table of the selected image
 */
@SuppressWarnings("restriction")
public class CLImageVMProvider implements ITreeContentProvider {   
    
    // Currently selected image in image list
    private CLImage fSelectedImageListItem = null;

    /**
     * Implementation of IContentProvider interface method. 
     */    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    	// A null input clears the selection, so getElements returns no rows; any other non-CLImage
    	// input fails the cast.
    	fSelectedImageListItem = (CLImage)newInput;
    }
    
    /**
     * Implementation of ITreeContentProvider interface method. 
     */    
    public Object[] getChildren(Object parentElement) {
        return null;
    }
    
    /**
     * Implementation of ITreeContentProvider interface method. 
     */    
    public Object getParent(Object element) {
        return null;
    }
    
    /**
     * Implementation of ITreeContentProvider interface method. 
     */    
    public boolean hasChildren(Object element) {
        return false;
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) 
	{
		if (fSelectedImageListItem != null) 
		{
		    // Rows are keyed by label text, so they come back in HashMap order rather than
		    // insertion order.
		    HashMap<String, String> tableContents = new HashMap<String, String>();
		    
		    if (fSelectedImageListItem != null) 
		    {
		    	// String.valueOf turns a null ID into the text "null" instead of failing.
		    	tableContents.put(
		    			ImageViewerStrings.ImageViewerView_moreinfowindow_Id, 
		    			String.valueOf(fSelectedImageListItem.getId()));
				tableContents.put(
						ImageViewerStrings.ImageViewerView_moreinfowindow_ContextId, 
						String.valueOf(fSelectedImageListItem.getContextId()));
				tableContents.put(
						ImageViewerStrings.ImageViewerView_moreinfowindow_Label,
						String.valueOf(fSelectedImageListItem.getLabel()));
				// Height and width are Floats, so 640 shows as "640.0px".
				tableContents.put(
						ImageViewerStrings.ImageViewerView_moreinfowindow_Height,
						fSelectedImageListItem.getHeight() + "px");
				tableContents.put(
						ImageViewerStrings.ImageViewerView_moreinfowindow_Width,
						fSelectedImageListItem.getWidth() + "px");
				tableContents.put(
						ImageViewerStrings.ImageViewerView_moreinfowindow_Depth,
						String.valueOf(fSelectedImageListItem.getDepth()));
		    }
		    
		    // Each returned element is a Map.Entry pairing a label with its value text.
		    return tableContents.entrySet().toArray();
		}
		return new Object[0];
	}

	/**
	 * Called when the table is being disposed 
	 */
	public void dispose() {
		fSelectedImageListItem = null;
	}
	
}
