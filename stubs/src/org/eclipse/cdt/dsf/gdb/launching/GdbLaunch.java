// Stand-in for Eclipse CDT's DSF-GDB launch: owns the debug session, whose model adapters answer
// getAdapter (the Debug view's content among them); the CLI process stands for the backend under
// the launch, and terminating shuts the session's services down, which stops the backend, and
// ends the session.
package org.eclipse.cdt.dsf.gdb.launching;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.debug.ui.viewmodel.SteppingController;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.internal.ui.viewmodel.GdbViewModelAdapter;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStreamsProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputProvider;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

@SuppressWarnings("restriction")
public class GdbLaunch extends Launch {
    private final DsfSession fSession;
    private final GdbViewModelAdapter fViewModelAdapter;
    private IDsfDebugServicesFactory fServiceFactory;
    private boolean fTerminated;

    public GdbLaunch(ILaunchConfiguration launchConfiguration, String mode, ISourceLocator locator) {
        super(launchConfiguration, mode, locator);
        ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "DSF session executor");
            thread.setDaemon(true);
            return thread;
        });
        fSession = DsfSession.startSession(executor, "org.eclipse.cdt.dsf.gdb");
        SteppingController steppingController = new SteppingController(fSession);
        fViewModelAdapter = new GdbViewModelAdapter(fSession, steppingController);
        fSession.registerModelAdapter(SteppingController.class, steppingController);
        fSession.registerModelAdapter(IElementContentProvider.class, fViewModelAdapter);
        fSession.registerModelAdapter(IViewerInputProvider.class, fViewModelAdapter);
        fSession.registerModelAdapter(ILaunch.class, this);
    }

    public DsfSession getSession() {
        return fSession;
    }

    public void setServiceFactory(IDsfDebugServicesFactory factory) {
        fServiceFactory = factory;
    }

    public IDsfDebugServicesFactory getServiceFactory() {
        return fServiceFactory;
    }

    /** The command control is ready: the Debug view may show the program under the launch. */
    public void initializeControl() {
        fireChanged();
    }

    public void addCLIProcess(String label) {
        addProcess(new CLIProcess(label));
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        Object sessionAdapter = fSession.getModelAdapter(adapter);
        return sessionAdapter != null && adapter.isInstance(sessionAdapter) ? adapter.cast(sessionAdapter) : super.getAdapter(adapter);
    }

    @Override
    public boolean canTerminate() {
        return !fTerminated;
    }

    @Override
    public boolean isTerminated() {
        return fTerminated;
    }

    @Override
    public void terminate() {
        synchronized (this) {
            if (fTerminated) {
                return;
            }
            fTerminated = true;
        }
        try {
            ServiceReference<?>[] services = GdbPlugin.getBundleContext() == null ? null
                    : GdbPlugin.getBundleContext().getAllServiceReferences(null,
                            "(" + AbstractDsfService.PROP_SESSION_ID + "=" + fSession.getId() + ")");
            for (ServiceReference<?> reference : services == null ? new ServiceReference<?>[0] : services) {
                ((AbstractDsfService) GdbPlugin.getBundleContext().getService(reference)).shutdown(new ImmediateRequestMonitor(null));
            }
        } catch (InvalidSyntaxException e) {
            // The filter is well formed.
        }
        fViewModelAdapter.dispose();
        DsfSession.endSession(fSession);
        fSession.getExecutor().shutdown();
        for (IProcess process : getProcesses()) {
            DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(process, DebugEvent.TERMINATE) });
        }
        fireTerminate();
    }

    private class CLIProcess extends PlatformObject implements IProcess {
        private final String fLabel;
        private final Map<String, String> fAttributes = new HashMap<String, String>();

        CLIProcess(String label) {
            fLabel = label;
        }

        public String getLabel() {
            return fLabel;
        }

        public ILaunch getLaunch() {
            return GdbLaunch.this;
        }

        /**
         * No streams are given, so this process feeds no console, unlike CDT, whose CLI process
         * carries the backend's console input and output; here it only holds a label and passes
         * terminate calls to the launch.
         */
        public IStreamsProxy getStreamsProxy() {
            return null;
        }

        public void setAttribute(String key, String value) {
            fAttributes.put(key, value);
        }

        public String getAttribute(String key) {
            return fAttributes.get(key);
        }

        /**
         * Returns 0 even while the launch still runs, whereas the Eclipse IProcess contract throws
         * a DebugException until the process has terminated.
         */
        public int getExitValue() {
            return 0;
        }

        public boolean canTerminate() {
            return GdbLaunch.this.canTerminate();
        }

        public boolean isTerminated() {
            return GdbLaunch.this.isTerminated();
        }

        public void terminate() {
            GdbLaunch.this.terminate();
        }
    }
}
