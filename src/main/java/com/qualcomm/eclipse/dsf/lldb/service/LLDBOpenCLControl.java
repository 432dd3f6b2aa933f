/*
 * Queries the debugger over MI for OpenCL state (devices, images, kernels, programs, contexts,
 * buffers, events, kernel state) and sets or deletes kernel breakpoints. Each public method builds
 * a command with the command factory, queues it on the command control service, and parses the
 * reply's result record in a DataRequestMonitor run on the session executor. Each MI tuple fills a
 * mutable CL object, which is turned into its immutable form before reaching the caller's monitor.
 * initialize must complete first, since the connection and factory fields are assigned only there.
 * Failures are logged and then handed on to the caller's monitor.
 */
package com.qualcomm.eclipse.dsf.lldb.service;

import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.mi.commands.LLDBCommandFactory;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;
import com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.CLDevice;
import com.qualcomm.eclipse.dsf.lldb.ui.views.eventviewer.CLEvent;
import com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.CLImage;
import com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.CLImageData;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLBuffer;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLContext;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLKernel;
import com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.CLProgram;
import com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.CLKernelState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIList;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.osgi.framework.BundleContext;

public class LLDBOpenCLControl extends AbstractDsfService {

	public LLDBOpenCLControl(DsfSession session) {
		super(session);
		Debug.log("LLDB OpenCL Controller launched");
	}

	@Override
	public void initialize(RequestMonitor rm) {
		// The base initialization must succeed before this service registers itself and looks up
		// the command control. On failure the ImmediateRequestMonitor passes the error to rm and
		// both fields stay null, so the query methods cannot be used.
		super.initialize(new ImmediateRequestMonitor(rm) {

			@Override
			protected void handleSuccess() {
				// Registering under the class name with empty properties lets other services and
				// views find this instance through a services tracker.
				register(new String[] { LLDBOpenCLControl.class.getName() }, new Hashtable<String, String>());
				// The command control is looked up only after registration and kept for every
				// query; getService returns null if the session offers no such service.
				fConnection = getServicesTracker().getService(ICommandControlService.class);
				fCommandFactory = new LLDBCommandFactory();
				// rm completes only here, after both fields are set, so a caller waiting on
				// initialization can issue queries right away.
				rm.done();
			}

		});
		Debug.log("");
	}

	/**
	 * DSF uses this bundle context to register and track the service.
	 */
	@Override
	protected BundleContext getBundleContext() {
		return LLDBPlugin.getBundleContext();
	}

	/**
	 * Marker type for the context handed to the command factory; it adds nothing to IDMContext.
	 */
	public interface LLDBOpenCLIDMContext extends IDMContext {};

	/**
	 * Assigned once in initialize and used by every method below to queue MI commands; replies are
	 * handled on the executor given to each DataRequestMonitor.
	 */
	private ICommandControlService fConnection;
	/**
	 * Builds the MI command for each query; created in initialize alongside fConnection.
	 */
	private LLDBCommandFactory fCommandFactory;

	/**
	 * Parses a reply such as devices=[{label="GPU",features={a="1"}}] into one device per tuple,
	 * here labelled GPU with one flag a=1. Results other than devices are ignored, and a reply
	 * without devices yields an empty list.
	 */
	public void getDeviceInfoData(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<List<IDMDataCLDevice>> rm) {
		fConnection.queueCommand(fCommandFactory.requestDeviceInfo(dmc), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				List<IDMDataCLDevice> devices = new ArrayList<IDMDataCLDevice>();

				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("devices")) {
						// Parsing here is not inside a try block, so a value of another MI type
						// throws ClassCastException out of this handler.
						MIList deviceList = (MIList) result.getMIValue();
						for (MIValue currentDevice : deviceList.getMIValues()) {
							MITuple deviceTuple = (MITuple) currentDevice;

							CLDevice device = new CLDevice();
							for (MIResult tupleSegment : deviceTuple.getMIResults()) {
								if (tupleSegment.getVariable().equals("label")) {
									device.setLabel(tupleSegment.getMIValue().toString());
								} else if (tupleSegment.getVariable().equals("features")) {
									// Features are read as name=value results of the list rather
									// than plain values, and each becomes a Flag with that name
									// and text.
									MIList supportedFeatures = (MIList) tupleSegment.getMIValue();
									for (MIResult feature : supportedFeatures.getMIResults()) {
										device.setFlag(new CLDevice.Flag(feature.getVariable(), feature.getMIValue().toString()));
									}
								}
							}
							// The list stores what createImmutable returns, cast to the data
							// interface, not the CLDevice being filled.
							devices.add((IDMDataCLDevice) device.createImmutable());
						}
					}
				}

				// The caller receives an unmodifiable view over the parsed list.
				rm.setData(Collections.unmodifiableList(devices));
				rm.done();
			}

			// Logs, then lets the base handler forward the failure status to rm; handleSuccess
			// does not run in this case.
			protected void handleError() {
				Debug.log("Error parsing CL device info.");
				super.handleError();
			}
		});
	}

	/**
	 * Sends imageId and contextId through the command factory and fills one CLImageData from every
	 * tuple under image. If several tuples arrive, their fields are applied in order to the same
	 * object.
	 */
	public void getDeviceImage(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<IDMDataCLImageData> rm, final int imageId,
			final int contextId) {
		fConnection.queueCommand(fCommandFactory.requestKernelCLImage(dmc, imageId, contextId),
				new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

					@Override
					protected void handleSuccess() {
						CLImageData climage = new CLImageData();
						try {
							for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
								if (result.getVariable().equals("image")) {
									MIList imageDetails = (MIList) result.getMIValue();
									for (MIValue currentDetails : imageDetails.getMIValues()) {
										MITuple currentDetail = (MITuple) currentDetails;
										for (MIResult tupleSegment : currentDetail.getMIResults()) {
											if (tupleSegment.getVariable().equals("filePath")) {
												// Empty path or base64 text is skipped, so an empty
												// field never calls setImage. Each non-empty
												// filePath or base64 calls setImage, in tuple order.
												if (tupleSegment.getMIValue().toString().length() > 0)
													climage.setImage(new File(tupleSegment.getMIValue().toString()));
											} else if (tupleSegment.getVariable().equals("base64")) {
												if (tupleSegment.getMIValue().toString().length() > 0)
													climage.setImage(tupleSegment.getMIValue().toString());
											} else if (tupleSegment.getVariable().equals("id")) {
												// A non-numeric id throws NumberFormatException,
												// which the catch below swallows; fields already set
												// are kept.
												climage.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
											}
										}
									}
								}
							}
						} catch (Exception e) {
							// Pass for now, MI data not valid.
						}
						// rm completes with data even when parsing stopped early or found no image
						// result, so every successful reply gives the caller an image object.
						rm.setData((IDMDataCLImageData) climage.createImmutable());
						rm.done();
					};

					protected void handleError() {
						Debug.log("Error parsing CL Image MI data.");
						super.handleError();
					};
				});
	}

	/**
	 * Each imagelist tuple becomes one image, for example
	 * {id="3",contextId="1",label="img",height="480",width="640",depth="1"}. Keys other than these
	 * six are ignored.
	 */
	public void getImageList(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<List<IDMDataCLImage>> rm) {
		fConnection.queueCommand(fCommandFactory.requestImageList(dmc), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				List<IDMDataCLImage> imageList = new ArrayList<IDMDataCLImage>();
				try {
					for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
						if (result.getVariable().equals("imagelist")) {
							MIList images = (MIList) result.getMIValue();
							for (MIValue currentImage : images.getMIValues()) {
								CLImage imageListItem = new CLImage();
								MITuple imageTuple = (MITuple) currentImage;
								for (MIResult tupleSegment : imageTuple.getMIResults()) {
									if (tupleSegment.getVariable().equals("id")) {
										imageListItem.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
									} else if (tupleSegment.getVariable().equals("contextId")) {
										imageListItem.setContextId(Integer.parseInt(tupleSegment.getMIValue().toString()));
									} else if (tupleSegment.getVariable().equals("label")) {
										imageListItem.setLabel(tupleSegment.getMIValue().toString());
									} else if (tupleSegment.getVariable().equals("height")) {
										// Height and width are parsed as floats and depth as an
										// int. height="480" gives 480.0, while depth="1.5" throws
										// and ends the whole loop.
										imageListItem.setHeight(Float.parseFloat(tupleSegment.getMIValue().toString()));
									} else if (tupleSegment.getVariable().equals("width")) {
										imageListItem.setWidth(Float.parseFloat(tupleSegment.getMIValue().toString()));
									} else if (tupleSegment.getVariable().equals("depth")) {
										imageListItem.setDepth(Integer.parseInt(tupleSegment.getMIValue().toString()));
									}
								}
								imageList.add((IDMDataCLImage) imageListItem.createImmutable());
							}
						}
					}
				} catch (Exception e) {
					// Pass for now, MI data not valid.
				}

				// The catch covers the whole loop, so a malformed tuple drops that image and every
				// later one, but images added before it are still returned.
				rm.setData(Collections.unmodifiableList(imageList));
				rm.done();
			}

			protected void handleError() {
				Debug.log("Error parsing MI command for image list.");
				super.handleError();
			}
		});
	}

	/**
	 * Reads context, program, id, functionName and argsCount from each kernel tuple. Any other key
	 * is ignored, and a missing key leaves that field as a new CLKernel holds it.
	 */
	public void getKernelList(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<List<IDMDataCLKernel>> rm) {
		fConnection.queueCommand(fCommandFactory.requestKernelList(dmc), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				List<IDMDataCLKernel> kernels = new ArrayList<IDMDataCLKernel>();

				// As in the other list queries without a try block, a non-numeric id or count
				// throws NumberFormatException out of handleSuccess.
				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("kernels")) {
						MIList kernelList = (MIList) result.getMIValue();
						for (MIValue currentKernel : kernelList.getMIValues()) {
							CLKernel kernel = new CLKernel();
							MITuple kernelTuple = (MITuple) currentKernel;
							for (MIResult tupleSegment : kernelTuple.getMIResults()) {
								String currentSegmentVar = tupleSegment.getVariable();
								if (currentSegmentVar.equals("context")) {
									kernel.setContextId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("program")) {
									kernel.setProgramId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("id")) {
									kernel.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("functionName")) {
									kernel.setKernelFunctionName(tupleSegment.getMIValue().toString());
								} else if (currentSegmentVar.equals("argsCount")) {
									kernel.setArgumentCount(Integer.parseInt(tupleSegment.getMIValue().toString()));
								}
							}
							kernels.add((IDMDataCLKernel) kernel.createImmutable());
						}
					}
				}
				rm.setData(Collections.unmodifiableList(kernels));
				rm.done();
			}

			protected void handleError() {
				Debug.log("Error parsing MI Kernel list.");
				super.handleError();
			}
		});
	}

	/**
	 * Each program tuple contributes only its id and contextId.
	 */
	public void getProgramList(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<List<IDMDataCLProgram>> rm) {
		fConnection.queueCommand(fCommandFactory.requestProgramList(dmc), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				List<IDMDataCLProgram> programs = new ArrayList<IDMDataCLProgram>();
				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("programs")) {
						MIList programList = (MIList) result.getMIValue();
						for (MIValue currentProgram : programList.getMIValues()) {
							CLProgram clProgram = new CLProgram();
							MITuple programTuple = (MITuple) currentProgram;
							for (MIResult tupleSegment : programTuple.getMIResults()) {
								String currentSegmentVar = tupleSegment.getVariable();
								if (currentSegmentVar.equals("id")) {
									clProgram.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("contextId")) {
									clProgram.setContextId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								}

							}
							programs.add((IDMDataCLProgram) clProgram.createImmutable());
						}
					}
				}
				// This list is passed as the ArrayList itself, not wrapped with
				// Collections.unmodifiableList as in the other list queries.
				rm.setData(programs);
				rm.done();
			}

			protected void handleError() {
				Debug.log("Error parsing program incoming MI.");
				super.handleError();
			}
		});
	}

	/**
	 * Only the id key of each context tuple is read, so {id="2"} yields a context with id 2 and
	 * nothing else set.
	 */
	public void getContextList(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<List<IDMDataCLContext>> rm) {
		fConnection.queueCommand(fCommandFactory.requestContextList(dmc), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				List<IDMDataCLContext> contexts = new ArrayList<IDMDataCLContext>();
				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("contexts")) {
						MIList contextList = (MIList) result.getMIValue();
						for (MIValue currentContext : contextList.getMIValues()) {
							CLContext clContext = new CLContext();
							MITuple contextTuple = (MITuple) currentContext;
							for (MIResult tupleSegment : contextTuple.getMIResults()) {
								String currentSegmentVar = tupleSegment.getVariable();
								if (currentSegmentVar.equals("id")) {
									clContext.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								}
							}
							contexts.add((IDMDataCLContext) clContext.createImmutable());
						}
					}
				}
				rm.setData(Collections.unmodifiableList(contexts));
				rm.done();
			}

			protected void handleError() {
				Debug.log("Error parsing context list incoming MI.");
				super.handleError();
			}
		});
	}

	/**
	 * Buffer tuples carry id, label, contextId, size, address, a kernels list and a flags list;
	 * unknown keys are ignored.
	 */
	public void getBufferList(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<List<IDMDataCLBuffer>> rm) {
		fConnection.queueCommand(fCommandFactory.requestBufferList(dmc), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				List<IDMDataCLBuffer> buffers = new ArrayList<IDMDataCLBuffer>();
				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("buffers")) {
						MIList bufferList = (MIList) result.getMIValue();
						for (MIValue currentBuffer : bufferList.getMIValues()) {
							CLBuffer clBuffer = new CLBuffer();
							MITuple bufferTuple = (MITuple) currentBuffer;
							for (MIResult tupleSegment : bufferTuple.getMIResults()) {
								String currentSegmentVar = tupleSegment.getVariable();
								if (currentSegmentVar.equals("id")) {
									clBuffer.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("label")) {
									clBuffer.setLabel(tupleSegment.getMIValue().toString());
								} else if (currentSegmentVar.equals("contextId")) {
									clBuffer.setContextId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("kernels")) {
									MIList mappedKernels = (MIList) tupleSegment.getMIValue();
									for (MIValue mappedKernel : mappedKernels.getMIValues()) {
										// Each kernels entry is a plain value whose text is parsed
										// as a kernel id, so kernels=["4","7"] maps the buffer to
										// kernels 4 and 7.
										clBuffer.addMappedKernel(Integer.parseInt(mappedKernel.toString()));
									}
								} else if (currentSegmentVar.equals("size")) {
									// Size is kept as a float, while address stays as the raw
									// reply text with no numeric parsing.
									clBuffer.setSize(Float.parseFloat(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("address")) {
									clBuffer.setAddress(tupleSegment.getMIValue().toString());
								} else if (tupleSegment.getVariable().equals("flags")) {
									// Flags arrive as name=value results and reuse the device Flag
									// type, one Flag per result.
									MIList bufferFlags = (MIList) tupleSegment.getMIValue();
									for (MIResult flag : bufferFlags.getMIResults()) {
										clBuffer.addFlag(new CLDevice.Flag(flag.getVariable(), flag.getMIValue().toString()));
									}
								}
							}
							buffers.add((IDMDataCLBuffer) clBuffer.createImmutable());
						}
					}
				}
				rm.setData(Collections.unmodifiableList(buffers));
				rm.done();
			}

			protected void handleError() {
				Debug.log("Error parsing buffer incoming MI.");
				super.handleError();
			}
		});
	}

	/**
	 * Reads id, contextId, status and type from each event tuple. Status and type stay as the
	 * reply's text; only the two ids are parsed as ints.
	 */
	public void getEventsList(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<List<IDMDataCLEvent>> rm) {
		fConnection.queueCommand(fCommandFactory.requestEventsList(dmc), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				List<IDMDataCLEvent> events = new ArrayList<IDMDataCLEvent>();

				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("events")) {
						MIList eventsList = (MIList) result.getMIValue();
						for (MIValue currentEvent : eventsList.getMIValues()) {
							CLEvent clEvent = new CLEvent();
							MITuple eventTuple = (MITuple) currentEvent;
							for (MIResult tupleSegment : eventTuple.getMIResults()) {
								String currentSegmentVar = tupleSegment.getVariable();
								if (currentSegmentVar.equals("id")) {
									clEvent.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("contextId")) {
									clEvent.setContextId(Integer.parseInt(tupleSegment.getMIValue().toString()));
								} else if (currentSegmentVar.equals("status")) {
									clEvent.setStatus(tupleSegment.getMIValue().toString());
								} else if (currentSegmentVar.equals("type")) {
									clEvent.setType(tupleSegment.getMIValue().toString());
								}
							}

							events.add(clEvent.createImmutable());
						}
					}
				}

				rm.setData(Collections.unmodifiableList(events));
				rm.done();
			}

			protected void handleError() {
				Debug.log("Error parsing events incoming MI.");
				super.handleError();
			}
		});
	}

	/**
	 * The returned breakpoint is a new object holding only the id from the reply's breakpoint
	 * tuple. The breakpoint argument is used only to build the command.
	 */
	public void setKernelBreakpoint(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<IDMDataCLBreakpoint> rm,
			final CLBreakpoint breakpoint) {
		fConnection.queueCommand(fCommandFactory.setBreakpoint(dmc, breakpoint), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				CLBreakpoint breakpointStatus = new CLBreakpoint();
				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("breakpoint")) {
						MITuple breakpointTuple = (MITuple) result.getMIValue();
						for (MIResult tupleSegment : breakpointTuple.getMIResults()) {
							if (tupleSegment.getVariable().equals("id")) {
								breakpointStatus.setId(Integer.parseInt(tupleSegment.getMIValue().toString()));
							}
						}
					}
				}
				// If the reply has no breakpoint result, rm still succeeds with a breakpoint whose
				// id was never set.
				rm.setData((IDMDataCLBreakpoint) breakpointStatus.createImmutable());
				rm.done();
			}

			protected void handleError() {
				// The failure status message is appended to the log line before the base handler
				// forwards the status to rm.
				Debug.log("There was a problem parsing the breakpoint. " + getStatus().getMessage());
				super.handleError();
			};
		});
	}

	/**
	 * The reply content is ignored. Success only means the command completed without an MI error,
	 * and rm carries no data.
	 */
	public void deleteKernelBreakpoint(LLDBOpenCLIDMContext dmc, final RequestMonitor rm, CLBreakpoint breakpoint) {
		fConnection.queueCommand(fCommandFactory.deleteBreakpoint(dmc, breakpoint), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				rm.done();
			}

			protected void handleError() {
				Debug.log("There was a problem executing the command to delete a breakpoint." + getStatus().getMessage());
				super.handleError();
			};
		});
	}

	/**
	 * The kernel argument goes only into the command. From the reply, only state inside the
	 * kernelstate tuple is read, kept as text.
	 */
	public void getKernelState(LLDBOpenCLIDMContext dmc, final DataRequestMonitor<IDMDataCLKernelState> rm,
			final CLKernel kernel) {
		fConnection.queueCommand(fCommandFactory.requestKernelState(dmc, kernel), new DataRequestMonitor<MIInfo>(getExecutor(), rm) {

			@Override
			protected void handleSuccess() {
				CLKernelState kernelState = new CLKernelState();
				for (MIResult result : getData().getMIOutput().getMIResultRecord().getMIResults()) {
					if (result.getVariable().equals("kernelstate")) {
						MITuple kernelStateTuple = (MITuple) result.getMIValue();
						for (MIResult tupleSegment : kernelStateTuple.getMIResults()) {
							if (tupleSegment.getVariable().equals("state")) {
								kernelState.setState(tupleSegment.getMIValue().toString());
							}
						}
					}
				}
				// With no kernelstate result, rm still receives a state object whose state was
				// never set.
				rm.setData((IDMDataCLKernelState) kernelState.createImmutable());
				rm.done();
			}

			protected void handleError() {
				Debug.log("There was a problem parsing the kernel state. " + getStatus().getMessage());
				super.handleError();
			};
		});
	}
}
