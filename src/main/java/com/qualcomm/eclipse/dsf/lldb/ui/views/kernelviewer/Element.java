/*
 * Common node contract for the kernel tree: id, label, children and equality.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import java.util.ArrayList;

public interface Element {

	int getId();

	String getLabel();

	ArrayList<? extends Element> getChildren();
	
	boolean equals(Object obj);

	int hashCode();

}
