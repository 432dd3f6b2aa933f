package com.qualcomm.eclipse.dsf.lldb.debug;

/**
 * Traces what the plug-in does.
 */
public class Debug {

	/**
	 * Writes the message to the console.
	 * @param message the message to trace
	 */
	public static void log(String message) {
		System.out.println(message);
	}
}
