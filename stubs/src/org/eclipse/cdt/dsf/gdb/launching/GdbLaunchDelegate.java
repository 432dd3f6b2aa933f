// Stand-in for Eclipse CDT's DSF-GDB launch delegate: getLaunch makes the launch with
// createGdbLaunch, launch runs launchDebugSession, and cleanupLaunch ends a launch that failed.
package org.eclipse.cdt.dsf.gdb.launching;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.GdbDebugServicesFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;
import org.eclipse.debug.core.model.ISourceLocator;

public abstract class GdbLaunchDelegate implements ILaunchConfigurationDelegate2 {
    private GdbLaunch fLaunch;

    public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException {
        fLaunch = createGdbLaunch(configuration, mode, null);
        return fLaunch;
    }

    protected GdbLaunch createGdbLaunch(ILaunchConfiguration configuration, String mode, ISourceLocator locator)
            throws CoreException {
        return new GdbLaunch(configuration, mode, locator);
    }

    protected IDsfDebugServicesFactory newServiceFactory(ILaunchConfiguration config, String version) {
        return new GdbDebugServicesFactory(version);
    }

    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
            throws CoreException {
        fLaunch = (GdbLaunch) launch;
        launchDebugSession(configuration, launch, monitor == null ? new NullProgressMonitor() : monitor);
    }

    protected abstract void launchDebugSession(ILaunchConfiguration config, ILaunch launch, IProgressMonitor monitor)
            throws CoreException;

    protected void cleanupLaunch() {
        if (fLaunch != null) {
            fLaunch.terminate();
        }
    }

    /**
     * Nothing is built before launching here, unlike CDT's launch delegate, which can build the
     * program's project first.
     */
    public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) {
        return false;
    }

    public boolean finalLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) {
        return true;
    }

    public boolean preLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) {
        return true;
    }
}
