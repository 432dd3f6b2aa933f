// Stand-in for Eclipse CDT's DSF-GDB launch view model: under the launch, the Debug view shows one
// element for the debugged program (an IDMVMContext over the command control's context) and the
// launch's processes. The program element is the debug context the OpenCL views follow, and it
// adapts to a memory block retrieval. refresh() asks the Debug view to show the launch anew.
package org.eclipse.cdt.dsf.gdb.internal.ui.viewmodel.launch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlockRetrieval;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMProvider;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.IDMVMContext;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.core.LaunchManager;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementLabelProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.ILabelUpdate;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;

@SuppressWarnings("restriction")
public class LaunchVMProvider extends AbstractDMVMProvider implements IElementLabelProvider {
    private ProgramVMContext fProgram;

    private class ProgramVMContext extends PlatformObject implements IDMVMContext {
        private final IDMContext fDmc;
        private final DsfMemoryBlockRetrieval fRetrieval;

        ProgramVMContext(IDMContext dmc, ICommandControlService control) {
            fDmc = dmc;
            fRetrieval = new DsfMemoryBlockRetrieval(getSession(), control);
        }

        public IDMContext getDMContext() {
            return fDmc;
        }

        @Override
        public <T> T getAdapter(Class<T> adapter) {
            if (adapter == IElementLabelProvider.class) {
                return adapter.cast(LaunchVMProvider.this);
            }
            if (adapter == IMemoryBlockRetrieval.class || adapter == IMemoryBlockRetrievalExtension.class) {
                return adapter.cast(fRetrieval);
            }
            return super.getAdapter(adapter);
        }
    }

    public LaunchVMProvider(AbstractVMAdapter adapter, IPresentationContext context, DsfSession session) {
        super(adapter, context, session);
    }

    private ILaunch getLaunch() {
        return (ILaunch) getSession().getModelAdapter(ILaunch.class);
    }

    /** The Debug view's children of the element: the program and the processes under the launch. */
    public synchronized Object[] getChildren(Object element) {
        if (element != getLaunch()) {
            return new Object[0];
        }
        if (fProgram == null && GdbPlugin.getBundleContext() != null) {
            DsfServicesTracker tracker = new DsfServicesTracker(GdbPlugin.getBundleContext(), getSession().getId());
            ICommandControlService control = tracker.getService(ICommandControlService.class);
            if (control != null) {
                fProgram = new ProgramVMContext(control.getContext(), control);
            }
            tracker.dispose();
        }
        // CDT's provider builds container, thread and stack frame nodes under the launch, in place
        // of this single program element.
        List<Object> children = new ArrayList<Object>();
        if (fProgram != null && DsfSession.isSessionActive(getSession().getId())) {
            children.add(fProgram);
        }
        children.addAll(Arrays.asList(getLaunch().getChildren()));
        return children.toArray();
    }

    public void update(ILabelUpdate[] updates) {
        for (ILabelUpdate update : updates) {
            // Every element gets the same label, the configuration name with a fixed suffix,
            // whereas CDT's provider labels each node from its own data, such as thread names and
            // frames.
            update.setLabel(getLaunch().getLaunchConfiguration().getName() + " [OpenCL program]", 0);
            update.done();
        }
    }

    public void refresh() {
        ((LaunchManager) DebugPlugin.getDefault().getLaunchManager()).fireUpdate(getLaunch(), LaunchManager.CHANGED);
    }
}
