package org.meteoroid.core123;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Display;

/**
 * Stand-in for the MIDlet runtime's virtual device manager, written from its callers: the phone
 * on the Android screen.
 */
public class VirtualDeviceManager {
	public static VirtualDevice virtualDevice;

	public static void loadVirtualDevice(Activity activity) {
		virtualDevice = new VirtualDevice(activity);
	}

	/**
	 * The View that shows the current Canvas's screen scaled to fit, and hands it touches in
	 * screen coordinates and keys as MIDP key codes. BACK, MENU and other keys are left to the
	 * activity.
	 */
	public static class VirtualDevice extends View {
		private final Rect bounds = new Rect();

		VirtualDevice(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			bounds.set(0, 0, getWidth(), getHeight());
			Display.drawCurrent(canvas, bounds);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Display.pointer(event.getActionMasked(),
					(int) (event.getX() * DeviceManager.device.getWidth() / getWidth()),
					(int) (event.getY() * DeviceManager.device.getHeight() / getHeight()));
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int key = midpKey(keyCode);
			if (key == 0) {
				return super.onKeyDown(keyCode, event);
			}
			Display.key(true, key);
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int key = midpKey(keyCode);
			if (key == 0) {
				return super.onKeyUp(keyCode, event);
			}
			Display.key(false, key);
			return true;
		}

		/** DPAD up, down, left, right and centre are -1 to -5; digits are '0' to '9'. */
		private static int midpKey(int keyCode) {
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				return '0' + keyCode - KeyEvent.KEYCODE_0;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				return -1;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return -2;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return -3;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return -4;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return -5;
			default:
				return 0;
			}
		}

		/** Nothing is held beyond the view itself. */
		public void onDestroy() {
		}
	}
}
