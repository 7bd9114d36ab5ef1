/*
 * Keeps the single MIDlet and its game canvas in statics that the rest of the game reads. startApp
 * shows the canvas and builds it only on the first call. A purchase shows its dialog on the
 * Android activity's UI thread, and smsBuy then sends the message and tells the canvas, through cg
 * or sb, whether it went.
 */
package com.welvilix.ppcql;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: it builds the game screen, and pays for items by premium SMS.
 */
public class MainMIDlet extends MIDlet {
	public static MainMIDlet instance;
	/*游戏画布*/
	public static CCanvas Canvas;

	public MainMIDlet() {
		// Set here, so instance stays null until the platform builds the MIDlet.
		instance = this;
	}

	/**
	 * The canvas is built once; its constructor starts the game loop. Later calls only show it
	 * again.
	 */
	public void startApp() {
		if (Canvas == null) {
			Canvas = new CCanvas();
		}
		Display.getDisplay(this).setCurrent(Canvas);
	}

	/** The canvas's hideNotify already stops the music and leaves play. */
	public void pauseApp() {
	}

	/** The app ends with the MIDlet, so nothing is left to release. */
	public void destroyApp(boolean unconditional) {
	}

	/** The game loop has ended. */
	public void Quit() {
		notifyDestroyed();
	}

	/** Shows the purchase dialog; its answer comes back through smsBuy or CCanvas.sb. */
	public void buy(final String title, final String text) {
		MeteoroidActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				MeteoroidActivity.instance.showSMS(title, text);
			}
		});
	}

	/**
	 * Pays for item id (0 activation, 1 extra life, 2 revive) by premium SMS: a sent message gives
	 * the item, a failed one doesn't.
	 */
	public void smsBuy(int id) {
		if (Canvas.sendSuc(Canvas.strPort, Canvas.strDictate)) {
			Canvas.cg(id);
		} else {
			Canvas.sb(id);
		}
	}
}
