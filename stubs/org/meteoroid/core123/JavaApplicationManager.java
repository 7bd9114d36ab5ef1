package org.meteoroid.core123;

import android.content.Context;
import android.util.Log;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

/**
 * Stand-in for the MIDlet runtime's application manager, written from its callers: it launches
 * the MIDlet that the manifest names and carries the activity's pause, resume and end to it.
 */
public class JavaApplicationManager {
	private static final String TAG = "JavaApplicationManager";
	private static final JavaApplicationManager instance = new JavaApplicationManager();

	private AndroidActivityProxy activity;
	private PlatformRequestListener platformRequestListener;
	private MIDlet current;
	private boolean paused;

	public static JavaApplicationManager getInstance() {
		return instance;
	}

	public void setMeteoroidActivity(AndroidActivityProxy activity) {
		this.activity = activity;
	}

	public AndroidActivityProxy getMeteoroidActivity() {
		return activity;
	}

	public void setPlatformRequestListener(PlatformRequestListener listener) {
		platformRequestListener = listener;
	}

	public PlatformRequestListener getPlatformRequestListener() {
		return platformRequestListener;
	}

	/** The record stores are kept in the app's private folder "rms". */
	public void initRMS(Context context) {
		RecordStore.setFolder(context.getDir("rms", Context.MODE_PRIVATE));
	}

	/** Null until a MIDlet is launched, and again once it is destroyed. */
	public MIDlet getCurrentMIDlet() {
		return current;
	}

	/**
	 * Creates the MIDlet whose class the manifest meta-data "MIDlet-1" names ("name, icon, class",
	 * as in a JAD), makes it current and starts it.
	 */
	public void requestMIDletLauncher() {
		String midlet = activity.getManifestMetaValue("MIDlet-1");
		try {
			String className = midlet.substring(midlet.lastIndexOf(',') + 1).trim();
			current = (MIDlet) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (NullPointerException | ReflectiveOperationException | ClassCastException e) {
			Log.e(TAG, "No MIDlet to launch: " + midlet, e);
			return;
		}
		paused = false;
		current.startApp();
	}

	public void notifyPaused() {
		if (current != null && !paused) {
			paused = true;
			current.pauseApp();
			Display.notifyShown(false);
		}
	}

	public void notifyResumed() {
		if (current != null && paused) {
			paused = false;
			current.startApp();
			Display.notifyShown(true);
		}
	}

	/** The MIDlet gets destroyApp(true) and is no longer current; its screen leaves the display. */
	public void notifyDestroyed() {
		if (current != null) {
			MIDlet ended = current;
			current = null;
			ended.destroyApp(true);
			Display.getDisplay(ended).setCurrent(null);
		}
	}

	/** The MIDlet's own notifyDestroyed: it has ended, and so does the app. */
	public void midletEnded() {
		Display.getDisplay(current).setCurrent(null);
		final AndroidActivityProxy host = activity;
		host.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				host.safeExit();
			}
		});
		current = null;
	}
}
