// Stand-in for Eclipse CDT's DSF: finds a session's services in the OSGi service registry.
package org.eclipse.cdt.dsf.service;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class DsfServicesTracker {
    private final BundleContext fContext;
    private final String fSessionId;
    private final List<ServiceReference<?>> fReferences = new ArrayList<ServiceReference<?>>();

    public DsfServicesTracker(BundleContext context, String sessionId) {
        fContext = context;
        fSessionId = sessionId;
    }

    public <V> V getService(Class<V> serviceClass) {
        try {
            ServiceReference<?>[] references = fContext.getServiceReferences(serviceClass.getName(),
                    "(" + AbstractDsfService.PROP_SESSION_ID + "=" + fSessionId + ")");
            if (references == null || references.length == 0) {
                return null;
            }
            // Each call looks the service up again and keeps one more reference, unlike CDT's
            // tracker, which caches one reference per service.
            fReferences.add(references[0]);
            return serviceClass.cast(fContext.getService(references[0]));
        } catch (InvalidSyntaxException e) {
            return null;
        }
    }

    public void dispose() {
        for (ServiceReference<?> reference : fReferences) {
            fContext.ungetService(reference);
        }
        fReferences.clear();
    }
}
