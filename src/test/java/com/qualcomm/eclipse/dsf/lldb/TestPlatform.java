/*
 * Provides the runtime the tests share. start boots an embedded OSGi framework once per JVM and
 * starts GdbPlugin and LLDBPlugin with its bundle context. configuration returns a dynamic proxy
 * whose attributes live in a caller's map. startSession puts a DSF session on a single-thread
 * executor and creates the command control through LLDBServiceFactory. It then runs initialize,
 * the launch sequence and completeInitialization in that order, each as a Query waited on for at
 * most ten seconds. endSession shuts the control down, ends the session and stops its executor.
 */
package com.qualcomm.eclipse.dsf.lldb;

import com.qualcomm.eclipse.dsf.lldb.launching.LLDBServiceFactory;
import com.qualcomm.eclipse.dsf.lldb.launching.LLDBServiceLaunchSequence;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControl;
import org.eclipse.cdt.dsf.gdb.internal.GdbPlugin;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * What the tests run on: a real OSGi framework (embedded Equinox) whose context the plug-in and
 * the CDT stand-in are started with, launch configurations kept in memory, and debug sessions set
 * up the way LLDBLaunchDelegate.launchDebugSession sets them up, against stubs/lldb-mi.
 */
public class TestPlatform {
	/**
	 * Resolved against the working directory when the class loads.
	 */
	public static final String LLDB_MI = new File("stubs/lldb-mi").getAbsolutePath();

	/**
	 * Guarded by the synchronized start, so concurrent callers boot the framework only once.
	 */
	private static boolean sStarted;

	public static synchronized void start() throws Exception {
		if (!sStarted) {
			Map<String, String> config = new HashMap<String, String>();
			config.put("org.osgi.framework.storage", new File("target/osgi").getAbsolutePath());
			// The storage directory is wiped on the framework's first initialization, so state
			// from earlier runs does not carry over.
			config.put("org.osgi.framework.storage.clean", "onFirstInit");
			// Uses the first FrameworkFactory found on the classpath; with none, next() throws
			// NoSuchElementException.
			Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
			framework.start();
			new GdbPlugin().start(framework.getBundleContext());
			new LLDBPlugin().start(framework.getBundleContext());
			sStarted = true;
		}
	}

	/** A launch configuration working copy whose attributes live in a map. */
	public static ILaunchConfigurationWorkingCopy configuration(final Map<String, Object> attributes) {
		return (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(TestPlatform.class.getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> {
					String name = method.getName();
					// getAttribute(name, default) returns the stored value or the caller's
					// default; for example, an unset port with default "" returns "". The
					// one-argument form falls through to the final return.
					if (name.equals("getAttribute") && args.length == 2) {
						return attributes.containsKey(args[0]) ? attributes.get(args[0]) : args[1];
					} else if (name.equals("setAttribute")) {
						attributes.put((String) args[0], args[1]);
						return null;
					} else if (name.equals("hashCode")) {
						// Identity hashCode and equals make each proxy equal only to itself, so it
						// works as a key in hash-based collections.
						return System.identityHashCode(proxy);
					} else if (name.equals("equals")) {
						return proxy == args[0];
					}
					// Other methods return false if they return boolean, otherwise null; a method
					// returning another primitive type would fail when unboxing that null.
					return method.getReturnType() == boolean.class ? false : null;
				});
	}

	/**
	 * Starts a session on the debugger backend: the command control made by LLDBServiceFactory, then
	 * LLDBServiceLaunchSequence, then the connection to the device. A suspended event follows.
	 */
	public static DsfSession startSession(String debugger) throws Exception {
		start();
		final Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", debugger);
		final DsfSession session = DsfSession.startSession(Executors.newSingleThreadExecutor(), "test");
		final ICommandControl control = new LLDBServiceFactory("7.4").createService(ICommandControl.class, session,
				configuration(attributes));
		// Each step is run and waited on before the next starts, so the launch sequence sees an
		// initialized control.
		run(session, new Query<Object>() {
			@Override
			protected void execute(DataRequestMonitor<Object> rm) {
				((AbstractDsfService) control).initialize(rm);
			}
		});
		run(session, new LLDBServiceLaunchSequence(session, null, new NullProgressMonitor()));
		run(session, new Query<Object>() {
			@Override
			protected void execute(DataRequestMonitor<Object> rm) {
				((IGDBControl) control).completeInitialization(rm);
			}
		});
		return session;
	}

	public static <V> V run(DsfSession session, Query<V> query) throws Exception {
		session.getExecutor().execute(query);
		// Query.get waits at most ten seconds, throwing TimeoutException after that, and wraps a
		// failed monitor in ExecutionException.
		return query.get(10, TimeUnit.SECONDS);
	}

	public static <V> V service(DsfSession session, Class<V> serviceClass) {
		// A new tracker is made for every lookup; the result is null if no such service is
		// registered for the session.
		DsfServicesTracker tracker = new DsfServicesTracker(LLDBPlugin.getBundleContext(), session.getId());
		return tracker.getService(serviceClass);
	}

	public static void endSession(DsfSession session) throws Exception {
		// The control is shut down on the executor before the session ends, and the executor is
		// stopped last because that shutdown runs on it.
		run(session, new Query<Object>() {
			@Override
			protected void execute(DataRequestMonitor<Object> rm) {
				((AbstractDsfService) service(session, IGDBControl.class)).shutdown(rm);
			}
		});
		DsfSession.endSession(session);
		session.getExecutor().shutdown();
	}
}
