/*
 * Defines each OpenCL qualifier as a macro that expands to nothing, on top of the GNU scanner
 * settings, so kernels parse as GNU C.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.languageextensions;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;

import org.eclipse.cdt.core.dom.parser.GNUScannerExtensionConfiguration;

public class CLScannerExtensionConfiguration extends GNUScannerExtensionConfiguration {
	/**
	 * Created eagerly when the class loads; getInstance hands out this one object to every caller.
	 */
	private static CLScannerExtensionConfiguration sInstance = new CLScannerExtensionConfiguration();

	public static CLScannerExtensionConfiguration getInstance() {
		return sInstance;
	}

	public CLScannerExtensionConfiguration() {
		addMacro("__kernel", "");
		addMacro("__global", "");
		addMacro("__local", "");
		addMacro("__constant", "");
		addMacro("__private", "");
		addMacro("__read_only", "");
		addMacro("__write_only", "");
		addMacro("__read_write", "");
		Debug.log("LLDB OpenCL macros added.");
	}
}
