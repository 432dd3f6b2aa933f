/*
 * Shows the OpenCL contexts, programs, kernels and buffers of the active DSF debug session as a
 * tree, with a read-only text pane that describes the selected row. The view follows the Debug
 * view selection to pick a session. On a session switch it rebuilds the services tracker and
 * providers, then registers itself on the session executor for service events. Each suspend event
 * calls updateContent, which queries LLDBOpenCLControl in a fixed chain (contexts, then programs,
 * kernels and buffers), adds new items to the KernelVMProvider model and refreshes the tree on the
 * UI thread. Context menus on kernels, buffers and breakpoints hand work to the Breakpoints
 * viewer, Memory view and State Inspector views.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLBuffer;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLContext;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLKernel;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLProgram;
import com.qualcomm.eclipse.dsf.lldb.service.LLDBOpenCLControl;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.ILLDBViewerInputProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.LLDBViewModelAdapter;
import com.qualcomm.eclipse.dsf.lldb.ui.views.IDynamicViewPart;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsVMProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsViewerView;
import com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.CLBreakpoint;
import com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo.CLDevice;
import com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.StateInspectorView;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.gdb.internal.ui.GdbUIPlugin;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.IDMVMContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Acts as its own tree selection listener and as a DSF session-ended listener; fDebugSessionId
 * decides which session is shown, and null means the view is detached.
 */
public class KernelViewerView extends ViewPart implements IViewPart, IDynamicViewPart, DsfSession.SessionEndedListener, ISelectionChangedListener
{
	public static final String ID_CL_KERNEL_VIEW = "com.qualcomm.eclipse.dsf.lldb.ui.views.kernelviewer.KernelViewerView";
	
	/**
	 * Static, so every instance of this view shares one context; getContentProvider uses it as the
	 * key to ask the session's model adapter for the KernelVMProvider.
	 */
	public static PresentationContext fPresentationContext = new PresentationContext(ID_CL_KERNEL_VIEW);
	
	/**
	 * Taken from the session's ILLDBViewerInputProvider adapter and replaced only on a session
	 * switch; both provider getters read it, so they need a session to have been attached first.
	 */
	private LLDBViewModelAdapter fModelAdapter;	
	/**
	 * Not cleared when the session id is reset to null, which is why updateContent checks both
	 * this and fDebugSessionId.
	 */
	private DsfSession fDebugSession;	
	/**
	 * Disposed and recreated on each session switch and disposed on detach; getService returns
	 * null while it is absent.
	 */
	private DsfServicesTracker fServicesTracker;	
	private String fDebugSessionId;	
	private KernelLabelProvider fKernelLabelProvider;	
	private TreeViewer fTableTreeViewer;	
	private TextViewer fTextViewer;	
	/**
	 * Enabled by setDebugContext only while a session is attached, so it must exist before the
	 * first setDebugContext call.
	 */
	private Action fRefreshView;
	/**
	 * Registered in init and removed in dispose with the same Debug view id.
	 */
	private ISelectionListener fDebugViewListener;
	
	public KernelViewerView(){}
	
	/**
	 * The listener ignores the part and selection it is given and re-reads the global debug
	 * context, so any selection in the Debug view funnels through setDebugContext.
	 */
	public void init(IViewSite site) throws PartInitException
	{
		super.init(site);
		
		// Create a listener for the debug view selection.
		fDebugViewListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection selection)
			{
				updateDebugContext();
			}
		};
		
		site.getPage().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, fDebugViewListener);
	}
	
	/**
	 * The memento carries nothing this view restores, so it only delegates to the plain init.
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException
	{
		init(site);
	}
	
	/**
	 * The Debug view listener and session-ended listener go first so no callback reaches a view
	 * that is being torn down. setDebugContext(null) then detaches from the DSF session and
	 * disposes the tracker, but only if a session id is still set.
	 */
	public void dispose()
	{		
		getSite().getPage().removeSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, fDebugViewListener);
		DsfSession.removeSessionEndedListener(this);
		setDebugContext(null);
		super.dispose();
	}
	
	/**
	 * Runs on the session executor for every service event, because createListeners registers with
	 * no filter. Only suspend events reload the tree; the workspace refresh runs for every event.
	 */
	@DsfServiceEventHandler
	public void eventDispatched(IDMEvent<?> event)
	{
		if (event instanceof IRunControl.ISuspendedDMEvent)
		{
			Debug.log("Event dispatched received - " + event.getClass().toString());
			updateContent();
		}
				
		LLDBPlugin.refreshWorkspace();
	}
	
	public void createPartControl(Composite parent)
	{
		// The sash splits the tree (left) from the details text (right); the weights set further
		// down give about 68% and 32% (510 and 242 out of 752).
		parent.setLayout(new FillLayout());
		
		SashForm sashForm;
		sashForm = new SashForm(parent, SWT.NONE);
		
		Composite composite = new Composite(sashForm, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		fTableTreeViewer = new TreeViewer(composite, SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION);
		fTableTreeViewer.getTree().setLinesVisible(true);
		fTableTreeViewer.getTree().setHeaderVisible(true);
		// Auto-expanding all levels makes items added later by refreshAllViews show their children
		// without user clicks.
		fTableTreeViewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
		fTableTreeViewer.expandAll();
		// Selecting a row fills the details pane through selectionChanged below.
		fTableTreeViewer.addSelectionChangedListener(this);
		createContextMenus();
		
		// Set up tree view column
		TreeViewerColumn treeViewerColumn = new TreeViewerColumn(fTableTreeViewer, SWT.NONE);
		TreeColumn trclmnKernel = treeViewerColumn.getColumn();
		trclmnKernel.setText(KernelViewerStrings.KernelViewerView_titles_kernels);

		// Set column weights to 100%
		TreeColumnLayout tableColumnLayout = new TreeColumnLayout();
		tableColumnLayout.setColumnData(trclmnKernel, new ColumnWeightData(100));
		composite.setLayout(tableColumnLayout);
		
		fTextViewer = new TextViewer(sashForm, SWT.NONE);
		StyledText styledText = fTextViewer.getTextWidget();
		styledText.setTopMargin(10);
		styledText.setLeftMargin(10);
				
		// createPartControl runs on the UI thread, so Display.getCurrent is not null here.
		Color color = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		fTextViewer.getControl().setBackground(color);
		styledText.setEditable(false);
		
		sashForm.setWeights(new int[]{510,242});
		
		// Must run before the session hookup below, because setDebugContext and
		// debugSessionChanged use fRefreshView.
		createMenuBarItems();
		
		DsfSession.addSessionEndedListener(KernelViewerView.this);
		
        // If a session id was already picked up, only listeners and content are set up; otherwise
        // the current debug context is read explicitly, since the selection listener fires only on
        // later changes.
        if (fDebugSessionId != null)
        {
            debugSessionChanged();
        }
        else
        {
            // When the part initializes, force update of debug context.  If there is an active
            // debug session when the part is opened, the listener will not notify it.
            updateDebugContext();
        }
        
	}
	
	public void setFocus()
	{
		fTableTreeViewer.getTree().setFocus();
	}
	
	/**
	 * May be called off the UI thread, so the detach, which touches widgets and the refresh
	 * action, is posted to the display. Endings of other sessions are ignored.
	 */
	public void sessionEnded(DsfSession session)
	{
		if(session.getId().equals(fDebugSessionId))
		{
			fTableTreeViewer.getControl().getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					setDebugContext(null);
				}
			});
		}
	}
	
	/**
	 * Called from the buffer stage of updateContent on the DSF executor thread, hence asyncExec.
	 * The selection is saved before refresh and put back after, and the details text is cleared.
	 * Nothing happens without a session.
	 */
	public void refreshAllViews()
	{
	    // Refresh the tree on the UI thread, keeping the current selection.
	    if (fDebugSession != null){
	    	fTableTreeViewer.getControl().getDisplay().asyncExec(new Runnable()
	    	{
	    		public void run()
	    		{
	    			ISelection selection = fTableTreeViewer.getSelection();
	    			fTableTreeViewer.refresh();
	    			fTableTreeViewer.expandAll();
	    			fTextViewer.getTextWidget().setText("");
	    			fTableTreeViewer.setSelection(selection);
	    		}
	    	});
	    }
	}
	
    /**
     * The instanceof test also rejects null; any context that is not a DSF view-model context,
     * such as an empty Debug view selection, detaches the view.
     */
    public void updateDebugContext()
    {
        IAdaptable debugContext = DebugUITools.getDebugContext();
        if(debugContext != null && debugContext instanceof IDMVMContext)
        {
            setDebugContext((IDMVMContext)debugContext);
        } 
        else
        {
            setDebugContext(null);
        }
    }
    
	/**
	 * A context from the session already shown is a no-op. For example, picking a thread and then
	 * a stack frame of the same launch reloads nothing; only a different session id rebuilds
	 * providers, tracker and listeners.
	 */
	public void setDebugContext(IDMVMContext vmContext)
	{	
		if (vmContext != null)
		{
			IDMContext dmContext = vmContext.getDMContext();
			String sessionId = dmContext.getSessionId();
			
			if (!sessionId.equals(fDebugSessionId))
			{
				// removeListeners looks the old session up by fDebugSessionId, so it has to run
				// before the id is overwritten below.
				removeListeners();
				
				fDebugSession = DsfSession.getSession(sessionId);
				
				// The session is no longer registered, so the method stops before touching the
				// viewer or the tracker.
				if (fDebugSession == null) {
	                return;
	            } 
								
				// The cast requires the session to be one whose adapter is an
				// LLDBViewModelAdapter.
				fModelAdapter = (LLDBViewModelAdapter)fDebugSession.getModelAdapter(ILLDBViewerInputProvider.class);
								    
				if(fServicesTracker != null)
				{
					fServicesTracker.dispose();
				}
				fServicesTracker = new DsfServicesTracker(LLDBPlugin.getBundleContext(), sessionId); 
			    fDebugSessionId = sessionId;
			    
			    fTableTreeViewer.setContentProvider(getContentProvider());
			    fTableTreeViewer.setLabelProvider(getLabelProvider());
			    // The tree input is the provider's element list, and the old details text is
			    // cleared so it does not describe an item from the previous session.
			    fTableTreeViewer.setInput(getContentProvider().getElements(null));
			    fTextViewer.getTextWidget().setText("");
			    
			    fRefreshView.setEnabled(true);
			    
			    debugSessionChanged();
			}
		}
		else if(fDebugSessionId != null)
		{
			removeListeners();
			fDebugSessionId = null;
			if(fServicesTracker != null)
			{
				fServicesTracker.dispose();
				fServicesTracker = null;
			}
			
			fRefreshView.setEnabled(false);
			
			debugSessionChanged();
		}
	}

	/**
	 * With a session, this attaches the event listener and then reloads. Without one,
	 * createListeners returns at once and updateContent clears the tree and text.
	 */
	public void debugSessionChanged()
	{
		createListeners();	
		
		updateContent();
	}
	
	/**
	 * DSF requires session listener registration on the session executor, so it is posted there;
	 * the null filter delivers all events to eventDispatched.
	 */
	public void createListeners()
	{
		if(fDebugSessionId == null)
		{
			return;
		}
		fDebugSession.getExecutor().execute(new DsfRunnable(){
			public void run()
			{
				Debug.log("Added service event listener.");
				fDebugSession.addServiceEventListener(KernelViewerView.this, null);
			}
		});
	}
	
	/**
	 * The executor of a session that is shutting down can refuse the task; that rejection is
	 * swallowed, leaving nothing to unregister from.
	 */
	public void removeListeners()
	{
		if(getSession() != null)
		{
			try{
				final DsfSession session = getSession();
				session.getExecutor().execute(new DsfRunnable(){
					public void run()
					{
						Debug.log("Removed service event listener");
						session.removeServiceEventListener(KernelViewerView.this);
					}
				});
			}
			catch(RejectedExecutionException ex){ }
		}
	}
	
    /**
     * Looked up by id on every call, so it returns null once no session is registered under the
     * current id.
     */
    public DsfSession getSession()
    {
    	return DsfSession.getSession(fDebugSessionId);
    }

	/**
	 * Returns null when no session is attached; updateContent relies on this for
	 * LLDBOpenCLControl.
	 */
	public <V> V getService(Class<V> serviceClass)
	{
		if(fServicesTracker != null)
		{
			return fServicesTracker.getService(serviceClass);
		}
		return null;
	}
	
    /**
     * Looked up from the session's adapter on each call, not cached, so it always follows the
     * current session.
     */
    private KernelVMProvider getContentProvider(){
    	return (KernelVMProvider) fModelAdapter.getVMProvider(fPresentationContext);
    }
    
    /**
     * Uses the breakpoint view's presentation context, so this view reads the same breakpoint
     * model that BreakpointsViewerView shows.
     */
    private BreakpointsVMProvider getBreakpointProvider(){
    	return (BreakpointsVMProvider) fModelAdapter.getVMProvider(BreakpointsViewerView.fPresentationContext);
    }
    
    /**
     * Created once and reused across session switches.
     */
    private KernelLabelProvider getLabelProvider()
    {
    	if(fKernelLabelProvider == null)
    	{
    		fKernelLabelProvider = new KernelLabelProvider();	
    	}
    	return fKernelLabelProvider;
    }
    
	private void createMenuBarItems()
	{
		// Re-checks the session id at run time, because the button state and the session can
		// differ if the session ends between the two.
		fRefreshView = new Action("", IAction.AS_PUSH_BUTTON)
		{
			public void run()
			{
				if(fDebugSessionId != null)
				{	
					updateContent();
				}
			}
		};
		fRefreshView.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/refresh_tsk.gif")));
		fRefreshView.setToolTipText(KernelViewerStrings.KernelViewerView_action_Refresh_label);
		fRefreshView.setEnabled(false);
	
		getViewSite().getActionBars().getToolBarManager().add(fRefreshView);
	}
    
	/**
	 * An empty selection yields null, which matches no branch and leaves the pane as it was;
	 * program and context rows fill the pane, though they have no context menu. Each branch builds
	 * newline-separated label and value lines, then replaces the whole text.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		String output = "";
		Element currentSelection = (Element)((TreeSelection)event.getSelection()).getFirstElement();
		
		if(currentSelection instanceof CLKernel)
		{
			CLKernel kernel = (CLKernel)currentSelection;
			
			output = KernelViewerStrings.KernelViewerView_moreinfowindow_kernel_Id + " " + kernel.getId() + "\n" + 
					 KernelViewerStrings.KernelViewerView_moreinfowindow_kernel_ContextId + " " + kernel.getContextId() + "\n" +					 
					 KernelViewerStrings.KernelViewerView_moreinfowindow_kernel_ProgramId + " " + kernel.getProgramId() + "\n" +
					 KernelViewerStrings.KernelViewerView_moreinfowindow_kernel_FunctionName + " " + kernel.getKernelName() + "\n";
			
			// The breakpoint count comes from the shared breakpoint model, so it reflects
			// breakpoints set in the breakpoint viewer for this kernel.
			output += "\n\n" + KernelViewerStrings.KernelViewerView_moreinfowindow_kernel_Breakpoints + " " + getBreakpointProvider().getModel().getBreakpointCountForKernel(kernel) + "\n";
			
			fTextViewer.getTextWidget().setText(output);
		} else if(currentSelection instanceof CLProgram)
		{
			CLProgram program = (CLProgram)currentSelection;
			
			output = KernelViewerStrings.KernelViewerView_moreinfowindow_program_Id + " " + program.getId() + "\n" +
					 KernelViewerStrings.KernelViewerView_moreinfowindow_program_ContextId + " " + program.getContextId();
			
			fTextViewer.getTextWidget().setText(output);
		} else if(currentSelection instanceof CLContext)
		{
			CLContext context = (CLContext)currentSelection;
			output = "ID: " + context.getId();
			
			fTextViewer.getTextWidget().setText(output);
		} else if(currentSelection instanceof CLBuffer)
		{
			CLBuffer buffer = (CLBuffer)currentSelection;
			
			output += "ID: " + buffer.getId() + "\n" +
						"Label: " + buffer.getLabel() + "\n" +
						"Context ID: " + buffer.getContextId() + "\n" +
						"Address: " + buffer.getAddress() + "\n" +
						"Size: " + buffer.getSize() + "\n";
			
			// Flags are listed one per line as a tab-indented "- key: value".
			output += "\nFlags:\n";
			for(CLDevice.Flag currentFlag : buffer.getFlags())
			{
				output += "\t- " + currentFlag.getKey() + ": " + currentFlag.getValue() + "\n";
			}
			fTextViewer.getTextWidget().setText(output);
		} else if(currentSelection instanceof CLBreakpoint)
		{
			CLBreakpoint breakpoint = (CLBreakpoint)currentSelection;
			// The type text is "Entry Breakpoint" unless the breakpoint is not an entry one; then
			// the condition is shown, e.g. "Conditional Breakpoint on: i == 4".
			String breakpointType = "Entry Breakpoint";
			
			if(!breakpoint.isEntryBreakpoint())
			{
				breakpointType = "Conditional Breakpoint on: " + breakpoint.getConditionString();
			}
			
			// Dynamic breakpoints are shown without context and program ids; static ones include
			// both.
			if(breakpoint.isDynamicBreakpoint())
			{
				output += "ID: " + breakpoint.getId() + "\n" +
						"Kernel Name: " + breakpoint.getKernelName() + "\n" +
						"Type: " + breakpointType + "\n" +
						"Enabled: " + breakpoint.isEnabled() + "\n";	
			} else {
				output += "ID: " + breakpoint.getId() + "\n" +
						"Context ID: " + breakpoint.getContextId() + "\n" +
						"Program ID: " + breakpoint.getProgramId() + "\n" +
						"Kernel Name: " + breakpoint.getKernelName() + "\n" +
						"Type: " + breakpointType + "\n" +
						"Enabled: " + breakpoint.isEnabled() + "\n";
			}
			
			output += "\nBreakpoint Type(s):\n";
			for(CLBreakpoint.Type type : breakpoint.getTypes())
			{
				output += "\t- " + type.toString() + "\n";
			}
			fTextViewer.getTextWidget().setText(output);
		}
	}
	
	/**
	 * Called when view memory is called on a buffer.
	 * @param buffer The selected buffer to view the memory of.
	 */
	private void handleBufferViewMemory(CLBuffer buffer){
		Debug.log("View memory for buffer " + buffer.getId());
		
		IViewPart memoryViewPart = null;
		IMemoryRenderingSite memoryViewSite = null;
		IAdaptable memoryViewContext = null;

		try{	
			
			// When the prefetch preference is on, two Debug UI preferences (dynamic loading off,
			// page size 20) are written before the Memory view opens.
			if(GdbUIPlugin.getDefault().getPreferenceStore().getBoolean("prefetchBufferAddress")){
				DebugUIPlugin.getDefault().getPreferenceStore().setValue("org.eclpise.debug.ui.memory.dynamicLoad", false);
				DebugUIPlugin.getDefault().getPreferenceStore().setValue("org.eclispe.debug.ui.memory.pageSize", "20");
			}
			
			// showView opens or brings up the Memory view; its part has to be an
			// IMemoryRenderingSite, and its own debug context selects the memory retrieval used
			// below.
			memoryViewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.debug.ui.MemoryView");		
			memoryViewSite = (IMemoryRenderingSite)memoryViewPart;						
			memoryViewContext = DebugUITools.getPartDebugContext(memoryViewSite.getSite());
			
			IMemoryBlockRetrieval standardMemRetrieval = LLDBPlugin.getMemoryBlockRetrieval(memoryViewContext);
	        IMemoryBlockRetrievalExtension memRetrieval = (IMemoryBlockRetrievalExtension)standardMemRetrieval;
			
			// The buffer's address is passed as the expression for the extended memory block,
			// which is why the buffer menu is offered only when an address is set.
			IMemoryBlockExtension memBlock = memRetrieval.getExtendedMemoryBlock(buffer.getAddress(), memoryViewContext);
			
			IMemoryBlock[] memArray = { memBlock };
			// Registering the block with the global manager makes it appear among the Memory
			// view's monitors.
			DebugPlugin.getDefault().getMemoryBlockManager().addMemoryBlocks(memArray);
			
			IMemoryRenderingType primaryType = DebugUITools.getMemoryRenderingManager().getPrimaryRenderingType( memBlock );
			IMemoryRendering  rendering  = primaryType.createRendering();
							
			// The primary rendering is created, bound to the block, and added to the rendering
			// pane container with this id.
			IMemoryRenderingContainer container =  memoryViewSite.getContainer("org.eclipse.debug.ui.MemoryView.RenderingViewPane.1");
			rendering.init(container, memBlock);
			container.addMemoryRendering(rendering);
			
		} catch(Exception e){
			Debug.log("Unable to view buffer memory");
		}
	}
		
	/**
	 * Gets a connection to the Breakpoint Viewer Viewpart.  If this view part is currently not open,
	 * an instance is opened and then focus is set on it.
	 * @return an instance to the BreakpointViewer ViewPart.
	 * @throws PartInitException if the breakpoint viewer part is unable to be retrieved or opened.
	 */
	private BreakpointsViewerView getBreakpointViewerViewpart() throws PartInitException
	{		
		IViewPart kernelBreakpointViewPart = null;
		BreakpointsViewerView viewPart = null;
		kernelBreakpointViewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsViewerView");
		viewPart = (BreakpointsViewerView)kernelBreakpointViewPart;
		
		return viewPart;
	}
	
	/**
	 * The model is cleared, then four chained queries refill it. Each query's execute posts its
	 * async request and calls rm.done right away. The next stage is built and submitted from the
	 * previous stage's handleSuccess, so the order is always contexts, programs, kernels, then
	 * buffers. Only the buffer stage calls refreshAllViews; an error at any stage logs and ends
	 * the chain without a refresh.
	 */
	public void updateContent()
	{
		if(fDebugSessionId != null && fDebugSession != null){
			Debug.log("Kernel View Updated");
			// Clearing first makes items gone since the last stop disappear; the contains checks
			// below then only skip repeats within this reload, using the model classes' equals.
			getContentProvider().clear();
			
			Query<String> contextQuery = new Query<String>(){
				@Override
				protected void execute(DataRequestMonitor<String> rm) {
					final LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);
					
					clDeviceControl.getContextList(null, new DataRequestMonitor<List<IDMDataCLContext>>(fDebugSession.getExecutor(), rm){
						protected void handleSuccess()
						{
							List<IDMDataCLContext> contexts = getData();
							
							List<CLContext> currentContexts = getContentProvider().getModel().getContexts();
							
							for(IDMDataCLContext currentIDMContext : contexts){
								CLContext context = new CLContext();
								context.setId(currentIDMContext.getId());
								context.setReferenceCount(currentIDMContext.getReferenceCount());								
								
								if(!currentContexts.contains(context)){
									getContentProvider().getModel().addContext(context);
								}
							}
							
							Query<String> programQuery = new Query<String>(){
								@Override
								protected void execute(DataRequestMonitor<String> rm) {
									clDeviceControl.getProgramList(null, new DataRequestMonitor<List<IDMDataCLProgram>>(fDebugSession.getExecutor(), rm){
										protected void handleSuccess()
										{
											List<IDMDataCLProgram> programs = getData();
											for(IDMDataCLProgram currentIDMProgram : programs){
												CLProgram program = new CLProgram();
												program.setId(currentIDMProgram.getId());
												program.setContextId(currentIDMProgram.getContextId());
												program.setReferenceCount(currentIDMProgram.getReferenceCount());
												
												// A CLContext holding only the program's context id
												// is used as the key to fetch the programs already
												// listed under that context.
												CLContext parent = new CLContext();
												parent.setId(program.getContextId());
												
												List<CLProgram> currentPrograms = getContentProvider().getModel().getPrograms(parent);
												
												if(!currentPrograms.contains(program)){
													getContentProvider().getModel().addProgram(program);
												}
											}
											
											Query<String> kernelQuery = new Query<String>(){
												@Override
												protected void execute(DataRequestMonitor<String> rm) {	
													clDeviceControl.getKernelList(null, new DataRequestMonitor<List<IDMDataCLKernel>>(fDebugSession.getExecutor(), rm){
														protected void handleSuccess()
														{
															List<IDMDataCLKernel> kernels = getData();
															
															for(IDMDataCLKernel currentIDMKernel : kernels){
																CLKernel kernel = new CLKernel();
																kernel.setId(currentIDMKernel.getId());
																kernel.setContextId(currentIDMKernel.getContextId());
																kernel.setProgramId(currentIDMKernel.getProgramId());
																kernel.setKernelFunctionName(currentIDMKernel.getFunctionName());
																kernel.setArgumentCount(currentIDMKernel.getArgumentCount());
																kernel.setReferenceCount(currentIDMKernel.getReferenceCount());

																// Same keying for kernels: a CLProgram with only the
																// kernel's program id selects its existing siblings.
																CLProgram parent = new CLProgram();
																parent.setId(kernel.getProgramId());

																List<CLKernel> currentKernels = getContentProvider().getModel().getKernels(parent);

																if(!currentKernels.contains(kernel)){
																	getContentProvider().getModel().addKernel(kernel);
																}
															}
															
															Query<String> bufferQuery = new Query<String>(){
																@Override
																protected void execute(DataRequestMonitor<String> rm) {
																	clDeviceControl.getBufferList(null, new DataRequestMonitor<List<IDMDataCLBuffer>>(fDebugSession.getExecutor(), rm){
																		protected void handleSuccess()
																		{
																			List<IDMDataCLBuffer> buffers = getData();
																			List<CLBuffer> currentBuffers = getContentProvider().getModel().getBuffers();
																			for(IDMDataCLBuffer currentIDMBuffer : buffers){
																				CLBuffer buffer = new CLBuffer();
																				buffer.setId(currentIDMBuffer.getId());
																				buffer.setLabel(currentIDMBuffer.getLabel());
																				buffer.setContextId(currentIDMBuffer.getContextId());
																				buffer.setAddress(currentIDMBuffer.getAddress());
																				buffer.setSize(currentIDMBuffer.getSize());
																				// Mapped kernels and flags are copied so the details
																				// pane can list the flags.
																				buffer.setMappedKernels(currentIDMBuffer.getMappedKernels());
																				buffer.setFlags(currentIDMBuffer.getFlags());
																				
																				if(!currentBuffers.contains(buffer)){
																					getContentProvider().getModel().addBuffer(buffer);
																				}
																			}
																			
																			// The one point where the tree is refreshed after a
																			// reload, once all four lists have been merged.
																			refreshAllViews();
																		}
																		public void handleError()
																		{
																			Debug.log("Unable to parse input.");
																		}
																	});
																	rm.done();
																}
															};
															
															// Submission failures, such as a shut-down executor
															// after the session ended, are ignored silently at
															// this stage and the two before it.
															try{
																fDebugSession.getExecutor().execute(bufferQuery);
															}catch(Exception exBuffer){
															}
														
														}
														public void handleError()
														{
															Debug.log("Unable to parse input.");
														}
													});
													rm.done();
												}
											};
											
											try{
												fDebugSession.getExecutor().execute(kernelQuery);
											} catch(Exception exKernel){
											}
										}
										public void handleError()
										{
											Debug.log("Unable to parse input.");
										}
									});
									rm.done();
								}
							};
							
							try{
								fDebugSession.getExecutor().execute(programQuery);
							} catch(Exception exProgram){
							}
						}
						public void handleError()
						{
							Debug.log("Unable to parse input.");
						}
					});
					rm.done();
				}				
			};
			
			try{
				fDebugSession.getExecutor().execute(contextQuery);
			} catch(Exception exContext){
				Debug.log("Error executing context query");
			}
		} else {
			try{
				fTableTreeViewer.setInput(null);
				fTextViewer.getTextWidget().setText("");
			} catch(Exception exClear){	}
		}
	}
	
    private void createContextMenus() {		
		MenuManager menuMgr = new MenuManager();
		// Remove-all-when-shown rebuilds the menu from the current selection each time. Contexts
		// and programs add no items, so their menu stays empty.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager){ 
				
				if(((TreeSelection)fTableTreeViewer.getSelection()).getFirstElement() instanceof CLKernel){
					createKernelContextMenu(manager);
				} else if(((TreeSelection)fTableTreeViewer.getSelection()).getFirstElement() instanceof CLBuffer){
					createBufferContextMenu(manager);
				} else if(((TreeSelection)fTableTreeViewer.getSelection()).getFirstElement() instanceof CLBreakpoint){
					createBreakpointContextMenu(manager);
				}
			}});
		  
		Menu menu = menuMgr.createContextMenu(fTableTreeViewer.getTree());
		fTableTreeViewer.getTree().setMenu(menu);
	}

	/**
	 * Builds a "Breakpoints (n)" submenu with a create action, a separator and one submenu per
	 * existing breakpoint, followed by the state inspection action.
	 */
	private void createKernelContextMenu(IMenuManager manager){
		final CLKernel selectedKernel = (CLKernel)((TreeSelection)fTableTreeViewer.getSelection()).getFirstElement();
		
		MenuManager currentConditionalBreakpoints = new MenuManager("Breakpoints (" + getBreakpointProvider().getModel().getBreakpointCountForKernel(selectedKernel) + ")");
		
		Action addConditionalBreakpoint = new Action(){
			public void run(){
				try{
					BreakpointsViewerView viewPart = getBreakpointViewerViewpart();
					viewPart.setFocus();
					
					// The breakpoint viewer's create dialog gives the new breakpoint; a null
					// result adds nothing.
					CLBreakpoint newBreakpoint = viewPart.openBreakpointCreateWindow(selectedKernel);
					
					if(newBreakpoint != null){
						newBreakpoint.setKernelId(selectedKernel.getId());
						// On this path a new entry breakpoint replaces every existing entry
						// breakpoint on the kernel before it is set; conditional breakpoints are
						// kept alongside.
						for(CLBreakpoint currentBreakpoint : getBreakpointProvider().getModel().getBreakpointsForKernel(selectedKernel)){
							if(currentBreakpoint.isEntryBreakpoint() && newBreakpoint.isEntryBreakpoint()){
								Debug.log("Deleting breakpoint from backpoint.");
								viewPart.deleteBreakpoint(currentBreakpoint);
							}
						}
						viewPart.setBreakpoint(newBreakpoint);
						
					}
				} catch(PartInitException e){
					e.printStackTrace();
				}
			}			
		};
		addConditionalBreakpoint.setText("Create New Breakpoint");
		addConditionalBreakpoint.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/clkernelbreakpointadd_tsk.gif")));
		currentConditionalBreakpoints.add(addConditionalBreakpoint);
		
		currentConditionalBreakpoints.add(new Separator());
		
		for(final CLBreakpoint breakpoint : getBreakpointProvider().getModel().getBreakpointsForKernel(selectedKernel)){
			 MenuManager currentBreakpointMenuItem = null;
			 
			 ImageDescriptor image = ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/clkernelbreakpoint_obj.gif"));
				
			 // An empty condition string labels the item as the kernel entry breakpoint; otherwise
			 // the condition is shown, e.g. "Conditional Breakpoint (x > 3)".
			 if(breakpoint.getConditionString().length() == 0){
				 currentBreakpointMenuItem = new MenuManager("Kernel Entry Breakpoint", image, null);
			 } else if(breakpoint.getConditionString().length() > 0){
				 currentBreakpointMenuItem = new MenuManager("Conditional Breakpoint (" + breakpoint.getConditionString() + ")", image, null);
			 }
			
			Action deleteAction = new Action(null, IAction.AS_CHECK_BOX){
				public void run(){
					
					try{						
						BreakpointsViewerView viewPart = getBreakpointViewerViewpart();
						viewPart.setFocus();
						viewPart.deleteBreakpoint(breakpoint);
						
					} catch(PartInitException e){
						e.printStackTrace();
					}
				}
			};
			deleteAction.setText("Delete Breakpoint");
			deleteAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_DELETE));
			
			// Each breakpoint submenu holds only the delete action, which routes through the
			// breakpoint viewer so its model stays the one source.
			currentBreakpointMenuItem.add(deleteAction);
			currentConditionalBreakpoints.add(currentBreakpointMenuItem);
		}		
		
		Action kernelState = new Action(){
			public void run(){
				Debug.log("Inspecting kernel state");
				
				StateInspectorView stateInspectorViewPart;
				
				try{
						
					// Opens or brings up the State Inspector and passes it the selected kernel to
					// track.
					stateInspectorViewPart = (StateInspectorView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.qualcomm.eclipse.dsf.lldb.ui.views.stateinspector.StateInspectorView");
					DebugUITools.getPartDebugContext(stateInspectorViewPart.getSite());
					
					stateInspectorViewPart.trackNewKernel(selectedKernel);
					
				} catch(PartInitException e){	
					Debug.log("Unable to open state inspector view part. " + e.getMessage());
				}
				
			}
		};
		kernelState.setText("Inspect Kernel State");
		kernelState.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/clkernelinspect_tsk.gif")));
	
		manager.add(currentConditionalBreakpoints);
		manager.add(new Separator());
		manager.add(kernelState);
	}
	
	private void createBufferContextMenu(IMenuManager manager){
		final CLBuffer selectedBuffer = (CLBuffer)((TreeSelection)fTableTreeViewer.getSelection()).getFirstElement();
		
		// Without an address there is nothing to open in the Memory view, so no item is added.
		if(selectedBuffer.getAddress() == null){
			return;
		}
		
		Action viewMemory = new Action("View Memory"){
			public void run(){						
				handleBufferViewMemory(selectedBuffer);
			}
		};
		
		viewMemory.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/viewmemory_menu.gif")));
		
		manager.add(viewMemory);
	}
	
	private void createBreakpointContextMenu(IMenuManager manager){
		// Breakpoint rows in this tree get a single delete action that opens the breakpoint viewer
		// and deletes through it, like the kernel submenu.
		final CLBreakpoint selectedBreakpoint = (CLBreakpoint)((TreeSelection)fTableTreeViewer.getSelection()).getFirstElement();
		
		Action deleteAction = new Action(null, IAction.AS_CHECK_BOX){
			public void run(){
			
				try{
					IViewPart kernelBreakpointViewPart = null;		
					
					kernelBreakpointViewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.qualcomm.eclipse.dsf.lldb.ui.views.breakpointviewer.BreakpointsViewerView");
					kernelBreakpointViewPart.setFocus();
					
					BreakpointsViewerView viewPart = (BreakpointsViewerView) kernelBreakpointViewPart;
					viewPart.deleteBreakpoint(selectedBreakpoint);
					
				} catch(PartInitException e){
					Debug.log("Unable to delete breakpoint due to view part init exception. " + e.getMessage());
				}
			}
		};
		
		deleteAction.setText("Delete Breakpoint");
		deleteAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_DELETE));
		
		manager.add(deleteAction);
	}
	
}
