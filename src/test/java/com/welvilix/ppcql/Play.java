/*
 * Reads the steps from the play system property and runs each through Game, printing the game
 * state after it. Empty steps are skipped, and an unknown one is reported while the run goes on. A
 * refused exit ends the run at once, since the app is gone; otherwise end releases the app after
 * the last step.
 */
package com.welvilix.ppcql;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Menu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the program as Android would, with Robolectric as its host, and carries out the steps
 * of -Dplay, separated by ';', printing a line for each:
 * mvn -q test -Dtest=Play -Dplay="wait 3000; tap 70 410; wait 2000; shot map"
 * Steps: wait MS, tap X Y (on the 320x480 game screen), key NAME (BACK, MENU, DPAD_UP, 0..9...),
 * shot NAME (target/play/NAME.png, and the dialog that shows), dialog ok|cancel,
 * menu about|exit, pause, resume.
 */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class Play {

	@Test
	public void play() throws IOException {
		Game game = Game.start();
		System.out.println("started: state " + CCanvas.gameStatus);
		for (String step : System.getProperty("play", "").split(";")) {
			// Words split on whitespace; a step short of its arguments throws
			// ArrayIndexOutOfBoundsException and fails the run.
			String[] w = step.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "wait":
					game.pass(Long.parseLong(w[1]));
					break;
				case "tap":
					game.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
					break;
				case "key":
					// keyCodeFromString wants the full constant name, so key BACK looks up
					// KEYCODE_BACK.
					game.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
					break;
				case "shot":
					shot(game, w[1]);
					break;
				case "dialog":
					game.dialog(w[1].equals("ok"));
					break;
				case "menu":
					Menu menu = new RoboMenu(game.activity);
					game.activity.onPrepareOptionsMenu(menu);
					// Any word but about picks the exit item.
					game.activity.onOptionsItemSelected(menu.findItem(w[1].equals("about")
							? MeteoroidActivity.OPTIONMENU_ABOUT : MeteoroidActivity.OPTIONMENU_EXIT));
					game.idle();
					break;
				case "pause":
					game.controller.pause();
					break;
				case "resume":
					game.controller.resume();
					break;
				// A blank step, such as one after a trailing ';' or with no play property at all,
				// is skipped.
				case "":
					continue;
				default:
					System.out.println(step.trim() + ": no such step");
					continue;
				}
				System.out.println(step.trim() + ": state " + CCanvas.gameStatus);
			} catch (SecurityException e) {
				System.out.println(step.trim() + ": the app ended (" + e.getMessage() + ")");
				return;
			}
		}
		game.end();
	}

	private static void shot(Game game, String name) throws IOException {
		Bitmap b = game.screen();
		File file = new File("target/play/" + name + ".png");
		// Makes target/play on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shot " + file);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is printed only while it is showing, since the latest one stays known after
		// it closes.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}
}
