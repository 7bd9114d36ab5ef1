package org.meteoroid.core123;

import android.app.Activity;

/**
 * Stand-in for the MIDlet runtime's feature manager, written from its callers. The game uses no
 * runtime features, so it holds none and its calls do nothing.
 */
public class FeatureManager {

	public static void initFeatures(Activity activity) {
	}

	public static void onEvent(int event) {
	}

	public static void destoryFeatures() {
	}
}
