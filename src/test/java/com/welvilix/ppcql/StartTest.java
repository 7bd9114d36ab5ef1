package com.welvilix.ppcql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;

@RunWith(MidpTestRunner.class)
public class StartTest {
	Game game;

	@After
	public void end() {
		game.end();
	}

	@Test
	public void startShowsTheTitleScreen() {
		game = Game.start();
		assertTrue(JavaApplicationManager.getInstance().getCurrentMIDlet() instanceof MainMIDlet);
		game.pass(1000);
		assertEquals(CCanvas.GS_TITLE, CCanvas.gameStatus);
		assertTrue(CCanvas.backMusic.bass_playing);
	}
}
