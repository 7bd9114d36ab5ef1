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
			return midpKey(keyCode, true) || super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			return midpKey(keyCode, false) || super.onKeyUp(keyCode, event);
		}

		/**
		 * Hands the key to the current Canvas as a MIDP key code: DPAD up, down, left, right and
		 * centre are -1 to -5, digits are '0' to '9'. Other keys give false.
		 */
		private static boolean midpKey(int keyCode, boolean pressed) {
			int key;
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				key = '0' + keyCode - KeyEvent.KEYCODE_0;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				key = -1;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				key = -2;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				key = -3;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				key = -4;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				key = -5;
			} else {
				return false;
			}
			Display.key(pressed, key);
			return true;
		}

		/** Nothing is held beyond the view itself. */
		public void onDestroy() {
		}
	}
}
