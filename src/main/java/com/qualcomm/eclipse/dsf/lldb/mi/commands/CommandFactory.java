/*
 * Builds the LLDB MI command objects for an OpenCL debug session: each method wraps the caller's
 * DSF context, plus any ids, kernel or breakpoint, in a new MICommand subclass and returns it as
 * an ICommand<MIInfo> for a command control to send. Nothing is cached or shared between calls, so
 * every call yields a fresh command.
 */
package com.qualcomm.eclipse.dsf.lldb.mi.commands;

import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

@SuppressWarnings("restriction")
public class CommandFactory {

    public ICommand<MIInfo> requestDeviceInfo(IDMContext ctx) {
        return new MILLDBRequestDeviceInfo(ctx);
    }

    /**
     * Arguments arrive as imageId then contextId and are passed through unchanged; the built
     * command text puts the context id first.
     */
    public ICommand<MIInfo> requestKernelCLImage(IDMContext ctx, int imageId, int contextId ) {
        return new MILLDBRequestKernelImage(ctx, imageId, contextId);
    }

    public ICommand<MIInfo> requestImageList(IDMContext ctx) {
        return new MILLDBRequestImageList(ctx);
    }

    public ICommand<MIInfo> requestKernelList(IDMContext ctx) {
        return new MILLDBRequestKernelList(ctx);
    }

    public ICommand<MIInfo> requestProgramList(IDMContext ctx) {
        return new MILLDBRequestProgramList(ctx);
    }

    public ICommand<MIInfo> requestContextList(IDMContext ctx) {
        return new MILLDBRequestContextList(ctx);
    }

    public ICommand<MIInfo> requestBufferList(IDMContext ctx) {
        return new MILLDBRequestBufferList(ctx);
    }

    public ICommand<MIInfo> requestBreakpointList(IDMContext ctx) {
        return new MILLDBRequestBreakpointList(ctx);
    }

    /**
     * Picks the command by the breakpoint's dynamic flag: a dynamic breakpoint gets
     * MILLDBSetDynamicBreakpoint, which sends no context or program id, and any other gets
     * MILLDBSetBreakpoint.
     */
    public ICommand<MIInfo> setBreakpoint(IDMContext ctx, CLBreakpoint breakpoint) {
        if (breakpoint.isDynamicBreakpoint()){
             return new MILLDBSetDynamicBreakpoint (ctx, breakpoint);
        }else{
            return new MILLDBSetBreakpoint(ctx, breakpoint);
        }
    }

    public ICommand<MIInfo> deleteBreakpoint(IDMContext ctx, CLBreakpoint breakpoint) {
        return new MILLDBDeleteBreakpoint (ctx,breakpoint);
    }

    public ICommand<MIInfo> requestEventsList(IDMContext ctx) {
        return new MILLDBRequestEventsList(ctx);
    }

    public ICommand<MIInfo> requestKernelState(IDMContext ctx,CLKernel kernel) {
        return new MILLDBRequestKernelState(ctx,kernel);
    }

}
