// Stand-in for Eclipse CDT's DSF-GDB: creates the launch's command control with the launch's
// service factory and initializes it.
package org.eclipse.cdt.dsf.gdb.launching;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IProgressMonitor;

public class ServicesLaunchSequence extends Sequence {
    private final Step[] fSteps;

    public ServicesLaunchSequence(final DsfSession session, final GdbLaunch launch, IProgressMonitor pm) {
        super(session.getExecutor(), pm, "Launching debugger session", "Aborting debugger session");
        // Only the command control is created and initialized, unlike CDT's sequence, which also
        // starts the session's other services.
        fSteps = new Step[] { new Step() {
            @Override
            public void execute(RequestMonitor rm) {
                ICommandControl control = launch.getServiceFactory().createService(ICommandControl.class, session,
                        launch.getLaunchConfiguration());
                ((AbstractDsfService) control).initialize(rm);
            }
        } };
    }

    @Override
    public Step[] getSteps() {
        return fSteps;
    }
}
