/*
 * Returns an image from the LLDBPlugin image registry, registering a descriptor for /icons/ plus
 * the name when the registry lacks it, so later calls reuse the same image.
 */
package com.qualcomm.eclipse.dsf.lldb;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class LLDBImageLoader
{	
	public static Image get (String imageName)
	{
		AbstractUIPlugin plugin = LLDBPlugin.getDefault();
		ImageRegistry imageRegistry = plugin.getImageRegistry();
		Image myImage = imageRegistry.get(imageName);
		
		// Names preloaded in LLDBPlugin.initializeImageRegistry are found here.
		if (myImage != null)
		{
			return myImage;
		}
		
		ImageDescriptor image = ImageDescriptor.createFromFile(LLDBPlugin.class, "/icons/" + imageName);
		imageRegistry.put(imageName, image);
		return imageRegistry.get(imageName);
	}
}
