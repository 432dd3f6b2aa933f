// Stand-in for Eclipse CDT's DSF-GDB command control: starts the program named by the launch's
// "LLDB Debugger" attribute as the GDB/MI backend, writes token + command to its input, reads its
// output on a thread, completes each queued command with the MIInfo of its result record (an
// ^error also sets an error status carrying the message), and dispatches *stopped as a
// suspended event of the session.
package org.eclipse.cdt.dsf.gdb.service.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.gdb.IGDBLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.mi.service.command.commands.MICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIParser;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.osgi.framework.BundleContext;

public class GDBControl_7_4 extends AbstractDsfService implements IGDBControl {
    private static final String PLUGIN_ID = "org.eclipse.cdt.dsf.gdb";

    private final ILaunchConfiguration fConfig;
    private final CommandFactory_6_8 fCommandFactory;
    private final IDMContext fContext;
    private final Map<Integer, Pending<?>> fPending = new ConcurrentHashMap<Integer, Pending<?>>();
    private Process fBackend;
    private Writer fInput;
    private int fNextToken = 1;

    private static class Pending<V> {
        final MICommand<?> fCommand;
        final DataRequestMonitor<V> fRm;

        Pending(MICommand<?> command, DataRequestMonitor<V> rm) {
            fCommand = command;
            fRm = rm;
        }

        @SuppressWarnings("unchecked")
        void complete(MIOutput output) {
            MIInfo info = fCommand.getResult(output);
            fRm.setData((V) info);
            if (info.isError()) {
                fRm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, info.getErrorMsg()));
            }
            fRm.done();
        }
    }

    private static class SuspendedEvent implements IRunControl.IContainerSuspendedDMEvent {
        private final IDMContext fDmc;

        SuspendedEvent(IDMContext dmc) {
            fDmc = dmc;
        }

        public IDMContext getDMContext() {
            return fDmc;
        }
    }

    public GDBControl_7_4(DsfSession session, ILaunchConfiguration config, CommandFactory_6_8 factory) {
        super(session);
        fConfig = config;
        fCommandFactory = factory;
        final String sessionId = session.getId();
        fContext = new IDMContext() {
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public String toString() {
                return "LLDB backend of session " + sessionId;
            }
        };
    }

    @Override
    protected BundleContext getBundleContext() {
        return GdbPlugin.getBundleContext();
    }

    @Override
    public void initialize(final RequestMonitor rm) {
        super.initialize(new ImmediateRequestMonitor(rm) {
            @Override
            protected void handleSuccess() {
                try {
                    // The attribute is split into a command line and started here directly, with
                    // lldb-mi as the default, unlike CDT, which starts GDB from a separate backend
                    // service.
                    String command = fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_DEBUG_NAME, "lldb-mi");
                    fBackend = new ProcessBuilder(Arrays.asList(DebugPlugin.parseArguments(command))).start();
                } catch (IOException | CoreException e) {
                    rm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "Unable to start the debugger backend", e));
                    rm.done();
                    return;
                }
                fInput = new OutputStreamWriter(fBackend.getOutputStream());
                Thread reader = new Thread(GDBControl_7_4.this::readOutput, "MI reader of session " + getSession().getId());
                reader.setDaemon(true);
                reader.start();
                register(new String[] { ICommandControl.class.getName(), ICommandControlService.class.getName(),
                        IGDBControl.class.getName(), GDBControl_7_4.class.getName() }, new Hashtable<String, String>());
                rm.done();
            }
        });
    }

    @Override
    public void shutdown(RequestMonitor rm) {
        if (fBackend != null) {
            fBackend.destroy();
        }
        super.shutdown(rm);
    }

    public IDMContext getContext() {
        return fContext;
    }

    public <V> void queueCommand(ICommand<V> command, DataRequestMonitor<V> rm) {
        MICommand<?> miCommand = (MICommand<?>) command;
        try {
            synchronized (this) {
                int token = fNextToken++;
                fPending.put(token, new Pending<V>(miCommand, rm));
                fInput.write(token + miCommand.getCommandLine() + "\n");
                fInput.flush();
            }
        } catch (IOException e) {
            rm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "The debugger backend is not running", e));
            rm.done();
        }
    }

    public void completeInitialization(RequestMonitor rm) {
        try {
            // Only TCP remote targets are accepted and only -target-select is sent, unlike CDT,
            // which can also connect over a serial device and runs a whole final launch sequence
            // here.
            if (!fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_REMOTE_TCP, true)) {
                rm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "Only a TCP device connection is supported"));
                rm.done();
                return;
            }
            String host = fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_HOST, "localhost");
            String port = fConfig.getAttribute(IGDBLaunchConfigurationConstants.ATTR_PORT, "10000");
            queueCommand(fCommandFactory.createMITargetSelect(fContext, host, port),
                    new DataRequestMonitor<MIInfo>(getExecutor(), rm));
        } catch (CoreException e) {
            rm.setStatus(e.getStatus());
            rm.done();
        }
    }

    private void readOutput() {
        MIParser parser = new MIParser();
        try (BufferedReader output = new BufferedReader(new InputStreamReader(fBackend.getInputStream()))) {
            String line;
            while ((line = output.readLine()) != null) {
                MIResultRecord record = parser.parse(line);
                if (record == null) {
                    continue;
                }
                // Only result records and *stopped are handled; + and = records are dropped,
                // unlike CDT, which turns them into events. The stopped event carries just the
                // backend context, with no thread or stop reason.
                if (record.getKind() == '^') {
                    Pending<?> pending = fPending.remove(record.getToken());
                    if (pending != null) {
                        pending.complete(new MIOutput(record));
                    }
                } else if (record.getKind() == '*' && record.getResultClass().equals("stopped")) {
                    getSession().dispatchEvent(new SuspendedEvent(fContext), null);
                }
            }
        } catch (IOException e) {
            // The backend has gone: fail what is still waiting below.
        }
        List<Pending<?>> left = new ArrayList<Pending<?>>(fPending.values());
        fPending.clear();
        for (Pending<?> pending : left) {
            pending.fRm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "The debugger backend has exited"));
            pending.fRm.done();
        }
    }
}
