package com.qualcomm.eclipse.dsf.lldb.ui.views.imageviewer;

import java.util.concurrent.RejectedExecutionException;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * View model for the image list of the Image Viewer
 */
@SuppressWarnings("restriction")
public class CLImageListVMProvider extends AbstractDMVMProvider implements ITreeContentProvider {   
    
    // Image list model
    private CLImageModel fModel = new CLImageModel();
    
    public  Integer fSelectedImageId = null;
    
    public CLImageListVMProvider(AbstractVMAdapter adapter, IPresentationContext presentationContext,DsfSession session)
    {
        super(adapter, presentationContext, session);
        
        try {
            // Registration runs as a task on the session executor, which DSF requires. The session
            // may have ended before the task runs, hence the check.
            session.getExecutor().execute(new Runnable() { @Override
                public void run() {
                    if (DsfSession.isSessionActive(getSession().getId())) {
                        // A null filter lets every service event from the session reach this
                        // provider.
                        getSession().addServiceEventListener(CLImageListVMProvider.this, null);
                    }
                }});
        } catch (RejectedExecutionException e) {
            // Session executor already shut down; nothing to register
        }        
    }

    /**
     * Get Image Model
     * @return Image Model
     */
    public CLImageModel getModel() {
		return fModel;
	}

	/**
     * Implementation of IContentProvider interface method. 
     */    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
    
    /**
     * Implementation of ITreeContentProvider interface method. 
     */    
    public Object[] getChildren(Object parentElement) {
        // This is a snapshot of the model, in HashMap order rather than in order added.
        return getModel().getImageList().toArray();
    }
    
    /**
     * Implementation of ITreeContentProvider interface method. 
     */    
    public Object getParent(Object element) {
        return null;
    }
    
    /**
     * Implementation of ITreeContentProvider interface method. 
     */    
    public boolean hasChildren(Object element) {
        // The list is flat, so images have no children.
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    @Override
    public Object[] getElements(Object inputElement) {
        return getModel().getImageList().toArray();
    }

    /**
     * Clears contents of Image Model
     */
    public void clear() {
		fModel.clear();		
	}
	
}
