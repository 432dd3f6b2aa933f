/*
 * Launches an LLDB debug session by reusing the GDB DSF launch flow with an LLDB launch object and
 * service factory. createGdbLaunch makes the LLDBLaunch that launchDebugSession later casts to.
 * launchDebugSession installs an LLDBServiceFactory, runs the standard services sequence and then
 * the LLDB sequence on the session executor, blocking on each, and then initializes the control
 * and adds a console process. completeLaunchQuery then finishes control initialization on the DSF
 * thread and waits for it. Both methods share the succeed flag, and any failure, interruption or
 * cancellation leads to cleanupLaunch.
 */
package com.qualcomm.eclipse.dsf.lldb.launching;

import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateExecutor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunchDelegate;
import org.eclipse.cdt.dsf.gdb.launching.ServicesLaunchSequence;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

/**
 * LLDB Launch and Launch Delegate duplicates most of the functions of the
 * original GDB Launch and Delegate declared with public keyword. These classes
 * are used to initialize LLDB specific services and commands implemented in
 * other parts of the plugin.
 */

@SuppressWarnings("restriction")
public class LLDBLaunchDelegate extends GdbLaunchDelegate 
{
    /**
     * Reset to false before each blocking wait and set true only after the wait returns normally;
     * the finally blocks read it to decide whether to call cleanupLaunch.
     */
    private boolean succeed = false;
    
    public LLDBLaunchDelegate()
    {
        super();
        
        Debug.log("LLDB Launch Delegate Initialised.");
    }
    
    @Override
    protected IDsfDebugServicesFactory newServiceFactory (
                                                    ILaunchConfiguration config, 
                                                    String version) 
    {
        // The configuration is not used; the version comes from getLLDBVersion, which gives "7.4".
        return new LLDBServiceFactory(version);
    }
    
    protected void launchDebugSession (ILaunchConfiguration launchConfiguration, 
                                        ILaunch newLaunch,
                                        IProgressMonitor progressMonitor)
                                        throws CoreException 
    {   
        // The cast holds because createGdbLaunch returns an LLDBLaunch; any other launch type
        // would throw ClassCastException here.
        LLDBLaunch lldbLaunch = (LLDBLaunch) newLaunch;
        
        Debug.log("Launching LLDB Debugging Session.");
        
        // Cancelled before any service has started: clean up and return without raising an error.
        if (progressMonitor.isCanceled())
        {
            cleanupLaunch();
            return;
        }
        
        progressMonitor.subTask("LLDB Remote Debugging.");
        progressMonitor.worked(1);

        // Installed before either sequence is built, so the services they start come from
        // LLDBServiceFactory.
        lldbLaunch.setServiceFactory(
                newServiceFactory(launchConfiguration, 
                getLLDBVersion(launchConfiguration)));
        
        // This sub-monitor takes 4 units of the parent's work, and its subtask labels are prefixed
        // with the main label.
        IProgressMonitor subProgressMonitor = new SubProgressMonitor(
                                progressMonitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
        
        ServicesLaunchSequence gdbServiceLaunchSequence = new ServicesLaunchSequence(
                                lldbLaunch.getSession(), lldbLaunch, subProgressMonitor);

        LLDBServiceLaunchSequence lldbServiceLaunchSequence = new LLDBServiceLaunchSequence(
                                lldbLaunch.getSession(), lldbLaunch, subProgressMonitor);

        succeed = false;
        // The standard sequence is submitted and waited on first; the LLDB sequence is submitted
        // only after it finishes, so LLDBOpenCLControl starts after the standard services.
        lldbLaunch.getSession().getExecutor().execute(gdbServiceLaunchSequence);
        try 
        {
            gdbServiceLaunchSequence.get();
            lldbLaunch.getSession().getExecutor().execute(lldbServiceLaunchSequence);

            lldbServiceLaunchSequence.get();
            succeed = true;
        } 
        catch (InterruptedException e) 
        {
            throw new DebugException(
                    new Status(IStatus.ERROR, "com.qualcomm.eclipse.dsf.lldb", 
                            5013, "There was a problem launching.", e));
        } 
        catch (ExecutionException e) 
        {
            throw new DebugException(
                    new Status(IStatus.ERROR, "com.qualcomm.eclipse.dsf.lldb", 
                            5013, "There was a problem launching.", e));
        }
        catch (CancellationException e) 
        {
            // Cancellation ends the launch quietly, but the finally block still runs cleanupLaunch
            // because succeed is still false.
            return;
        }
        finally 
        {
            if (!succeed)
            {
                cleanupLaunch();
            }
        }
        
        // Checked again because the user may cancel while the services start.
        if (progressMonitor.isCanceled())
        {
            cleanupLaunch();
            return;
        }
        
        lldbLaunch.initializeControl();
        
        // The label names the console process added to the launch.
        lldbLaunch.addCLIProcess("LLDB (via lldbmi)");
        progressMonitor.worked(1);
        // Runs only after both sequences succeeded and the control was initialized.
        completeLaunchQuery(lldbLaunch, progressMonitor);
    }
    
    protected void completeLaunchQuery (final LLDBLaunch launch, 
                                        final IProgressMonitor progressMonitor) 
                                                                throws DebugException
    {
        // A second 4-unit slice of the parent monitor, used while the control completes its
        // initialization.
        final IProgressMonitor subSubProgressMonitor = new SubProgressMonitor(
                                progressMonitor, 4, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);

        // Must be done in DSF thread
        Query<Object> completeLaunchQuery = new Query<Object>()
        {
            @Override
            protected void execute(DataRequestMonitor<Object> requestMonitor) 
            {
                // Use a Services Tracker to get access to the control service.
                DsfServicesTracker tracker = new DsfServicesTracker( LLDBPlugin.getBundleContext(), launch.getSession().getId());
                IGDBControl control = tracker.getService(IGDBControl.class);
                tracker.dispose();

                control.completeInitialization(new RequestMonitorWithProgress(
                                                            ImmediateExecutor.getInstance(), 
                                                            subSubProgressMonitor  )
                {
                    @Override
                    protected void handleCompleted() 
                    {
                        // Passes the outcome to the query: a cancellation makes get() throw
                        // CancellationException, and an error status copied here makes get() throw
                        // ExecutionException.
                        if (isCanceled()) 
                        {
                            requestMonitor.cancel();
                        }else 
                        {
                            requestMonitor.setStatus(getStatus());
                        }
                        requestMonitor.done();
                    }
                });
            }
        };

        // The query runs on the session executor, while get() blocks the launching thread until
        // handleCompleted calls done.
        launch.getSession().getExecutor().execute(completeLaunchQuery);
        succeed = false;
        try 
        {
            completeLaunchQuery.get();
            succeed = true;
        } 
        catch (InterruptedException e) 
        {
            throw new DebugException(
                    new Status(IStatus.ERROR,"com.qualcomm.eclipse.dsf.lldb",5013,"Interrupted exception." , e));
        } 
        catch (ExecutionException e) 
        {
            // Uses code 5012, unlike 5013 elsewhere, and unwraps the cause so the control's own
            // error is reported.
            throw new DebugException(
                    new Status(IStatus.ERROR,"com.qualcomm.eclipse.dsf.lldb", 5012, "Error completing final launche sequence.", e.getCause()));
        }
        catch (CancellationException e) 
        {}
        finally 
        {
            // Also reached after a cancellation, which raises no error but still cleans up the
            // launch.
            if (!succeed)
            {
                cleanupLaunch();
            }
        }
    }
    
    @Override
    protected GdbLaunch createGdbLaunch (ILaunchConfiguration configuration,String mode,
            ISourceLocator locator) throws CoreException 
    {
        Debug.log("Creating LLDB Launch");
        // Creating an LLDBLaunch here is what makes the cast in launchDebugSession valid.
        return new LLDBLaunch(configuration, mode, locator);
    }
    
    /**
     * Returns the debugger version used to create the service factory.
     */
    protected String getLLDBVersion(ILaunchConfiguration config)
    {
        // Gives the same version for every configuration.
        return "7.4";
    }
}
