// Stand-in for Eclipse CDT's DSF-GDB view model adapter: the Debug view's content for a session's
// launch, through the LaunchVMProvider it creates for the Debug view.
package org.eclipse.cdt.dsf.gdb.internal.ui.viewmodel;

import org.eclipse.cdt.dsf.debug.ui.viewmodel.SteppingController;
import org.eclipse.cdt.dsf.gdb.internal.ui.viewmodel.launch.LaunchVMProvider;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.IVMProvider;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMAdapter;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IChildrenCountUpdate;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IChildrenUpdate;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IHasChildrenUpdate;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerInputUpdate;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewerUpdate;
import org.eclipse.debug.ui.IDebugUIConstants;

@SuppressWarnings("restriction")
public class GdbViewModelAdapter extends AbstractDMVMAdapter implements IElementContentProvider, IViewerInputProvider {

    public GdbViewModelAdapter(DsfSession session, SteppingController steppingController) {
        super(session);
    }

    @Override
    protected IVMProvider createViewModelProvider(IPresentationContext context) {
        // Only the Debug view gets a provider and every other view gets null, whereas CDT's
        // adapter also creates providers for the Variables, Registers and Expressions views.
        if (IDebugUIConstants.ID_DEBUG_VIEW.equals(context.getId())) {
            return new LaunchVMProvider(this, context, getSession());
        }
        return null;
    }

    private LaunchVMProvider getLaunchProvider(IViewerUpdate update) {
        IVMProvider provider = getVMProvider(update.getPresentationContext());
        return provider instanceof LaunchVMProvider ? (LaunchVMProvider) provider : null;
    }

    /**
     * The updates are answered at once on the calling thread, whereas CDT's adapter hands them to
     * the view's provider to fill asynchronously.
     */
    public void update(IChildrenCountUpdate[] updates) {
        for (IChildrenCountUpdate update : updates) {
            LaunchVMProvider provider = getLaunchProvider(update);
            update.setChildCount(provider == null ? 0 : provider.getChildren(update.getElement()).length);
            update.done();
        }
    }

    public void update(IChildrenUpdate[] updates) {
        for (IChildrenUpdate update : updates) {
            LaunchVMProvider provider = getLaunchProvider(update);
            Object[] children = provider == null ? new Object[0] : provider.getChildren(update.getElement());
            for (int i = update.getOffset(); i < Math.min(children.length, update.getOffset() + update.getLength()); i++) {
                update.setChild(children[i], i);
            }
            update.done();
        }
    }

    public void update(IHasChildrenUpdate[] updates) {
        for (IHasChildrenUpdate update : updates) {
            LaunchVMProvider provider = getLaunchProvider(update);
            update.setHasChilren(provider != null && provider.getChildren(update.getElement()).length > 0);
            update.done();
        }
    }

    public void update(IViewerInputUpdate update) {
        update.setInputElement(update.getElement());
        update.done();
    }
}
