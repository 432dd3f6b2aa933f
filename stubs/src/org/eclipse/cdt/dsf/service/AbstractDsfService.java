// Stand-in for Eclipse CDT's DSF: a service of one session, registered in the OSGi service
// registry with the session's id as a property.
package org.eclipse.cdt.dsf.service;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public abstract class AbstractDsfService {
    public static final String PROP_SESSION_ID = "org.eclipse.cdt.dsf.service.IService.session_id";

    private final DsfSession fSession;
    private DsfServicesTracker fTracker;
    private ServiceRegistration<?> fRegistration;

    public AbstractDsfService(DsfSession session) {
        fSession = session;
    }

    protected abstract BundleContext getBundleContext();

    public void initialize(RequestMonitor rm) {
        fTracker = new DsfServicesTracker(getBundleContext(), fSession.getId());
        rm.done();
    }

    /**
     * This stub unregisters the service itself on shutdown, whereas in DSF each service calls
     * unregister() before super.shutdown().
     */
    public void shutdown(RequestMonitor rm) {
        if (fRegistration != null) {
            fRegistration.unregister();
            fRegistration = null;
        }
        if (fTracker != null) {
            fTracker.dispose();
        }
        rm.done();
    }

    protected void register(String[] classNames, Dictionary<String, String> properties) {
        Hashtable<String, Object> props = new Hashtable<String, Object>();
        for (String key : Collections.list(properties.keys())) {
            props.put(key, properties.get(key));
        }
        props.put(PROP_SESSION_ID, fSession.getId());
        fRegistration = getBundleContext().registerService(classNames, this, props);
    }

    public DsfSession getSession() {
        return fSession;
    }

    public ExecutorService getExecutor() {
        return fSession.getExecutor();
    }

    public DsfServicesTracker getServicesTracker() {
        return fTracker;
    }
}
