package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.meteoroid.core123.DeviceManager;
import org.meteoroid.core123.VirtualDeviceManager;

/**
 * Stand-in for MIDP's Canvas, written from the game's calls. It is no Android View: the game
 * paints a whole frame through Graphics into a bitmap of the device's screen, and the runtime's
 * virtual device shows the last finished frame.
 */
public abstract class Canvas extends Displayable {
	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;

	private final Object frameLock = new Object();
	private Bitmap shown, painted;
	private boolean dirty;

	public int getWidth() {
		return DeviceManager.device.getWidth();
	}

	public int getHeight() {
		return DeviceManager.device.getHeight();
	}

	/** The canvas always has the device's whole screen. */
	public void setFullScreenMode(boolean mode) {
	}

	/** Game actions as MIDP phones give them: the joystick (-1 to -5) or the keys 2, 8, 4, 6, 5. */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
		case '2':
			return UP;
		case -2:
		case '8':
			return DOWN;
		case -3:
		case '4':
			return LEFT;
		case -4:
		case '6':
			return RIGHT;
		case -5:
		case '5':
			return FIRE;
		default:
			// Unknown codes give 0, where MIDP throws IllegalArgumentException for a code that is
			// no key.
			return 0;
		}
	}

	public final void repaint() {
		// Only marks the frame: nothing is painted until serviceRepaints runs, whereas MIDP
		// schedules the paint itself.
		dirty = true;
	}

	/** Paints a pending repaint at once, on the calling thread, and has the frame shown. */
	public final void serviceRepaints() {
		if (!dirty) {
			return;
		}
		dirty = false;
		if (painted == null) {
			painted = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		paint(new Graphics(painted));
		synchronized (frameLock) {
			Bitmap last = shown;
			shown = painted;
			painted = last;
		}
		VirtualDeviceManager.virtualDevice.postInvalidate();
	}

	void drawFrame(android.graphics.Canvas target, Rect dst) {
		synchronized (frameLock) {
			if (shown != null) {
				target.drawBitmap(shown, null, dst, null);
			}
		}
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}
}
