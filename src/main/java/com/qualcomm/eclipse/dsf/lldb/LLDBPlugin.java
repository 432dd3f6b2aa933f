/*
 * Runs as the plug-in's UI lifecycle object and gives the rest of the plug-in static access to it,
 * its bundle context, its images and some workspace and debug helpers. start records the running
 * instance and the bundle context in static fields, and stop clears the instance. The launch
 * delegate reads the bundle context to build a DsfServicesTracker, and LLDBImageLoader reads the
 * image registry through getDefault. The registry is filled with seven icon descriptors, each
 * keyed by its path under icons/.
 */
package com.qualcomm.eclipse.dsf.lldb;

import com.qualcomm.eclipse.dsf.lldb.debug.Debug;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The Activator is responsible for starting the plug-in.
 */
public class LLDBPlugin extends AbstractUIPlugin 
{
    public static final String PLUGIN_ID = "com.qualcomm.eclipse.dsf.lldb";
    /**
     * Set in start and cleared in stop, so getDefault returns null outside that window.
     */
    private static LLDBPlugin sPlugin;
    private static BundleContext sBundleContext;

    public LLDBPlugin() 
    {
        Debug.log("Activator called");
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception 
    {
        super.start(context);
        // Assigned only after the superclass has started, so callers never see a context for a
        // plug-in whose base start failed.
        sBundleContext = context;
        sPlugin = this;
        Debug.log("LLDB Plugin Activated.");
    }

    public static LLDBPlugin getDefault() 
    {
        return sPlugin;
    }
    
    public static BundleContext getBundleContext()
    {
        return sBundleContext;
    }

    public void stop(BundleContext context) throws Exception 
    {
        // Cleared before the superclass stops, so callers during shutdown already get null from
        // getDefault.
        sPlugin = null;
        super.stop(context);
    }

    public static ImageDescriptor getImageDescriptor(String path) 
    {
        // The bundle id string matches PLUGIN_ID, and the path is taken relative to the icons
        // folder, e.g. "obj16/clkernel_obj.gif" becomes "icons/obj16/clkernel_obj.gif".
        return imageDescriptorFromPlugin("com.qualcomm.eclipse.dsf.lldb",
                            "icons/" + path);
    }
    
    /**
     * Initialize the image registry by declaring all of the required graphics.
     * 
     * This involves creating image descriptors for each image and adding them to
     * the registry. Descriptors allow the creation of the images to be deferred
     * until they are actually required.
     * 
     * @see AbstractUIPlugin#initializeImageRegistry
     */
    protected void initializeImageRegistry(ImageRegistry registry) 
    {
        super.initializeImageRegistry(registry);
        // Each key equals the path passed to getImageDescriptor, which is the name
        // LLDBImageLoader.get looks up.
        registry.put("obj16/clbuffer_obj.gif", getImageDescriptor("obj16/clbuffer_obj.gif"));
        registry.put("obj16/clcontext_obj.gif", getImageDescriptor("obj16/clcontext_obj.gif"));
        registry.put("obj16/cldevice_obj.gif", getImageDescriptor("obj16/cldevice_obj.gif"));
        registry.put("obj16/cleventerror_obj.gif",getImageDescriptor("obj16/cleventerror_obj.gif"));
        registry.put("obj16/clkernel_obj.gif", getImageDescriptor("obj16/clkernel_obj.gif"));
        registry.put("obj16/clkernelbreakpoint_obj.gif", getImageDescriptor("obj16/clkernelbreakpoint_obj.gif"));
        registry.put("obj16/clprogram_obj.gif", getImageDescriptor("obj16/clprogram_obj.gif"));
    }
    
    /**
     * Tries sources in a fixed order and stops at the first that gives a result; returns null if
     * none applies.
     */
    public static IMemoryBlockRetrieval getMemoryBlockRetrieval (Object object) 
    {
        IMemoryBlockRetrieval retrieval = null;
        
        if (object instanceof IMemoryBlockExtension)
        {
            // A memory block extension's own retrieval is returned directly, even if null, with no
            // fallback to the checks below.
            return ((IMemoryBlockExtension) object).getMemoryBlockRetrieval();
        }
        
        if (object instanceof IAdaptable)
        {
            retrieval = ((IAdaptable) object).getAdapter(IMemoryBlockRetrieval.class);
        }
        // Used only when adaptation gave nothing, for an object that implements the retrieval
        // interface itself.
        if (retrieval == null && object instanceof IMemoryBlockRetrieval)
        {
            retrieval = (IMemoryBlockRetrieval) object;
        }
        if (retrieval == null && object instanceof IDebugElement)
        {
            IDebugElement element = (IDebugElement) object;
            // Last resort: a debug target is itself a memory block retrieval, so an element with
            // no adapter falls back to its target.
            retrieval = element.getDebugTarget();
        }
        return retrieval;
    }


    /**
     * Refreshes every project in the workspace.
     */
    public static void refreshWorkspace()
    {
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for ( IProject project : projects )
        {
            try
            {
                // Refreshes each project's whole resource tree with no progress monitor; a failure
                // on one project is printed and the loop goes on to the next.
                project.refreshLocal(IResource.DEPTH_INFINITE, null);
            }
            catch( Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
