package org.meteoroid.core123;

import android.app.Activity;

import org.meteoroid.plugin.device.MIDPDevice;

/** Stand-in for the MIDlet runtime's device manager, written from its callers. */
public class DeviceManager {
	public static MIDPDevice device;

	public static void loadDevice(Activity activity) {
		device = new MIDPDevice(activity);
	}
}
