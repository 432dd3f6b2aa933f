/*
 * Shows the OpenCL images of the current DSF debug session: a tree lists them, a label shows the
 * selected image scaled to fit, and a table shows its attributes. Selections in the Debug view
 * lead to setDebugContext, which binds the session, its model adapter, a services tracker and the
 * viewers' providers, then registers for service events and loads the image list. A suspend event
 * or the refresh button reloads the list through LLDBOpenCLControl on the session executor; the
 * results refill the content provider's model, and the selected item's pixels are then fetched
 * again. Widget updates are posted to the display thread. fImage holds the unscaled current image,
 * while the label holds scaled copies that updateImageView disposes when they are replaced.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;
import com.qualcomm.eclipse.dsf.lldb.LLDBPlugin;
import com.qualcomm.eclipse.dsf.lldb.debug.Debug;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLImage;
import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLImageData;
import com.qualcomm.eclipse.dsf.lldb.service.LLDBOpenCLControl;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.ILLDBViewerInputProvider;
import com.qualcomm.eclipse.dsf.lldb.ui.adapters.LLDBViewModelAdapter;

import java.io.File;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.DsfRunnable;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.datamodel.IDMEvent;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.IDMVMContext;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.PresentationContext;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.part.ViewPart;

public class ImageViewerView extends ViewPart implements IViewPart, DsfSession.SessionEndedListener, ISelectionChangedListener {
	/**
	 * Also names the PresentationContext used to look up this view's content provider from the
	 * session's model adapter.
	 */
	public static final String ID_CL_IMAGE_VIEW = "com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer.ImageViewerView"; //$NON-NLS-1$

	/**
	 * Replaced on each session switch; getContentProvider casts its provider, so it must be set
	 * before the viewers are given providers.
	 */
	private LLDBViewModelAdapter fModelAdapter;
	private PresentationContext fPresentationContext;
	
	/**
	 * fDebugSessionId is the field the code tests to decide whether a session is bound;
	 * setDebugContext sets it only once the session is found.
	 */
	private DsfSession fDebugSession;
	/**
	 * Recreated for every new session, and the old one is disposed, so services are always looked
	 * up in the bound session.
	 */
	private DsfServicesTracker fServicesTracker;
	private String fDebugSessionId;
	
	private CLImageListLabelProvider fCLImageListLabelProvider;

	private TreeViewer fImageListTreeViewer;
	private TableViewer fImageDetailsTable;
	/**
	 * The unscaled image currently shown; each resize draws a new scaled copy from it.
	 */
	private Image fImage;
	private Label fImageLabel;
	
	private IAction fSaveOutImageButton;
	private Action fRefreshView;
	
	/**
	 * Kept so dispose can remove the same listener instance.
	 */
	private ISelectionListener fDebugViewListener;
	
	/**
	 * Initializes the view
	 */
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		
		/*
		 * Listens to selections in the Debug view to follow the current
		 * debug context.
		 */
		fDebugViewListener = new ISelectionListener() {    
            // The selection passed in is ignored; the global debug context is read again instead.
            public void selectionChanged(IWorkbenchPart part, ISelection selection) {
            	updateDebugContext();
            }
        };
        
        // Only selections from the Debug view reach this listener.
        site.getPage().addSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, fDebugViewListener);
	}

	/**
	 * The memento is ignored; state comes from the current debug context instead.
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		init(site);
	}
	
	@Override
	public void dispose() {
		getSite().getPage().removeSelectionListener(IDebugUIConstants.ID_DEBUG_VIEW, fDebugViewListener);
		DsfSession.removeSessionEndedListener(this);
		
		// Unbinding removes this view as service event listener and disposes the tracker before
		// the part itself goes away.
		setDebugContext(null);
		super.dispose();
	}
	
	/**
	 * DSF calls this only after createListeners has registered the view with the session, and runs
	 * it on the session executor.
	 */
	@DsfServiceEventHandler
    public void eventDispatched(IDMEvent<?> event) {
    	/* When the target suspends, repopulate the view. */
    	if (event instanceof IRunControl.ISuspendedDMEvent) {
    		Debug.log("Event dispatched received - " + event.getClass().toString());
    		// A suspend can change image contents, so the whole list is fetched again.
    		loadImageListFromDevice();
    	}
    }
	
	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */
	@Override
	public void createPartControl(final Composite parent) {
		parent.setLayout(new FillLayout(SWT.VERTICAL));
		FormData fd_parent = new FormData();
      	fd_parent.bottom = new FormAttachment(100);
      	fd_parent.right = new FormAttachment(100);
      	fd_parent.top = new FormAttachment(0);
      	fd_parent.left = new FormAttachment(0);
      	parent.setLayoutData(fd_parent);
      	
		SashForm mainSashForm = new SashForm(parent, SWT.NONE);
		/*
		 * Sets up the treeview
		 */
		fImageListTreeViewer = new TreeViewer(mainSashForm, SWT.NONE);
		Tree tree = fImageListTreeViewer.getTree();
		tree.setLinesVisible(true);
		fImageListTreeViewer.addSelectionChangedListener(this);
		
		SashForm sashForm = new SashForm(mainSashForm, SWT.VERTICAL);
		// The tree gets a quarter of the width and the image and table area the rest.
		mainSashForm.setWeights(new int[] {1, 3});
		
		fImageLabel = new Label(sashForm, SWT.NONE);
		fImageLabel.setAlignment(SWT.CENTER);
		fImageLabel.setImage(getEmptyImage());
		fImageLabel.setText("");
		// Starts as the placeholder, so the resize handler always has bounds to read before any
		// image arrives.
		fImage = getEmptyImage();
		
		Composite composite = new Composite(sashForm, SWT.NONE);
		TableColumnLayout tcl_composite = new TableColumnLayout();
		composite.setLayout(tcl_composite);
		fImageDetailsTable = new TableViewer(composite, SWT.FULL_SELECTION);
		
		Table table = fImageDetailsTable.getTable();
		table.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn attributeViewerColumn = new TableViewerColumn(fImageDetailsTable, SWT.NONE);
		TableColumn tblclmnAttribute = attributeViewerColumn.getColumn();
		// Each column starts at 150 pixels and can be resized.
		tcl_composite.setColumnData(tblclmnAttribute, new ColumnPixelData(150, true, true));
		tblclmnAttribute.setText(ImageViewerStrings.ImageViewerView_table_Header_Key);
		
		TableViewerColumn valueViewerColumn = new TableViewerColumn(fImageDetailsTable, SWT.NONE);
		TableColumn tblclmnValue = valueViewerColumn.getColumn();
		tcl_composite.setColumnData(tblclmnValue, new ColumnPixelData(150, true, true));
		tblclmnValue.setText(ImageViewerStrings.ImageViewerView_table_Header_Value);
		
		// The image and the details table share the height evenly.
		sashForm.setWeights(new int[] {1, 1});
		
		createMenuBarItems();
		
		DsfSession.addSessionEndedListener(this);
		fPresentationContext = new PresentationContext(ID_CL_IMAGE_VIEW);
		
		// Each resize scales again from the unscaled fImage, so quality does not degrade over
		// repeated resizes; updateImageView disposes the copy it replaces.
		fImageLabel.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				updateImageView(resizeImage(fImageLabel.getSize().x, fImageLabel.getSize().y));
			}
		});

		// If a session id is already known, reattach to it; otherwise take the Debug view's
		// current context.
		if (fDebugSessionId != null) {
			debugSessionChanged();
		} else {
			updateDebugContext();
		}
	}

	/**
	 * Sets up and creates the menu bar icon +listeners.
	 */
	private void createMenuBarItems() {

		fSaveOutImageButton = new Action("", Action.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				saveOutCLImage();
			}
		};
		fSaveOutImageButton.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/save_tsk.gif")));
		fSaveOutImageButton.setToolTipText(ImageViewerStrings.ImageViewerView_action_Save_Image_label);
		// Enabled only by onImageLoaded, and disabled again on reload or when the session is
		// unbound.
		fSaveOutImageButton.setEnabled(false);
		IActionBars bars = getViewSite().getActionBars();
		bars.getToolBarManager().add(fSaveOutImageButton);
		
		fRefreshView = new Action("", Action.AS_PUSH_BUTTON){
			@Override
			public void run(){
				Debug.log("Refresh button pressed.");
				if (fDebugSessionId != null){
					loadImageListFromDevice();
				}
			}
		};
		fRefreshView.setImageDescriptor(ImageDescriptor.createFromImage(LLDBImageLoader.get("elcl16/refresh_tsk.gif")));
		fRefreshView.setToolTipText(ImageViewerStrings.ImageViewerView_action_Refresh_label);
		// setDebugContext enables this once a session is bound.
		fRefreshView.setEnabled(false);
		bars.getToolBarManager().add(fRefreshView);
	}
	
	/**
	 * Implements handler for button clicked
	 */
	@SuppressWarnings("restriction")
	private void saveOutCLImage() {
		SaveAsDialog saveDialog = new SaveAsDialog(null);
		saveDialog.setTitle(ImageViewerStrings.ImageViewerView_savedialogwindow_title);
		
		int returnCode = saveDialog.open();
		if(returnCode == Dialog.OK){
			// The dialog returns a workspace-relative path; appending it to the workspace root
			// location gives a file system file, whose missing parent folders are created.
			File file = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(saveDialog.getResult()).toFile();
			file.getParentFile().mkdirs();
			
			try {
				ImageLoader loader = new ImageLoader();
				// Renders the first selected tree item's data again at full size rather than
				// saving the scaled label copy; no selection or missing data throws and is logged
				// below.
				loader.data = new ImageData[] { ((CLImage)((TreeSelection) fImageListTreeViewer.getSelection()).getFirstElement()).getData().getImage(null).getImageData() };
				// Always written as PNG, whatever extension was chosen.
				loader.save(file.getAbsoluteFile().getAbsolutePath(), SWT.IMAGE_PNG);
	        	Debug.log("Image saved to: " + file.getAbsolutePath() );
			} catch(Exception e) {
				Debug.log("Unable to save out image " + e.getMessage());
			}
		}
	}

	/**
	 * Resize the test image ensuring that the aspect ratio is maintained.
	 * 
	 * @param maxWidth int
	 * @param maxHeight int
	 */
	private Image resizeImage(int maxWidth, int maxHeight) {
		// A zero size, as before the first layout, returns fImage itself, which updateImageView
		// never disposes.
		if (maxWidth > 0 && maxHeight > 0) {
			Image imager = fImage; 
			int currentImageWidth = imager.getBounds().width;
			int currentImageHeight = imager.getBounds().height;
			
			// Images are only shrunk, never enlarged: an 800x400 image in a 400x300 label gives
			// min(0.5, 0.75) = 0.5 and becomes 400x200, while a 200x100 image gives min(1, min(2,
			// 3)) = 1 and keeps its size.
			float scale = Math.min(1f, 
					Math.min((float) maxWidth / currentImageWidth, 
							(float) maxHeight / currentImageHeight));
			int newImageWidth = Math.round(currentImageWidth * scale);
			int newImageHeight = Math.round(currentImageHeight * scale);
	  
			// A new image on every call; the caller passes it to updateImageView, which disposes
			// the previous copy.
			Image scaled = new Image(Display.getDefault(), newImageWidth, newImageHeight);
			GC gc = new GC(scaled);
			gc.setAntialias(SWT.ON);
			gc.setInterpolation(SWT.HIGH);
			gc.drawImage(imager, 0, 0, imager.getBounds().width, imager.getBounds().height, 0, 0, 
					newImageWidth, newImageHeight);
			// SWT graphics contexts hold native resources and must be disposed explicitly.
			gc.dispose();
			return scaled;
		}
		return fImage;
	}

	@Override
	public void setFocus() {
		fImageDetailsTable.getTable().setFocus();
	}

	public void sessionEnded(DsfSession session) {
		// Ignores ends of other sessions; the unbinding is posted to the display thread because it
		// touches widgets.
		if (session.getId().equals(fDebugSessionId)) {
			fImageDetailsTable.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					setDebugContext(null);
				}
			});
		}
	}
	
	/**
	 * Fires when a ImageListItem is selected from the treeview
	 * @param imageItemSelection
	 */
	private void onImageListItemSelected(CLImage imageItemSelection) {
		// Enabled here before the image request is sent, so the table reacts as soon as a
		// selection exists.
		fImageDetailsTable.getTable().setEnabled(true);
		loadImageFromDevice(imageItemSelection);
	}
	
	/**
	 * Fires when the model has been updated and we need to reload the model and/or the currently
	 * selected item
	 */
	private void onImageListReloaded() {
		Debug.log("onImageListReloaded");
		// Stays disabled until the reselected item's data has been fetched again.
		fSaveOutImageButton.setEnabled(false);

		// Called from the session executor, so tree access is posted to the display thread.
		fImageListTreeViewer.getControl().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				TreeItem[] selection = fImageListTreeViewer.getTree().getSelection();
				// A selection surviving the reload is fetched again, so the shown image follows
				// the target's latest contents.
				if(selection.length > 0){
					CLImage item = (CLImage) selection[0].getData();
					onImageListItemSelected(item);
				}
				fImageListTreeViewer.refresh();
			}
		});		
	}
	
	/**
	 * Fires when an image needs to be loaded anywhere inside the view
	 * @param imageToLoad
	 */
	private void onImageLoaded(CLImage selectedImageListItem, final Image imageToLoad) {
		fSaveOutImageButton.setEnabled(true);
		loadImageIntoImageView(selectedImageListItem, imageToLoad);
	}

	/**
	 * Resizes the image and loads it into the view, together with the
	 * details of the selected item.
	 */
	private void loadImageIntoImageView(final CLImage selectedImageListItem, final Image imageToLoad) {
		// Runs on the caller's thread and updates fImage before the runnable scales it.
		final Image cImage = getCurrentImage(imageToLoad);
		fImageListTreeViewer.getControl().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// Scaling happens here because it reads the label size, which needs the display
				// thread.
				updateImageView(getProperlyResizedImage(cImage));

				fImageListTreeViewer.refresh();
				// The selected item becomes the table's input, and CLImageVMProvider turns it into
				// attribute rows.
				fImageDetailsTable.setInput(selectedImageListItem);
				fImageDetailsTable.refresh();
			}
		});	

		Debug.log("Image loaded into view");
	}

	/**
	 * Handles the current/new image instance inside the view. If the image is null
	 * we load the default no-image image.
	 */
	private Image getCurrentImage(Image newImage) {
		// Image has not been set and we still pass a null image to be set,
		// so use the default placeholder
		if (fImage == null && newImage == null) {
			// A null image keeps whatever fImage already holds; only when both are null does the
			// placeholder take its place.
			fImage = getEmptyImage(); 

		}
		else if (newImage != null) {
			fImage = newImage;
		}
		
		return fImage;
	}

	/**
	 * Scales the current image to fit the image label, keeping the aspect ratio.
	 * Same scaling as resizeImage, but takes the bounds from the label itself and
	 * is meant to be run on the UI thread.
	 *      
	 * @param imageToResize Image
	 */
	private Image getProperlyResizedImage(Image imageToResize) {
		
		// Reads widget sizes, so callers must be on the display thread.
		int maxWidth = fImageLabel.getSize().x, maxHeight = fImageLabel.getSize().y;
		
		if (maxWidth > 0 && maxHeight > 0) {
			// Scales fImage, which getCurrentImage has just set from the image the caller passes
			// in.
			Image imager = fImage; 

			int currentImageWidth = imager.getBounds().width;
			int currentImageHeight = imager.getBounds().height;

			float scale = Math.min(1f, 
					Math.min((float) maxWidth / currentImageWidth, 
							(float) maxHeight / currentImageHeight));
			int newImageWidth = Math.round(currentImageWidth * scale);
			int newImageHeight = Math.round(currentImageHeight * scale);

			Image scaled = new Image(Display.getDefault(), newImageWidth, newImageHeight);
			GC gc = new GC(scaled);
			gc.setAntialias(SWT.ON);
			gc.setInterpolation(SWT.HIGH);
			gc.drawImage(imager, 0, 0, imager.getBounds().width, imager.getBounds().height, 0,
					0, newImageWidth, newImageHeight);
			gc.dispose();

			return scaled;
		}

		return fImage;
	}

	/**
	 * Calls the Device to get the list of OpenCL images
	 */
	private void loadImageListFromDevice() {
		
		// With no bound session the widgets are reset; each step has its own try so one failure
		// does not skip the rest.
		if (fDebugSessionId == null || fDebugSession == null){
			try {
				fImage = getEmptyImage();
			} catch(Exception e ) {}
			
			try {
				updateImageView(getEmptyImage());
			} catch(Exception e) {}
			
			try {
				fImageDetailsTable.setInput(null);
			}catch(Exception e) {}
			
			try {
				fImageListTreeViewer.setInput(null);
			}catch(Exception e) {}
			
			return;
		}
		
		// DSF services may only be used on the session executor, so the request is wrapped in a
		// Query run there.
		Query<String> query = new Query<String>() {
			@Override
			protected void execute(final DataRequestMonitor<String> rm) {
				LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);

				// The reply is handled on the session executor, with rm as parent monitor.
				clDeviceControl.getImageList(null, new DataRequestMonitor<List<IDMDataCLImage>>(fDebugSession.getExecutor(), rm) {

					@Override
					protected void handleSuccess() {
						List<IDMDataCLImage> imageListIDMData = getData();
						// The model is cleared before refilling, so the list is fully replaced; an
						// empty result leaves it empty.
						getContentProvider().clear();
						
						for (IDMDataCLImage imageIDMData : imageListIDMData) {
							// Each service record is copied into a view-side CLImage that the tree
							// and table display.
							CLImage newImage = new CLImage();
							newImage.setId(imageIDMData.getId());
							newImage.setContextId(imageIDMData.getContextId());
							newImage.setLabel(imageIDMData.getLabel());
							newImage.setWidth(imageIDMData.getWidth());
							newImage.setHeight(imageIDMData.getHeight());
							newImage.setDepth(imageIDMData.getDepth());

							getContentProvider().getModel().addImageListItem(newImage);
						}

						/* Fires the reload of the model info */
						onImageListReloaded();
					}

					@Override
					public void handleError() {
						Debug.log("Unable to parse input.");
					}
				});

				// Completes the query as soon as the request is issued; the list arrives later
				// through handleSuccess and nothing waits on the query's result.
				rm.done();
			} 
		};
		
		try {
			// Execution fails once the executor has shut down; the exception is printed and the
			// view is left as is.
			fDebugSession.getExecutor().execute(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadImageFromDevice(final CLImage selectedImageListItem) {

		Query<String> query = new Query<String>() {
			@Override
			protected void execute(final DataRequestMonitor<String> rm) {
				LLDBOpenCLControl clDeviceControl = getService(LLDBOpenCLControl.class);

				// The item's id and context id, passed after the monitor, identify which image to
				// fetch.
				clDeviceControl.getDeviceImage(null, new DataRequestMonitor<IDMDataCLImageData>(fDebugSession.getExecutor(), rm) {
					
					@Override
					protected void handleSuccess() {			
						Debug.log("Remote image correctly fetched.");
						IDMDataCLImageData clImageIDMData = getData();

						CLImageData imageData = new CLImageData();
						imageData.setId(clImageIDMData.getId());
						imageData.setImageData(clImageIDMData.getImageData());

						// The fetched data is attached to the model's item with the same id, the
						// object the tree shows.
						CLImage item = getContentProvider().getModel().getImageListItem(selectedImageListItem.getId());
						item.setData(imageData);
						
						onImageLoaded(item, selectedImageListItem.getData().getImage(null));
					}

					@Override
					public void handleError() {
						Debug.log("Unable fetch image from remote device.");
					}
				},selectedImageListItem.getId(),selectedImageListItem.getContextId());
				
				rm.done();
			} 
		};
		
		try {
			// A rejected execution is ignored, leaving the view unchanged.
			fDebugSession.getExecutor().execute(query);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the placeholder image shown when no image is loaded
	 */
	private Image getEmptyImage() {                       
		// Returns the loader's shared image, which updateImageView never disposes.
		return LLDBImageLoader.get("dgm/noimg.png");
	}
	
	private CLImageListVMProvider getContentProvider() {
		// The cast holds only for the provider this view's presentation context yields from the
		// session's adapter.
		return (CLImageListVMProvider) fModelAdapter.getVMProvider(fPresentationContext);
	}
	
	private CLImageListLabelProvider getLabelProvider() {
		// Created once and reused across sessions.
		if(fCLImageListLabelProvider == null) {
			fCLImageListLabelProvider = new CLImageListLabelProvider();
		}
		return fCLImageListLabelProvider;
	}
	
	private void updateDebugContext() {

		IAdaptable debugContext = DebugUITools.getDebugContext();
		// Contexts that are not DSF view-model contexts unbind the view.
		if (debugContext != null && debugContext instanceof IDMVMContext) {
			setDebugContext((IDMVMContext)debugContext);
		} else {
			setDebugContext(null);
		}
	}
	
	private void setDebugContext(IDMVMContext vmContext) {
		if (vmContext != null) {
			IDMContext dmContext = vmContext.getDMContext();
			String sessionId = dmContext.getSessionId();

			// Selecting something in the already bound session changes nothing.
			if (!sessionId.equals(fDebugSessionId)) {
				// Runs while fDebugSessionId still names the old session, so the listener is
				// removed from that session.
				removeListeners();
				
				fDebugSession = DsfSession.getSession(sessionId);
				// No live session for this id: nothing else changes.
				if (fDebugSession == null) return;
				
				fModelAdapter = (LLDBViewModelAdapter) fDebugSession.getModelAdapter(ILLDBViewerInputProvider.class);

				if (fServicesTracker != null) {
					fServicesTracker.dispose();
				}
				fServicesTracker = new DsfServicesTracker(LLDBPlugin.getBundleContext(), sessionId);
				
				// Must be set before debugSessionChanged, since createListeners and
				// loadImageListFromDevice both test it.
				fDebugSessionId = sessionId;
				
				fImageListTreeViewer.setContentProvider(getContentProvider());
				fImageListTreeViewer.setLabelProvider(getLabelProvider());		
				fImageListTreeViewer.setInput(getContentProvider().getElements(null));
				
				// The details table gets new providers for each session.
				fImageDetailsTable.setContentProvider(new CLImageVMProvider());
				fImageDetailsTable.setLabelProvider(new CLImageLabelProvider());
				fImageDetailsTable.setInput(null);

				fRefreshView.setEnabled(true);
				
				debugSessionChanged();
			}
		} else {
			
			// Unbinding keeps fDebugSession, but with the id null loadImageListFromDevice clears
			// the widgets instead of querying.
			if (fDebugSessionId != null) {
				removeListeners();
				fDebugSessionId = null;

				if (fServicesTracker != null) {
					fServicesTracker.dispose();
					fServicesTracker = null;
				}

				fSaveOutImageButton.setEnabled(false);
				fRefreshView.setEnabled(false);
				// With the id now null, createListeners returns early and the reload only resets
				// the view.
				debugSessionChanged();
			}
		}
	}
	
	/**
	 * The event listener is registered before the list is loaded.
	 */
	private void debugSessionChanged() {
		createListeners();
		loadImageListFromDevice();
	}
	
	private void createListeners() {
		if (fDebugSessionId == null) return;
		
		// Adding a service event listener must happen on the session executor.
		fDebugSession.getExecutor().execute(new DsfRunnable() {
			public void run(){
		        Debug.log("Added service event listener.");
            	fDebugSession.addServiceEventListener(ImageViewerView.this, null);
			}
		});
	}
	
	private void removeListeners() {
		
		// Null when no id is bound or the session has already ended.
		if (getSession() != null ) {
			try {
				final DsfSession session = getSession();
				session.getExecutor().execute(new DsfRunnable() {
					public void run() {
						Debug.log("Removed service event listener");
						session.removeServiceEventListener(ImageViewerView.this);
					}
				});
			} catch(RejectedExecutionException e) {
			}
		}
	}
	
	private DsfSession getSession() {
		return DsfSession.getSession(fDebugSessionId);
	}
	
    /**
     * Gets a tracked debugger service of the current debug session, or
     * null when no session is being tracked.
     */
    private <V> V getService(Class<V> serviceClass) {
        return (fServicesTracker != null) 
            ? fServicesTracker.getService(serviceClass)
            : null;
    }

	private void updateImageView(Image image) {
		// The label's previous image is a scaled copy unless it is the image itself or the placeholder.
		Image previous = fImageLabel.getImage();
		if (null == image) {
			// A null image shows the part's default image instead.
			fImageLabel.setImage(getDefaultImage());
		} else {
			fImageLabel.setImage(image);
		}
		// Only scaled copies are disposed: the old image is freed if it is neither the new image,
		// fImage nor the placeholder, so two resizes in a row free the first copy when the second
		// is set.
		if (previous != null && previous != image && previous != fImage && previous != getEmptyImage()) {
			previous.dispose();
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		
		// Clicks on elements other than CLImage are ignored.
		if (((TreeSelection)event.getSelection()).getFirstElement() instanceof CLImage){
			CLImage item = (CLImage) ((TreeSelection)event.getSelection()).getFirstElement();
			onImageListItemSelected( item );
		}
	}
}
