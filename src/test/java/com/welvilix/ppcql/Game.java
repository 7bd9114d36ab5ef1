/*
 * Lets a JUnit test drive the app as a device and a user would. start resets the game's statics,
 * builds MeteoroidActivity through Robolectric and waits for the title. The game plays on its own
 * thread, so every helper lets real time pass while idling the main looper, which runs what the
 * game posts there. Touches and keys go in as Android events, and dialogs are answered through the
 * latest AlertDialog. end stops the game thread and the app before the next test.
 */
package com.welvilix.ppcql;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.SmsConnection;

import org.meteoroid.core123.JavaApplicationManager;
import org.meteoroid.core123.VirtualDeviceManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for tests and Play: starts MeteoroidActivity under Robolectric as a new app
 * process would, lets real time pass for the game thread, and touches and presses keys as a user.
 */
final class Game {
	/**
	 * How long waitFor and toPlay wait before failing, and how long end waits to join the game
	 * thread.
	 */
	static final long WAIT_MS = 20000;

	static {
		// The app's safeExit ends the process with System.exit; here it is refused, and the test
		// goes on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Only an exit made from inside a method named safeExit is refused; any other
				// System.exit goes through.
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getMethodName().equals("safeExit")) {
						throw new SecurityException("exit(" + status + ")");
					}
				}
			}
		});
	}

	final ActivityController<MeteoroidActivity> controller;
	final MeteoroidActivity activity;

	private Game() {
		// Each media source reports a 1000 ms length and no preparation delay, so the music can
		// play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup takes the activity through create, start and resume, as a launch does.
		controller = Robolectric.buildActivity(MeteoroidActivity.class).setup();
		activity = controller.get();
	}

	/** Starts the app with the static state of a new process, and waits for its first frame. */
	static Game start() {
		resetStatics();
		Game game = new Game();
		// A non-null moreImg is taken as the sign that the title screen is ready.
		game.waitFor("the title screen", () -> MainMIDlet.Canvas.moreImg != null);
		return game;
	}

	/** The game's static state as a new process has it. */
	static void resetStatics() {
		JavaApplicationManager.getInstance().notifyDestroyed();
		// Sends fail until a test turns delivery on, so smsBuy takes its sb branch by default.
		SmsConnection.setDelivering(false);
		MainMIDlet.Canvas = null;
		// Statics outlive a test, so each is set back to the value a new process starts with.
		CCanvas.gameStatus = CCanvas.GS_TITLE;
		CCanvas.LEVEL = CCanvas.SRC_LEVEL = 1;
		CCanvas.INTEGRAL = 0;
		CCanvas.YAO_INTEGRAL = 3000;
		CCanvas.ADD_TYPE = 0;
		CCanvas.PAO_TYPE = 3;
		CCanvas.ADDTIME = 12000;
		CCanvas.CURTIME = 0;
		CCanvas.MEARUE = 90;
		CCanvas.glife = 1;
		CCanvas.glife_k = CCanvas.grevive = CCanvas.currentLevel_k = CCanvas.gshopk = 0;
		CCanvas.player_aim_p = CCanvas.player_aim_j = CCanvas.player_aim_f = 0;
		CCanvas.isPressed = CCanvas.SoftLeft = CCanvas.SoftRight = CCanvas._kld = false;
		CCanvas.keyPrCode = CCanvas.gameKeyPrCode = 0;
		CCanvas.mState = -1;
		CCanvas.menuID = 0;
		CCanvas.isMusic = true;
		CCanvas.cunw = CCanvas.isRemoveOne = false;
		CCanvas.backMusic = new Music();
		CCanvas.musicIndex = 0;
		CCanvas.resImages.clear();
		CCanvas.resNums.clear();
		CCanvas.qyhelp = null;
	}

	CCanvas canvas() {
		return MainMIDlet.Canvas;
	}

	/** Real time passes while the main looper runs, so the game thread plays on. */
	void pass(long ms) {
		// The do loop runs one idle even when ms is zero or less.
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
		} while (System.currentTimeMillis() < end);
	}

	void idle() {
		// Runs what was posted to the main thread, then sleeps 5 ms so the game thread gets time.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + WAIT_MS;
		// fail throws, so the wait ends at the first check after WAIT_MS.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what + " (state " + CCanvas.gameStatus + ")");
			}
			idle();
		}
	}

	void waitForState(int state) {
		waitFor("state " + state, () -> CCanvas.gameStatus == state);
	}

	/**
	 * A touch at (x, y) of the 320x480 game screen, held about 150 ms as a finger is, after the
	 * game has drawn a frame or two of what it shows now.
	 */
	void tap(int x, int y) {
		pass(100);
		View view = VirtualDeviceManager.virtualDevice;
		// Maps game coordinates to view pixels: in a 640x960 view, (160, 240) becomes (320, 480).
		float vx = x * view.getWidth() / 320f, vy = y * view.getHeight() / 480f;
		// Down and up carry the same down time, as the events of one gesture do.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, vx, vy, 0));
		pass(150);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, vx, vy, 0));
		idle();
	}

	/** An Android key pressed and released on the activity. */
	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		pass(100);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/** From the title screen through the map, its story and the loading into play (state 6). */
	void toPlay() {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (CCanvas.gameStatus != CCanvas.GS_GAME) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for play (state " + CCanvas.gameStatus + ")");
			}
			int state = CCanvas.gameStatus;
			// Only the info, story and map screens wait for a touch; the other states in between
			// move on by themselves.
			if (state == CCanvas.GS_INFO || state == CCanvas.GS_DUIHUA || state == CCanvas.GS_MAP) {
				tap(160, 240);
			}
			pass(50);
		}
	}

	/** Presses the OK (true) or cancel button of the dialog that shows. */
	void dialog(boolean ok) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		idle();
	}

	/** What the window shows now. */
	Bitmap screen() {
		View window = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(b));
		return b;
	}

	/**
	 * A saved game, in the record that SaveRecord writes, for "continue" to load: the level, the
	 * score, the bubble to shoot and the board as (type, x, y) triples.
	 */
	static void saveGame(int level, int score, int shotType, int... board)
			throws IOException, RecordStoreException {
		// Called before start, so the record store is bound to the application here.
		JavaApplicationManager.getInstance().initRMS(RuntimeEnvironment.getApplication());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The layout follows SaveRecord's read order field for field; a change on either side
		// breaks continue.
		out.writeBoolean(true);
		out.writeUTF("");
		out.writeByte(level);
		// board must hold whole triples; otherwise the loop reads past its end.
		out.writeShort(board.length / 3);
		for (int i = 0; i < board.length; i += 3) {
			out.writeByte(board[i]);
			out.writeShort(board[i + 1]);
			out.writeShort(board[i + 2]);
		}
		// The fixed values here equal starting values that resetStatics sets: 90, 3000, 12000, 0,
		// 0 and 3.
		out.writeByte(1);
		out.writeShort(90);
		out.writeByte(shotType);
		out.writeByte(shotType);
		out.writeInt(score);
		out.writeInt(3000);
		out.writeInt(12000);
		out.writeInt(0);
		out.writeByte(0);
		out.writeByte(3);
		RecordStore rs = RecordStore.openRecordStore(CCanvas.RMS_NAME, true);
		rs.addRecord(bytes.toByteArray(), 0, bytes.size());
		rs.closeRecordStore();
	}

	/** Ends the game loop, and so the MIDlet and the app, and waits for it. */
	void end() {
		if (canvas() != null) {
			// Clearing is_Running stops the loop; the join below waits for its thread to leave
			// run.
			canvas().is_Running = false;
		}
		// The game thread is found by a frame in CCanvas.run; break ends the scan of its frames.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(CCanvas.class.getName()) && e.getMethodName().equals("run")) {
					try {
						t.join(WAIT_MS);
					} catch (InterruptedException interrupted) {
						throw new AssertionError(interrupted);
					}
					break;
				}
			}
		}
		JavaApplicationManager.getInstance().notifyDestroyed();
		SmsConnection.setDelivering(false);
		try {
			// This idle runs what the ending posted; if that reaches safeExit, the refused exit
			// surfaces here as a SecurityException.
			idle();
		} catch (SecurityException exitRefused) {
			// the app ended through safeExit
		}
	}
}
