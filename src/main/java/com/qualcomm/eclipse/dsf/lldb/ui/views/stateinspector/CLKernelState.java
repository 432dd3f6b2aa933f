package com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLKernelState;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

/**
 * Mutable pair of a kernel and its latest state text. createImmutable wraps this object in an
 * IDMDataCLKernelState.
 */
public class CLKernelState implements IImmutableIDMData {

	/**
	 * OpenCL kernel description.
	 */
	private CLKernel fKernel;

	/**
	 * Current OpenCL kernel state string.
	 */
	private String fState;

	/**
	 * Default constructor.
	 */
	public CLKernelState() {
	}

	/**
	 * Constructor method for kernel state. In order to provide kernel details
	 * (ie: kernel name), constructor method for CLKernelState will take a
	 * CLKernel object in the constructor.
	 * 
	 * @param kernel
	 *            - CLKernel object containing information about kernel (ie:
	 *            kernel name)
	 */
	public CLKernelState(CLKernel kernel) {
		// The state stays null until setState is called. getState reports it as an empty string.
		this.fKernel = kernel;
	}

	/**
	 * Constructor method for kernel state. This is the same as the other
	 * constructor with a CLKernel object as the first argument with the
	 * addition of the initial kernel state string.
	 * 
	 * @param kernel
	 *            - CLKernel object containing information about kernel (ie:
	 *            kernel name)
	 * @param kernelState
	 *            - string containing the kernel's state.
	 */
	public CLKernelState(CLKernel kernel, String kernelState) {
		this.fKernel = kernel;
		this.fState = kernelState;
	}

	/**
	 * Returns the corresponding kernel object to this particular kernel state
	 * object.
	 * 
	 * @return - Kernel of the corresponding kernel's state
	 */
	public CLKernel getKernel() {
		return fKernel;
	}

	/**
	 * Public method for setting the current CLKernel object.
	 * 
	 * @param kernel
	 *            - CLKernel associated to this object
	 */
	public void setKernel(CLKernel kernel) {
		fKernel = kernel;
	}

	/**
	 * Returns the current state string of the OpenCL kernel.
	 * 
	 * @return the current OpenCL kernel state string, or an empty string if
	 *         no state has been set.
	 */
	public String getState() {
		// A state that was never set reads as "" so that callers such as StyledText.setText never
		// receive null.
		if (fState == null) {
			return "";
		}
		return fState;
	}

	/**
	 * Sets the state string of the current kernel's state. Escaped newline
	 * and tab sequences are turned back into the real characters.
	 * 
	 * @param kernelState
	 *            - CLKernel state to be set.
	 */
	public void setState(String kernelState) {
		// The literal two-character sequences backslash-n and backslash-t become a real newline
		// and tab, so "a\\nb" shows as two lines. kernelState must not be null, because replace is
		// called on it directly.
		fState = kernelState.replace("\\n", "\n").replace("\\t", "\t");
	}

	@Override
	public Object createImmutable() {
		return new IDMDataCLKernelState(this);
	}

}
