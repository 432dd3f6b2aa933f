/*
 * Sends each LLDBOpenCLControl request in one shared session running lldb-mi with its sample
 * state, and checks the parsed results. One test starts a second session with an empty state file
 * to check error answers, then shuts that session's control down to check errors that come with no
 * answer. Every request goes through a Query on the session executor, so it runs on the DSF thread
 * while the test blocks for its result.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualcomm.eclipse.dsf.lldb.TestPlatform;
import com.qualcomm.eclipse.dsf.lldb.mi.commands.LLDBCommandFactory;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each request of the OpenCL service, against stubs/lldb-mi and its sample state. */
public class LLDBOpenCLControlTest {
	/**
	 * Started once before all tests and ended after them, so a test sees backend state left by
	 * earlier tests, such as breakpoint ids already handed out.
	 */
	private static DsfSession sSession;
	private static LLDBOpenCLControl sControl;

	/**
	 * Lets a lambda receive the Query's monitor and forward it to one service call.
	 */
	private interface Request<V> {
		void send(DataRequestMonitor<V> rm);
	}

	@BeforeClass
	public static void startSession() throws Exception {
		sSession = TestPlatform.startSession(TestPlatform.LLDB_MI);
		sControl = TestPlatform.service(sSession, LLDBOpenCLControl.class);
	}

	@AfterClass
	public static void endSession() throws Exception {
		TestPlatform.endSession(sSession);
	}

	private static <V> V request(final Request<V> request) throws Exception {
		return request(sSession, request);
	}

	/**
	 * A monitor that completes with an error makes Query.get throw ExecutionException, which the
	 * failure tests catch.
	 */
	private static <V> V request(DsfSession session, final Request<V> request) throws Exception {
		return TestPlatform.run(session, new Query<V>() {
			@Override
			protected void execute(DataRequestMonitor<V> rm) {
				request.send(rm);
			}
		});
	}

	@Test
	public void deviceInfoListsEachDeviceWithItsFeatures() throws Exception {
		List<IDMDataCLDevice> devices = request(rm -> sControl.getDeviceInfoData(null, rm));
		// The sample state holds two devices; the second one has three features.
		assertEquals(2, devices.size());
		assertEquals("Adreno (TM) 330", devices.get(0).getLabel());
		assertEquals("CL_DEVICE_TYPE", devices.get(0).getFlags().get(0).getKey());
		assertEquals("CL_DEVICE_TYPE_GPU", devices.get(0).getFlags().get(0).getValue());
		assertEquals(3, devices.get(1).getFlags().size());
	}

	@Test
	public void kernelTreeRequestsReturnContextsProgramsKernelsAndBuffers() throws Exception {
		List<IDMDataCLContext> contexts = request(rm -> sControl.getContextList(null, rm));
		assertEquals(2, contexts.size());
		assertEquals(2, contexts.get(1).getId());

		List<IDMDataCLProgram> programs = request(rm -> sControl.getProgramList(null, rm));
		assertEquals(2, programs.get(1).getContextId());

		List<IDMDataCLKernel> kernels = request(rm -> sControl.getKernelList(null, rm));
		assertEquals(3, kernels.size());
		IDMDataCLKernel blur = kernels.get(2);
		assertEquals("blur", blur.getFunctionName());
		assertEquals(2, blur.getContextId());
		assertEquals(2, blur.getProgramId());
		assertEquals(4, blur.getArgumentCount());

		// The cast fixes the lambda's type parameter, which inference cannot take from the chained
		// get(0).
		IDMDataCLBuffer input = request((Request<List<IDMDataCLBuffer>>) rm -> sControl.getBufferList(null, rm)).get(0);
		assertEquals("Buffer [input_a]", input.getLabel());
		assertEquals("0x40001000", input.getAddress());
		assertEquals(16f, input.getSize(), 0f);
		// The buffer lists the ids of the kernels it is mapped to, here 1 and 2.
		assertEquals(Arrays.asList(1, 2), input.getMappedKernels());
		assertEquals("CL_MEM_READ_ONLY", input.getFlags().get(0).getKey());
	}

	@Test
	public void imageListAndKernelImageGiveTheImageAndItsSize() throws Exception {
		IDMDataCLImage image = request((Request<List<IDMDataCLImage>>) rm -> sControl.getImageList(null, rm)).get(0);
		assertEquals("blur_input", image.getLabel());
		assertEquals(32f, image.getWidth(), 0f);
		assertEquals(24f, image.getHeight(), 0f);

		// The image id and context id from the list select the image to fetch; the decoded image
		// must match the listed 32 by 24 size.
		IDMDataCLImageData data = request(rm -> sControl.getDeviceImage(null, rm, image.getId(), image.getContextId()));
		assertEquals(1, data.getId().intValue());
		assertEquals(32, data.getImageData().width);
		assertEquals(24, data.getImageData().height);
	}

	@Test
	public void eventsListGivesIdsTypesAndStatuses() throws Exception {
		List<IDMDataCLEvent> events = request(rm -> sControl.getEventsList(null, rm));
		assertEquals(2, events.size());
		assertEquals("CL_COMMAND_READ_BUFFER", events.get(1).getType());
		assertEquals("ERROR", events.get(1).getStatus());
	}

	@Test
	public void breakpointsGetTheBackendsIdAndAreDeleted() throws Exception {
		final CLBreakpoint pending = new CLBreakpoint();
		pending.setKernelName("blur");
		pending.addType(CLBreakpoint.Type.CL_DEVICE_TYPE_ALL);
		pending.setEnabled(true);
		// The same breakpoint is sent twice and the backend numbers them in sequence, so only the
		// difference between the two ids is checked, not their values.
		int first = request((Request<IDMDataCLBreakpoint>) rm -> sControl.setKernelBreakpoint(null, rm, pending)).getId();
		int second = request((Request<IDMDataCLBreakpoint>) rm -> sControl.setKernelBreakpoint(null, rm, pending)).getId();
		assertEquals(first + 1, second);

		// Giving the breakpoint the first id makes the delete command target it; the answer must
		// not be an error.
		pending.setId(first);
		MIInfo answer = request(rm -> commandControl().queueCommand(new LLDBCommandFactory().deleteBreakpoint(null, pending), rm));
		assertFalse(answer.isError());
	}

	@Test
	public void deletingAnUnknownBreakpointReachesTheErrorPath() throws Exception {
		final CLBreakpoint unknown = new CLBreakpoint();
		unknown.setId(99);
		// answer receives the status and data of the inner monitor. That monitor ends the Query
		// with a plain done(), so the Query succeeds even when the backend answers with an error
		// and the test can read that answer.
		final DataRequestMonitor<MIInfo> answer = new DataRequestMonitor<MIInfo>(sSession.getExecutor(), null);
		request(rm -> commandControl().queueCommand(new LLDBCommandFactory().deleteBreakpoint(null, unknown),
				new DataRequestMonitor<MIInfo>(sSession.getExecutor(), null) {
					@Override
					protected void handleCompleted() {
						answer.setStatus(getStatus());
						answer.setData(getData());
						rm.done();
					}
				}));
		assertFalse(answer.isSuccess());
		assertEquals("No breakpoint with id 99", answer.getData().getErrorMsg());

		// The service's own delete fails its monitor with the backend's message.
		try {
			// The RequestMonitor with rm as its parent passes the error up to rm, so Query.get
			// throws ExecutionException whose cause is a CoreException carrying the backend's
			// message.
			request(rm -> sControl.deleteKernelBreakpoint(null, new RequestMonitor(sSession.getExecutor(), rm), unknown));
			fail();
		} catch (ExecutionException e) {
			assertEquals("No breakpoint with id 99", ((CoreException) e.getCause()).getStatus().getMessage());
		}
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void everyRequestFailsItsMonitorOnAnErrorAnswerOrWithTheBackendGone() throws Exception {
		// A state file holding "{}" gives the backend no data; its path reaches lldb-mi through
		// the --state argument in the debugger command line.
		File state = File.createTempFile("empty-state", ".json");
		state.deleteOnExit();
		Files.write(state.toPath(), "{}".getBytes());
		final DsfSession session = TestPlatform.startSession(TestPlatform.LLDB_MI + " --state " + state);
		final LLDBOpenCLControl control = TestPlatform.service(session, LLDBOpenCLControl.class);
		final CLKernel kernel = new CLKernel();
		final CLBreakpoint breakpoint = new CLBreakpoint();
		breakpoint.setKernelName("blur");
		// The raw Request type lets lambdas with different result types share one list; each
		// request must be answered with an error.
		List<Request> answeredWithAnError = Arrays.<Request>asList(
				rm -> control.getDeviceInfoData(null, rm),
				rm -> control.getDeviceImage(null, rm, 1, 2),
				rm -> control.getImageList(null, rm),
				rm -> control.getKernelList(null, rm),
				rm -> control.getProgramList(null, rm),
				rm -> control.getContextList(null, rm),
				rm -> control.getBufferList(null, rm),
				rm -> control.getEventsList(null, rm),
				rm -> control.getKernelState(null, rm, kernel));
		assertEveryRequestFails(session, answeredWithAnError);

		// With the backend gone an error comes without an answer.
		request(session, rm -> ((AbstractDsfService) TestPlatform.service(session, IGDBControl.class)).shutdown(rm));
		assertEveryRequestFails(session, Arrays.<Request>asList(
				rm -> control.setKernelBreakpoint(null, rm, breakpoint),
				rm -> control.deleteKernelBreakpoint(null, rm, breakpoint),
				rm -> control.getKernelState(null, rm, kernel)));
		// This session is not the shared one, so the test ends it and stops its executor itself.
		DsfSession.endSession(session);
		session.getExecutor().shutdown();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void assertEveryRequestFails(DsfSession session, List<Request> requests) throws Exception {
		// fail() throws AssertionError, which the catch below does not intercept, so a request
		// that succeeds fails the test.
		for (Request request : requests) {
			try {
				request(session, request);
				fail();
			} catch (ExecutionException e) {
				// The error reached the caller's monitor.
			}
		}
	}

	@Test
	public void kernelStateTurnsTheEscapesBackIntoLinesAndTabs() throws Exception {
		final CLKernel kernel = new CLKernel();
		kernel.setContextId(1);
		kernel.setProgramId(1);
		kernel.setKernelFunctionName("vector_add");
		String state = request((Request<IDMDataCLKernelState>) rm -> sControl.getKernelState(null, rm, kernel)).getState();
		// The backend's escaped \n and \t come back as real line breaks and tabs, for example
		// "Work-group size: 64\nGlobal work size: 1024\n\tStopped".
		assertTrue(state, state.startsWith("Work-group size: 64\nGlobal work size: 1024\n\tStopped"));
	}

	private static ICommandControlService commandControl() {
		// Looked up anew through TestPlatform.service on every call.
		return TestPlatform.service(sSession, ICommandControlService.class);
	}
}
