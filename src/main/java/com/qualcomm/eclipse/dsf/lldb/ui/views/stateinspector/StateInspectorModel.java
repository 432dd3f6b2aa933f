package com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps each monitored kernel to its current state. Lookups depend on CLKernel equals and hashCode.
 */
public class StateInspectorModel {
	
	/**
	 * Monitored kernel states, keyed by kernel.
	 */
	private HashMap<CLKernel, CLKernelState> fKernelStates;
	
	public StateInspectorModel() {
		
		fKernelStates = new HashMap<CLKernel, CLKernelState>();
	}
	
	/**
	 * Adds a new kernel state to be monitored by views.
	 * 
	 * @param kernel New kernel to be tracked by view.
	 */
	public CLKernelState monitorNewKernel(CLKernel kernel) {
		
		final CLKernelState kernelState = new CLKernelState(kernel);

		// Removing first makes the new kernel object the stored key; a bare put would keep the old
		// key instance. The new state always starts with empty text.
		if (fKernelStates.containsKey(kernel)) {
			fKernelStates.remove(kernel);
		}

		fKernelStates.put(kernel, kernelState);
		
		return kernelState;
	}
	
	/**
	 * Returns the current kernel state's being monitored.
	 * @return The current kernel state's being monitored.
	 */
	public Set<Map.Entry<CLKernel, CLKernelState>> getKernelStateMonitors() {
		// Live view of the map, so removals through it change the model.
		return fKernelStates.entrySet();
	}

	/**
	 * Removes a kernel state monitor.
	 * @param kernel Kernel monitor to remove.
	 */
	public void removeKernelStateMonitor(CLKernel kernel) {
		fKernelStates.remove(kernel);
	}
	
	/**
	 * Updates the kernel state monitor associated to the new kernel state.
	 * @param newKernelState The new kernel state to associate to the already monitored kernel.
	 */
	public void updateMonitor(CLKernelState newKernelState) {
		// Only kernels that are already monitored are updated. A state for an unmonitored kernel
		// is dropped.
		if (fKernelStates.containsKey(newKernelState.getKernel())) {
			fKernelStates.put(newKernelState.getKernel(), newKernelState);
		}
	}

	/**
	 * Clears the model of all current monitors.
	 */
	public void clear() {
		fKernelStates.clear();
	}

}
