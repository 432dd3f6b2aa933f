// Stand-in for Eclipse CDT's DSF-GDB plug-in: the activator of the CDT stand-in bundle.
package org.eclipse.cdt.dsf.gdb.internal;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class GdbPlugin implements BundleActivator {
    private static BundleContext sContext;

    public void start(BundleContext context) {
        sContext = context;
    }

    public void stop(BundleContext context) {
        sContext = null;
    }

    public static BundleContext getBundleContext() {
        return sContext;
    }
}
