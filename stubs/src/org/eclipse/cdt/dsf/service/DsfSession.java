// Stand-in for Eclipse CDT's DSF: a debug session with its own executor, its model adapters and
// its event listeners. dispatchEvent calls, on the executor, every public method of a listener that
// is annotated @DsfServiceEventHandler and whose one parameter accepts the event.
package org.eclipse.cdt.dsf.service;

import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.osgi.framework.Filter;

public class DsfSession {

    public interface SessionEndedListener {
        void sessionEnded(DsfSession session);
    }

    private static final Map<String, DsfSession> sSessions = new ConcurrentHashMap<String, DsfSession>();
    private static final List<SessionEndedListener> sEndedListeners = new CopyOnWriteArrayList<SessionEndedListener>();
    private static int sNextId;

    private final String fId;
    private final ExecutorService fExecutor;
    private final Map<Class<?>, Object> fAdapters = new ConcurrentHashMap<Class<?>, Object>();
    private final List<Object> fListeners = new CopyOnWriteArrayList<Object>();

    private DsfSession(ExecutorService executor, String id) {
        fExecutor = executor;
        fId = id;
    }

    public static synchronized DsfSession startSession(ExecutorService executor, String ownerId) {
        // The owner id is dropped here, unlike CDT, where the session keeps it and getOwnerId
        // returns it.
        DsfSession session = new DsfSession(executor, Integer.toString(sNextId++));
        sSessions.put(session.getId(), session);
        return session;
    }

    public static DsfSession getSession(String id) {
        return id == null ? null : sSessions.get(id);
    }

    public static boolean isSessionActive(String id) {
        return getSession(id) != null;
    }

    public static void endSession(DsfSession session) {
        if (sSessions.remove(session.getId()) != null) {
            for (SessionEndedListener listener : sEndedListeners) {
                listener.sessionEnded(session);
            }
        }
    }

    public static void addSessionEndedListener(SessionEndedListener listener) {
        sEndedListeners.add(listener);
    }

    public static void removeSessionEndedListener(SessionEndedListener listener) {
        sEndedListeners.remove(listener);
    }

    public String getId() {
        return fId;
    }

    public ExecutorService getExecutor() {
        return fExecutor;
    }

    public void registerModelAdapter(Class<?> adapterType, Object adapter) {
        fAdapters.put(adapterType, adapter);
    }

    public Object getModelAdapter(Class<?> adapterType) {
        return fAdapters.get(adapterType);
    }

    public void addServiceEventListener(Object listener, Filter filter) {
        // The filter is ignored, so the listener gets every dispatched event, unlike CDT, which
        // checks the filter against the service properties.
        fListeners.add(listener);
    }

    public void removeServiceEventListener(Object listener) {
        fListeners.remove(listener);
    }

    public void dispatchEvent(final Object event, Dictionary<String, ?> serviceProperties) {
        fExecutor.execute(new Runnable() {
            public void run() {
                for (Object listener : fListeners) {
                    for (Method method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(DsfServiceEventHandler.class) && method.getParameterCount() == 1
                                && method.getParameterTypes()[0].isInstance(event)) {
                            try {
                                method.invoke(listener, event);
                            } catch (Exception e) {
                                // A failing handler is printed to standard error and the remaining
                                // handlers still run.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
