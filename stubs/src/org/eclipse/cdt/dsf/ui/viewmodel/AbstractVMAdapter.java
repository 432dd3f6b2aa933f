// Stand-in for Eclipse CDT's DSF view model: creates a view's provider once per presentation context.
package org.eclipse.cdt.dsf.ui.viewmodel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;

/**
 * DSF's adapter also answers the viewer's content and model-proxy requests through its providers;
 * this stub only caches and disposes them.
 */
@SuppressWarnings("restriction")
public abstract class AbstractVMAdapter {
    private final Map<IPresentationContext, IVMProvider> fProviders = new HashMap<IPresentationContext, IVMProvider>();

    public synchronized IVMProvider getVMProvider(IPresentationContext context) {
        IVMProvider provider = fProviders.get(context);
        if (provider == null) {
            provider = createViewModelProvider(context);
            if (provider != null) {
                fProviders.put(context, provider);
            }
        }
        return provider;
    }

    protected abstract IVMProvider createViewModelProvider(IPresentationContext context);

    public synchronized IVMProvider[] getActiveProviders() {
        return fProviders.values().toArray(new IVMProvider[0]);
    }

    public synchronized void dispose() {
        for (IVMProvider provider : fProviders.values()) {
            provider.dispose();
        }
        fProviders.clear();
    }
}
