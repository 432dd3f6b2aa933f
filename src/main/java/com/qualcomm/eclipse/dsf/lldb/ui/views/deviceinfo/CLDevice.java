package com.qualcomm.eclipse.dsf.lldb.ui.views.deviceinfo;

import com.qualcomm.eclipse.dsf.lldb.service.IDMDataCLDevice;
import com.qualcomm.eclipse.dsf.lldb.service.IImmutableIDMData;

import java.util.ArrayList;

public class CLDevice implements IImmutableIDMData {

	/***
	 * A feature of a device (or a flag of a buffer): its key and its value.
	 */
	public static class Flag {
		private final String fKey;
		private final String fValue;

		public Flag(String key, String value) {
			fKey = key;
			fValue = value;
		}

		public String getKey() {
			return fKey;
		}

		public String getValue() {
			return fValue;
		}
	}

	/***
	 * Data fields for device
	 */
	private String fLabel;
	private ArrayList<Flag> fFlags = new ArrayList<Flag>();

	public String getLabel() {
		return fLabel;
	}

	public void setLabel(String label) {
		fLabel = label;
	}

	/***
	 * Adds a feature to the device
	 * @param flag
	 */
	public void setFlag(Flag flag) {
		fFlags.add(flag);
	}

	public ArrayList<Flag> getFlags() {
		return fFlags;
	}

	@Override
	public Object createImmutable() {
		return new IDMDataCLDevice(this);
	}
}
