/*
 * Supplies the debugger tab for remote LLDB launches. It always builds a remote, non-core tab and
 * wraps its options and debugger group in a scrolling container. Whenever the debugger is
 * reloaded, it replaces the dynamic settings area with a new LLDBServerDebuggerPage. createControl
 * must run before loadDynamicDebugArea, because contentsChanged resizes the scrolled container
 * that createControl builds.
 */
package com.qualcomm.eclipse.dsf.lldb.launching.preferences;

import com.qualcomm.eclipse.dsf.lldb.LLDBImageLoader;

import org.eclipse.cdt.debug.ui.ICDebuggerPage;
import org.eclipse.cdt.dsf.gdb.internal.ui.launching.CDebuggerTab;
import org.eclipse.cdt.dsf.gdb.service.SessionType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LLDBCDebuggerTab extends CDebuggerTab {

	private ScrolledComposite fLLDBDebuggerContainer;

	private Composite fLLDBDebuggerContents;

	public LLDBCDebuggerTab() {
		this(null, false);
	}

	/**
	 * The arguments are not consulted: the superclass always gets SessionType.REMOTE with no
	 * attach-only restriction, and the mode flags are set to remote and non-core.
	 */
	public LLDBCDebuggerTab(SessionType sessionType, boolean attachedOnly) {
		super(SessionType.REMOTE, false);
		fRemoteMode = true;
		fCoreMode = false;
	}
	
	@Override
	public Image getImage() {
		return LLDBImageLoader.get("etool16/opencl_nav.gif");
	}

	@Override
	public String getName() {
		return "OpenCL (LLDB) Debugger";
	}

	@Override
	public String getId() {
		return "com.qualcomm.eclipse.dsf.lldb.launch.remoteApplicationLaunch.debuggerTab";
	}
	
	public void createControl(Composite parent) {
		
		final boolean EXPANDED = true;
		
        // Create the composite that will contain the scrolled composite
		fLLDBDebuggerContainer = new ScrolledComposite(parent, SWT.VERTICAL | SWT.HORIZONTAL);
		fLLDBDebuggerContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		fLLDBDebuggerContainer.setLayout(new FillLayout());
		fLLDBDebuggerContainer.setExpandHorizontal(EXPANDED);
		fLLDBDebuggerContainer.setExpandVertical(EXPANDED);
		
		// Create the contents that will be used for the scrolled composite
		fLLDBDebuggerContents = new Composite(fLLDBDebuggerContainer, SWT.NONE);
		
		// The scrolled container, not the inner contents, becomes the tab's control, so the dialog
		// hosts the scrolling wrapper.
		setControl(fLLDBDebuggerContainer);
        GridLayout gridLayout = new GridLayout(1, false);
        fLLDBDebuggerContents.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, true, false);
        fLLDBDebuggerContents.setLayoutData(gridData);
        
        createOptionsComposite(fLLDBDebuggerContents);
        createDebuggerGroup(fLLDBDebuggerContents, 2);

        // The contents scroll only after they become the container's content; their minimum size
        // is set later by contentsChanged.
        fLLDBDebuggerContainer.setContent(fLLDBDebuggerContents);

	}
	
    @Override
    public void performApply(ILaunchConfigurationWorkingCopy config) {
    	super.performApply(config);
    	config.setAttribute("org.eclipse.cdt.dsf.gdb.UPDATE_THREADLIST_ON_SUSPEND", true);
    }
    
    /**
     * Update the scrolled composite because the contents have changed
     */
    protected void contentsChanged() {
        // The contents' preferred size becomes the minimum, so scrollbars appear when the tab is
        // smaller: for example, contents of 600x400 shown in a 500x300 area scroll both ways.
        fLLDBDebuggerContainer.setMinSize(fLLDBDebuggerContents.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
    
    /**
     * Brings in a page for the dynamic debugger
     */
	@Override
	protected void loadDynamicDebugArea() {
		Composite dynamicTabs = getDynamicTabHolder();

        // Every widget of the previous page is disposed first, so controls from an earlier
        // debugger do not pile up in the holder.
        for (Control child : getDynamicTabHolder().getChildren() ) {
        	closeChildComposite(child);
        }

		// If no debugger is selected, there is no dynamic page
		if (getIdForCurrentDebugger() == null) {
			setDynamicTab(null);
		} else {
			// Any non-null debugger id gets the same LLDB server page; the id does not choose the
			// page type.
			setDynamicTab(new LLDBServerDebuggerPage());
		}
		
		setDebuggerId(getIdForCurrentDebugger());

		ICDebuggerPage dynamicDebuggerPage = getDynamicTab();
		
		if (dynamicDebuggerPage == null) {
			return;
		}
		dynamicDebuggerPage.setLaunchConfigurationDialog(getLaunchConfigurationDialog());
		
		dynamicDebuggerPage.createControl(dynamicTabs);
		dynamicDebuggerPage.getControl().setVisible(true);
		// The relayout and contentsChanged are needed because the new page changes the preferred
		// size that the scroll range is computed from.
		dynamicTabs.layout(true);
		// Update the parent's scrolled composite
		contentsChanged();
	}

    private void closeChildComposite(Control child) {
		child.dispose();
	}
}
