/*
 * Builds the DSF services for an LLDB session by extending the GDB services factory. The command
 * control is a GDB 7.4 control fed by LLDBCommandFactory, so its commands come from the LLDB
 * factory. Each service creation also registers an LLDB view model adapter on the session.
 */
package com.qualcomm.eclipse.dsf.lldb.launching;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.mi.commands.LLDBCommandFactory;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.ILLDBViewerInputProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.LLDBViewModelAdapter;

import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.debug.ui.viewmodel.SteppingController;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl_7_4;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunchConfiguration;

@SuppressWarnings("restriction")
public class LLDBServiceFactory extends GdbDebugServicesFactory 
{
    /**
     * @param version the debugger version passed on to the GDB services factory
     */
    public LLDBServiceFactory(String version) 
    {
        super(version);
        Debug.log("LLDB Service Factory Initialized.");
    }
    
    @Override
    protected ICommandControl createCommandControl (DsfSession session, 
                                                             ILaunchConfiguration config) 
    {
        // The session and config go to the stock control; only the command factory is swapped.
        return new GDBControl_7_4(session, config, new LLDBCommandFactory());
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <V> V createService (Class<V> clazz, 
            DsfSession session, 
            Object... optionalArguments)
    {
        // The superclass builds the service first, and then, on every call and for every service
        // class, an LLDBViewModelAdapter is registered under ILLDBViewerInputProvider, built from
        // the session's current SteppingController adapter.
        V service = super.createService(clazz, session, optionalArguments);
        session.registerModelAdapter(ILLDBViewerInputProvider.class, 
                new LLDBViewModelAdapter(session, 
                        (SteppingController) session.getModelAdapter(SteppingController.class)));
        return service;
    }
}
