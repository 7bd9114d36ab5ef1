package javax.microedition.midlet;

import javax.microedition.io.ConnectionNotFoundException;

import org.meteoroid.core123.JavaApplicationManager;

/**
 * Stand-in for MIDP's MIDlet, written from the game's calls: the runtime (JavaApplicationManager)
 * starts, pauses and destroys it, and it tells the runtime when it has ended.
 */
public abstract class MIDlet {

	/**
	 * Public and without MIDletStateChangeException, unlike MIDP's protected lifecycle methods.
	 */
	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** The MIDlet has ended; the runtime ends the app. */
	public final void notifyDestroyed() {
		JavaApplicationManager.getInstance().midletEnded();
	}

	/** Hands url to the runtime's PlatformRequestListener and returns its answer. */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		return JavaApplicationManager.getInstance().getPlatformRequestListener().platformRequest(url);
	}
}
