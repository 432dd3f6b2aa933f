/*
 * Builds the MI command that asks for the state of one kernel, named by its context id, program id
 * and kernel name.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class MILLDBRequestKernelState extends MICommand<MIInfo> {

	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------

	public MILLDBRequestKernelState(IDMContext ctx, CLKernel kernel) {
		// Context 2, program 5 and kernel k give -clkernelstate -contextId 2 -programId 5
		// -kernelName k; the name is inserted without quotes.
		super(ctx, "-clkernelstate" + " -contextId " + kernel.getContextId()
				+ " -programId " + kernel.getProgramId() + " -kernelName "
				+ kernel.getKernelName(), new String[0]);
	}

}
