package javax.microedition.lcdui;

import android.graphics.Rect;
import android.view.MotionEvent;

import javax.microedition.midlet.MIDlet;

import org.meteoroid.core123.JavaApplicationManager;
import org.meteoroid.core123.VirtualDeviceManager;

/**
 * Stand-in for MIDP's Display, written from the game's calls: the one screen of the device,
 * shown on Android through the runtime's virtual device. The static methods below are the
 * runtime's side of it: they hand the app's visibility, touches, keys and drawing to the
 * current Displayable.
 */
public class Display {
	private static final Display display = new Display();
	private static Displayable current;

	/**
	 * The midlet argument is ignored: one Display serves every caller.
	 */
	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	/**
	 * Shows next through the virtual device, which becomes the activity's content where it is not
	 * yet; the one it replaces gets hideNotify and next gets showNotify.
	 */
	public void setCurrent(Displayable next) {
		Displayable last = current;
		current = next;
		if (next != null && VirtualDeviceManager.virtualDevice.getParent() == null) {
			JavaApplicationManager.getInstance().getMeteoroidActivity()
					.changeContentView(VirtualDeviceManager.virtualDevice);
		}
		// hideNotify and showNotify run at once on the calling thread, whereas MIDP's setCurrent
		// returns before the change takes place.
		if (next != last) {
			if (last != null) {
				last.hideNotify();
			}
			if (next != null) {
				next.showNotify();
			}
		}
	}

	/** The app came into view (true) or left it (false). */
	public static void notifyShown(boolean shown) {
		Displayable d = current;
		if (d == null) {
			return;
		}
		if (shown) {
			d.showNotify();
		} else {
			d.hideNotify();
		}
	}

	/** A touch at (x, y) of the device's screen; action is MotionEvent's. */
	public static void pointer(int action, int x, int y) {
		if (!(current instanceof Canvas)) {
			return;
		}
		Canvas c = (Canvas) current;
		if (action == MotionEvent.ACTION_DOWN) {
			c.pointerPressed(x, y);
		} else if (action == MotionEvent.ACTION_UP) {
			c.pointerReleased(x, y);
		} else if (action == MotionEvent.ACTION_MOVE) {
			c.pointerDragged(x, y);
		}
	}

	/** A MIDP key code pressed (true) or released (false). */
	public static void key(boolean pressed, int keyCode) {
		if (!(current instanceof Canvas)) {
			return;
		}
		if (pressed) {
			((Canvas) current).keyPressed(keyCode);
		} else {
			((Canvas) current).keyReleased(keyCode);
		}
	}

	/** Draws the last frame of the current Canvas into dst of target. */
	public static void drawCurrent(android.graphics.Canvas target, Rect dst) {
		if (current instanceof Canvas) {
			((Canvas) current).drawFrame(target, dst);
		}
	}
}
