/*
 * Keeps the CLDevice objects for the Device Info view and gives them to a JFace viewer as its
 * elements, while also being a DSF data-model view model provider for the session. Devices are
 * appended by addDevice in the order of the calls, getElements returns them in that order, and
 * clear empties the list. inputChanged does nothing, so a new viewer input leaves the list as it
 * is.
 */
package com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo;

import java.util.ArrayList;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.cdt.dsf.ui.viewmodel.AbstractVMAdapter;
import org.eclipse.cdt.dsf.ui.viewmodel.datamodel.AbstractDMVMProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 *         View model content provider that holds the devices of the Device
 *         Info view.
 */
@SuppressWarnings("restriction")
public class DeviceInfoVMProvider extends AbstractDMVMProvider implements IStructuredContentProvider {

	/** The devices of the session. */
	private ArrayList<CLDevice> fDevices = new ArrayList<CLDevice>();

	public DeviceInfoVMProvider(AbstractVMAdapter adapter, IPresentationContext presentationContext, DsfSession session) {
		super(adapter, presentationContext, session);
	}

	public void addDevice(CLDevice device) {
		// Duplicates are not checked: a device added twice is listed twice.
		fDevices.add(device);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Object[] getElements(Object inputElement) {
		// The input element is ignored, and toArray builds a new array on each call, so devices
		// added or cleared later do not change an array the viewer already holds.
		return fDevices.toArray();
	}

	/**
	 * Clear.
	 */
	public void clear() {
		fDevices.clear();
	}
}
