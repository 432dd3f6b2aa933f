package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/***
 * This class is the label provider for the Kernel Viewer panel.
 */
public class KernelLabelProvider extends LabelProvider implements ILabelProvider, ITableLabelProvider {

	/***
	 * Accepts a cell object and uses its type to add
	 * an appropriate image to the panel. 
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		
		// The element's type picks the icon. The column index is ignored.
		if (element instanceof CLKernel) {
			return LLDBImageLoader.get("obj16/clkernel_obj.gif");
		}
		
		if (element instanceof CLProgram) {
			return LLDBImageLoader.get("obj16/clprogram_obj.gif");
		}
		
		if (element instanceof CLContext) {
			return LLDBImageLoader.get("obj16/clcontext_obj.gif");
		}
		
		if (element instanceof CLBuffer) {
			return LLDBImageLoader.get("obj16/clbuffer_obj.gif");
		}
		
		if (element instanceof CLBreakpoint) {
			return LLDBImageLoader.get("obj16/clkernelbreakpoint_obj.gif");
		}		
		
		// Other types get no image.
		return null;
	}

	/***
	 * The row text for the kernel viewer will work by calling getLabel on the objects.
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Every row object must implement Element, or this cast throws ClassCastException. All
		// columns show the same label.
		return ((Element)element).getLabel();
	}
	
}
