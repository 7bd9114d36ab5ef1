/*
 * Each test starts the whole app through Game with fresh statics, touches fixed points of the
 * 320x480 screen, and checks statics, stored preferences, dialogs and media players. Saves and
 * bought items are put in place beforehand, and message delivery stays off until a test turns it
 * on, so purchases are tried failing before they succeed. The After method ends the app, so no
 * game thread reaches the next test.
 */
package com.welvilix.ppcql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.SmsConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** One test for each job of the program, started from MeteoroidActivity as Android starts it. */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class JobsTest {
	/** Two red bubbles side by side in the top row, where a red one shot straight up sticks. */
	static final int[] TWO_RED = { 0, 150, 30, 0, 170, 30 };

	Game game;

	@After
	public void end() {
		if (game != null) {
			game.end();
		}
	}

	CCanvas canvas() {
		return game.canvas();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Starts a new game and plays into it. */
	void newGameToPlay() {
		// (70, 415) is the new-game touch, the one titleTouches follows to GS_LOAD_MAP.
		game.tap(70, 415);
		game.toPlay();
	}

	/** Continues the saved game into play. */
	void continueToPlay() {
		// (180, 430) loads the save; without one it only shows the notice, as titleTouches checks.
		game.tap(180, 430);
		game.waitForState(CCanvas.GS_LOAD_MAP);
		game.toPlay();
	}

	@Test
	public void start() throws Exception {
		game = Game.start();
		assertTrue(JavaApplicationManager.getInstance().getCurrentMIDlet() instanceof MainMIDlet);
		game.pass(500);
		Bitmap title = BitmapFactory.decodeStream(game.activity.getAssets().open("title.png"));
		Bitmap screen = game.screen();
		int same = 0;
		// Samples a 32x48 grid, every 10 pixels from 5; more than three quarters of the points,
		// 1152 of 1536, must match title.png.
		for (int x = 5; x < 320; x += 10) {
			for (int y = 5; y < 480; y += 10) {
				same += screen.getPixel(x, y) == title.getPixel(x, y) ? 1 : 0;
			}
		}
		assertTrue("title pixels on screen: " + same, same > 32 * 48 * 3 / 4);
		assertTrue(CCanvas.backMusic.bass_playing);
		assertEquals(0, CCanvas.backMusic.bass_last);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
	}

	@Test
	public void titleTouches() {
		game = Game.start();
		game.tap(180, 430);
		game.waitFor("the no-save notice", () -> CCanvas.cunw);
		assertEquals(CCanvas.GS_TITLE, CCanvas.gameStatus);

		game.tap(250, 400);
		game.waitFor("help", () -> CCanvas.qyhelp != null && CCanvas.mState == 0);
		// Help tabs are picked by x along y 60, and (20, 20) leaves help.
		game.tap(160, 60);
		game.waitFor("the rules tab", () -> CCanvas.qyhelp.index == 1);
		game.tap(220, 60);
		game.waitFor("the about tab", () -> CCanvas.qyhelp.index == 2);
		game.tap(20, 20);
		game.waitFor("the title", () -> canvas().isTitle && CCanvas.mState == -1);

		game.tap(70, 305);
		game.waitForState(CCanvas.GS_SHOP);
		game.tap(280, 440);
		game.waitForState(CCanvas.GS_TITLE);

		// (290, 350) toggles the music; tap returns after the touch is handled, so the checks see
		// the change.
		game.tap(290, 350);
		assertFalse(CCanvas.isMusic);
		assertFalse(CCanvas.backMusic.bass_playing);
		game.tap(290, 350);
		assertTrue(CCanvas.isMusic);
		assertTrue(CCanvas.backMusic.bass_playing);

		game.tap(70, 415);
		game.waitForState(CCanvas.GS_LOAD_MAP);
		assertEquals(1, CCanvas.LEVEL);
	}

	@Test
	public void newGamePath() {
		game = Game.start();
		game.tap(70, 415);
		List<Integer> states = new ArrayList<>();
		long end = System.currentTimeMillis() + Game.WAIT_MS;
		// Polls with idle, not tap, so a state lasting a few frames is still seen; each state is
		// noted once.
		while (CCanvas.gameStatus != CCanvas.GS_GAME && System.currentTimeMillis() < end) {
			int state = CCanvas.gameStatus;
			// 101 passes on to 8 within the frame it is set in
			if (state != CCanvas.GS_HELPMAP && (states.isEmpty() || states.get(states.size() - 1) != state)) {
				states.add(state);
			}
			if (state == CCanvas.GS_INFO || state == CCanvas.GS_DUIHUA || state == CCanvas.GS_MAP) {
				game.tap(160, 240);
			}
			game.idle();
		}
		// The state the loop stopped at is added last; after a timeout it isn't play, and the list
		// check fails.
		states.add((int) CCanvas.gameStatus);
		assertEquals("[15, 16, 17, 14, 5, 8, 6]", states.toString());
		assertEquals(56, canvas().paos.getSize());
	}

	@Test
	public void play() throws Exception {
		Game.saveGame(1, 0, 0, TWO_RED);
		game = Game.start();
		continueToPlay();
		// (160, 200) lies straight above the shooter, so the aim stays at 90 and the shot goes up
		// into the pair.
		game.tap(160, 200);
		assertEquals(90, CCanvas.MEARUE);
		assertTrue(canvas().lines.getSize() > 0);
		game.waitFor("the pop", () -> CCanvas.INTEGRAL == 30);
		assertEquals(0, canvas().paos.getSize());
		assertEquals(3, canvas().remPlayerPaos.getSize());
	}

	@Test
	public void levelWon() throws Exception {
		// 2970 is 30 short of level 1's target of 3000, so the first pop of three reaches it.
		Game.saveGame(1, 2970, 0, TWO_RED);
		game = Game.start();
		buyActivation();
		assertEquals("激活游戏", shadowOf(dialog()).getTitle());
		game.dialog(true);
		// With delivery off the activation fails: the game goes back to the title, and
		// currentLevel_k stays 0.
		game.waitForState(CCanvas.GS_TITLE);
		assertEquals(0, CCanvas.currentLevel_k);
		game.end();

		// A new start with delivery on takes the same path to the won screen, and the purchase is
		// stored under simv.
		game = Game.start();
		SmsConnection.setDelivering(true);
		buyActivation();
		game.dialog(true);
		assertEquals(CCanvas.GS_WIN, CCanvas.gameStatus);
		assertEquals(1, prefs("simv").getInt("cun_0", 0));
		// (20, 460), the left soft key, saves; (160, 240) then loads the next level, 6, as
		// RulesTest's first step shows.
		game.tap(20, 460);
		game.waitFor("the save", () -> canvas().isGameSave);
		game.tap(160, 240);
		game.waitForState(CCanvas.GS_LOAD_MAP);
		assertEquals(6, CCanvas.LEVEL);
		assertEquals(1, canvas().drawMap_id);
		assertTrue(canvas().isSave);
	}

	/** Plays the saved game to its target score, then through the purchase screens 20 to 22. */
	void buyActivation() {
		continueToPlay();
		game.tap(160, 200);
		game.waitForState(CCanvas.GS_SPLASH);
		// Each purchase screen moves on with a touch at (160, 425); the last one leads to the
		// purchase dialog.
		game.tap(160, 425);
		game.waitForState(CCanvas.GS_SPLASH2);
		game.tap(160, 425);
		game.waitForState(CCanvas.GS_SPLASH3);
		game.tap(160, 425);
	}

	@Test
	public void lose() throws Exception {
		// Stored counts as the shop test leaves them, cun_0 2 and cun_1 1, so the game starts with
		// spares to use.
		prefs("simvk").edit().putInt("cun_0", 2).putInt("cun_1", 1).commit();
		// A single bubble at y 440, past the line, so the first board is lost at once.
		Game.saveGame(1, 0, 0, 0, 150, 440);
		game = Game.start();
		continueToPlay();
		// Losses come in order: a spare life, the revive, taken off the stored count, the second
		// spare life, then the lose screen.
		game.waitFor("a spare life", () -> CCanvas.glife_k == 0);
		assertEquals(1, CCanvas.grevive);
		pastTheLine();
		game.waitFor("a revive, kept", () -> prefs("simvk").getInt("cun_1", -1) == 0);
		assertEquals(1, CCanvas.glife_k);
		pastTheLine();
		game.waitFor("the second spare life", () -> CCanvas.glife_k == 0);
		pastTheLine();
		game.waitForState(CCanvas.GS_LOSE);
		game.tap(20, 460);
		game.waitForState(CCanvas.GS_SHOP);
		assertEquals(1, CCanvas.gshopk);
	}

	/** Moves a bubble of the new board past the line. */
	void pastTheLine() {
		game.pass(200);
		((Pao) canvas().paos.getElement(0)).y = 440;
	}

	@Test
	public void shop() {
		game = Game.start();
		game.tap(70, 305);
		game.waitForState(CCanvas.GS_SHOP);
		// (80, 220) buys an extra life and (240, 220) a revive; with delivery off the first try
		// leaves glife at 1.
		game.tap(80, 220);
		assertEquals("初始生命+1", shadowOf(dialog()).getTitle());
		game.dialog(true);
		assertEquals(1, CCanvas.glife);

		SmsConnection.setDelivering(true);
		game.tap(80, 220);
		game.dialog(true);
		assertEquals(2, CCanvas.glife);
		game.tap(240, 220);
		game.tap(240, 220);
		assertEquals("复活", shadowOf(dialog()).getTitle());
		game.dialog(true);
		assertEquals(1, CCanvas.grevive);
		assertEquals(2, prefs("simvk").getInt("cun_0", 0));
		assertEquals(1, prefs("simvk").getInt("cun_1", 0));
		game.tap(280, 440);
		game.waitForState(CCanvas.GS_TITLE);
	}

	@Test
	public void gameMenu() {
		List<MediaPlayer> players = new ArrayList<>();
		// Every player created is kept, so the last one is the track now playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		game = Game.start();
		newGameToPlay();
		// (300, 15) opens the in-game menu and (150, 230) goes back to play.
		game.tap(300, 15);
		game.waitForState(CCanvas.GS_MENU);
		game.tap(150, 230);
		game.waitForState(CCanvas.GS_GAME);
		game.tap(300, 15);
		game.waitForState(CCanvas.GS_MENU);
		// Volume settings, the third entry: a step up is applied to the playing track.
		game.key(KeyEvent.KEYCODE_DPAD_DOWN);
		game.key(KeyEvent.KEYCODE_DPAD_DOWN);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.waitFor("volume settings", () -> CCanvas.mState == 1);
		game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(20, CCanvas.backMusic.vol);
		// Step 20 on the game's scale reaches the player as 0.2.
		assertEquals(0.2f, shadowOf(players.get(players.size() - 1)).getLeftVolume(), 0.001f);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.waitFor("the menu", () -> CCanvas.mState == -1);
		game.tap(70, 230);
		game.waitForState(CCanvas.GS_QUEREN);
		game.tap(20, 460);
		game.waitForState(CCanvas.GS_TITLE);
	}

	@Test
	public void saveAndContinue() {
		game = Game.start();
		newGameToPlay();
		// Values set just before saving, which a new level wouldn't have, so the checks show they
		// were saved and loaded.
		CCanvas.CURTIME = 0;
		CCanvas.MEARUE = 120;
		CCanvas.INTEGRAL = 1230;
		game.key(KeyEvent.KEYCODE_1);
		game.waitFor("the save", () -> canvas().isSave);
		String board = board();
		game.end();

		game = Game.start();
		continueToPlay();
		assertEquals(board, board());
		assertEquals(120, CCanvas.MEARUE);
		assertEquals(1230, CCanvas.INTEGRAL);
		assertEquals(1, CCanvas.LEVEL);
	}

	/**
	 * Type and place of each bubble in list order, so both must survive the save.
	 */
	String board() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < canvas().paos.getSize(); i++) {
			Pao p = (Pao) canvas().paos.getElement(i);
			b.append(p.type).append('@').append(p.x).append(',').append(p.y).append(' ');
		}
		return b.toString();
	}

	@Test
	public void trial() {
		game = Game.start();
		// Delivery off: the purchase fails to SCREEN_BUYNO, the left soft key returns to
		// SCREEN_BUY, and the right one leaves for the title.
		toTrialEnd();
		game.tap(20, 460);
		game.waitForState(CCanvas.SCREEN_BUYNO);
		game.tap(20, 460);
		game.waitForState(CCanvas.SCREEN_BUY);
		game.tap(300, 460);
		game.waitForState(CCanvas.GS_TITLE);

		// Delivery on: one message per touch, SJ 1 after the first, then SCREEN_BUYOK once
		// complete.
		SmsConnection.setDelivering(true);
		toTrialEnd();
		game.tap(20, 460);
		game.waitFor("the first message", () -> canvas().SJ == 1 && canvas().Fast == 0);
		game.tap(20, 460);
		game.waitForState(CCanvas.SCREEN_BUYOK);
		assertTrue(canvas().opBUY.isComplete());
		game.tap(20, 460);
		game.waitForState(CCanvas.GS_GAME);
	}

	void toTrialEnd() {
		newGameToPlay();
		// A play time 200 short of the trial limit brings the purchase screen up almost at once.
		canvas().gametime = canvas().shiwantime - 200;
		game.waitForState(CCanvas.SCREEN_BUY);
		assertEquals(canvas().openBUY, String.join("", canvas().opBUY.strDes));
	}

	@Test
	public void exitAndOptionMenu() {
		game = Game.start();
		// Back asks before quitting and holds the music while asking; cancel plays it again.
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals("确定要退出游戏吗？", shadowOf(dialog()).getMessage());
		assertFalse(CCanvas.backMusic.bass_playing);
		game.dialog(false);
		assertTrue(CCanvas.backMusic.bass_playing);

		Menu menu = new RoboMenu(game.activity);
		game.activity.onPrepareOptionsMenu(menu);
		assertEquals(2, menu.size());
		game.activity.onOptionsItemSelected(menu.findItem(MeteoroidActivity.OPTIONMENU_ABOUT));
		assertEquals("关于", shadowOf(dialog()).getTitle());
		// A confirmed exit reaches safeExit, whose System.exit Game's security manager refuses; by
		// then the MIDlet is gone and the activity is finishing.
		game.activity.onOptionsItemSelected(menu.findItem(MeteoroidActivity.OPTIONMENU_EXIT));
		try {
			game.dialog(true);
			fail("the app went on");
		} catch (SecurityException exitRefused) {
			assertEquals(null, JavaApplicationManager.getInstance().getCurrentMIDlet());
			assertTrue(game.activity.isFinishing());
		}
	}

	@Test
	public void pauseAndResume() {
		game = Game.start();
		newGameToPlay();
		// An activity pause reaches the canvas, which leaves play for the menu and stops the
		// music.
		game.controller.pause();
		assertEquals(CCanvas.GS_MENU, CCanvas.gameStatus);
		assertFalse(CCanvas.backMusic.bass_playing);
		game.controller.resume();
		assertTrue(CCanvas.backMusic.bass_playing);
		assertEquals(1, CCanvas.backMusic.bass_last);
	}

	@Test
	public void platformRequests() throws Exception {
		game = Game.start();
		// http and tel requests open VIEW and DIAL activities; sms is refused.
		assertTrue(MainMIDlet.instance.platformRequest("http://127.0.0.1/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(game.activity).getNextStartedActivity().getAction());
		MainMIDlet.instance.platformRequest("tel:10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(game.activity).getNextStartedActivity().getAction());
		try {
			MainMIDlet.instance.platformRequest("sms:10086");
			fail("served");
		} catch (ConnectionNotFoundException expected) {
		}
	}
}
