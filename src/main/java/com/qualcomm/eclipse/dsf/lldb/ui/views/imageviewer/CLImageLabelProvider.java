package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import java.util.Map;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the details table of the selected image: the key in the first
 * column, the value in the second
 */
public class CLImageLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		Map.Entry<?, ?> row = (Map.Entry<?, ?>) element;
		return String.valueOf(columnIndex == 0 ? row.getKey() : row.getValue());
	}
}
