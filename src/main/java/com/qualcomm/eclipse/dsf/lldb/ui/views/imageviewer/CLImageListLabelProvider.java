/*
 * Supplies each image list entry's text: a CLImage's label, or empty text otherwise.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Image list labels provider
 */
@SuppressWarnings("restriction")
public class CLImageListLabelProvider extends LabelProvider {	
	
	/**
	 * Get image label 
	 */
    @Override
    public String getText(Object element) {
		if (element instanceof CLImage)
		{
			return ((CLImage) element).getLabel();
		}
		// Null or non-image elements get empty text.
		return "";
	}
		
}
