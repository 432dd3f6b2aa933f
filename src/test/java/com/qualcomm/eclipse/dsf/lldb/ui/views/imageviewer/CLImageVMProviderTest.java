/*
 * Fills CLImageVMProvider with one image and reads each row's two columns through
 * CLImageLabelProvider, then checks that a null input leaves no rows.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The details table of the selected image: one row an attribute, the key and the value in two columns. */
public class CLImageVMProviderTest {

	@Test
	public void detailsTableListsTheSelectedImagesAttributes() {
		CLImage image = new CLImage();
		image.setId(1);
		image.setContextId(2);
		image.setLabel("blur_input");
		image.setWidth(32f);
		image.setHeight(24f);
		image.setDepth(1);
		CLImageVMProvider details = new CLImageVMProvider();
		details.inputChanged(null, null, image);
		CLImageLabelProvider labels = new CLImageLabelProvider();
		// A TreeMap sorts by key, so the expected string is alphabetical whatever order the rows
		// come in.
		Map<String, String> rows = new TreeMap<String, String>();
		for (Object row : details.getElements(image)) {
			rows.put(labels.getColumnText(row, 0), labels.getColumnText(row, 1));
		}
		// Width and height are floats shown with a unit, e.g. 32f gives "32.0px"; depth shows as a
		// bare integer.
		assertEquals("{Context ID=2, Depth=1, Height=24.0px, ID=1, Label=blur_input, Width=32.0px}", rows.toString());
		// Switching the input to null clears the rows: getElements then gives an empty array.
		details.inputChanged(null, image, null);
		assertEquals(0, details.getElements(null).length);
	}
}
