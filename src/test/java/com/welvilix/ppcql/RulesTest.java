/*
 * Checks the rules by calling the canvas's methods directly, on a canvas whose game loop
 * stoppedCanvas has ended, so only the test moves its board. board builds a list of bubbles, stick
 * lands one and runs PaoRule, and flyTo asks isRectPao where a flying one sticks. The last tests
 * need no board.
 */
package com.welvilix.ppcql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on, on a canvas that the MIDlet built, its game loop ended. */
@RunWith(MidpTestRunner.class)
public class RulesTest {
	Game game;
	CCanvas canvas;

	@After
	public void end() {
		if (game != null) {
			game.end();
		}
	}

	/** The canvas of a started app whose game loop has ended, with an empty board. */
	void stoppedCanvas() {
		// The game ends before its canvas is used, so no game thread changes the board under a
		// test.
		game = Game.start();
		game.end();
		game = null;
		canvas = MainMIDlet.Canvas;
		canvas.endPao = new Pao((byte) 0, 150, 460);
		canvas.okMusic = canvas.fanTanMusic = new Music[] { new Music(), new Music(), new Music() };
		canvas.paos.removeAllElements();
		CCanvas.INTEGRAL = 0;
	}

	/** Bubbles on the board, as (type, x, y) triples. */
	void board(int... triples) {
		canvas.paos.removeAllElements();
		for (int i = 0; i < triples.length; i += 3) {
			canvas.paos.addElement(new Pao((byte) triples[i], triples[i + 1], triples[i + 2]));
		}
	}

	/** A shot bubble that stuck at (x, y), as isRectPao leaves it, and the rule that follows. */
	void stick(int type, int x, int y) {
		Pao p = new Pao((byte) type, x, y);
		canvas.paos.addElement(p);
		canvas.removePaos.addElement(p);
		canvas.PaoRule();
	}

	@Test
	public void groupsOfThreeOrMorePopAndScore() {
		stoppedCanvas();
		// The type-0 bubbles at (10, 30) and (20, 48) make only a pair, so nothing pops and all
		// three stay.
		board(0, 10, 30, 1, 30, 30);
		stick(0, 20, 48);
		assertEquals(0, CCanvas.INTEGRAL);
		assertEquals(3, canvas.paos.getSize());

		// For n 4: type 2 at x 10, 30 and 50, the stuck one at 70, type 3 at 90; four pop for 50
		// and one stays.
		int[] scores = { 30, 50, 80 };
		for (int n = 3; n <= 5; n++) {
			CCanvas.INTEGRAL = 0;
			canvas.paos.removeAllElements();
			for (int i = 0; i < n - 1; i++) {
				canvas.paos.addElement(new Pao((byte) 2, 10 + 20 * i, 30));
			}
			canvas.paos.addElement(new Pao((byte) 3, 10 + 20 * n, 30));
			stick(2, 10 + 20 * (n - 1), 30);
			assertEquals(scores[n - 3], CCanvas.INTEGRAL);
			assertEquals(1, canvas.paos.getSize());
			assertTrue(CCanvas.isRemoveOne);
		}
	}

	@Test
	public void levelsStepUpToTheEnd() {
		stoppedCanvas();
		// addIntegral(3) lifts 2990 past level 1's target of 3000, a win, and the score starts
		// again from 0.
		CCanvas.INTEGRAL = 2990;
		canvas.addIntegral(3);
		// Each row holds LEVEL, YAO_INTEGRAL, DAO_LEVEL, ADDTIME and PAO_TYPE after a win; the
		// level rises by 5 and the target by 500.
		int[][] steps = { { 6, 3500, 2, 13000, 4 }, { 11, 4000, 3, 15000, 5 }, { 16, 4500, 4, 17000, 6 },
				{ 21, 5000, 5, 20000, 7 }, { 26, 5500, 6, 24000, 7 }, { 31, 6000, 7, 28000, 8 },
				{ 36, 6500, 8, 32000, 8 } };
		for (int[] step : steps) {
			assertArrayEquals(step, new int[] { CCanvas.LEVEL, CCanvas.YAO_INTEGRAL, canvas.DAO_LEVEL,
					CCanvas.ADDTIME, CCanvas.PAO_TYPE });
			assertEquals(CCanvas.GS_WIN, CCanvas.gameStatus);
			assertEquals(0, CCanvas.INTEGRAL);
			canvas.NextLevel();
		}
		assertEquals(41, CCanvas.LEVEL);
		assertEquals(CCanvas.GS_TONGGUAN, CCanvas.gameStatus);
		assertEquals(6500, CCanvas.YAO_INTEGRAL);
	}

	@Test
	public void cutOffBubblesFallAndLinkedOnesStay() {
		stoppedCanvas();
		// Types 0, 0, 1 and 2 link to the top row and stay; the three at x 150 to 200 fall into
		// remPlayerPaos and score 30.
		board(0, 10, 30, 0, 30, 30, 1, 20, 48, 2, 30, 66, 3, 150, 66, 3, 170, 66, 4, 200, 48);
		canvas.removeOnePao();
		assertEquals(30, CCanvas.INTEGRAL);
		assertEquals(4, canvas.paos.getSize());
		assertEquals(3, canvas.remPlayerPaos.getSize());
		for (int i = 0; i < canvas.remPlayerPaos.getSize(); i++) {
			assertTrue(((Pao) canvas.remPlayerPaos.getElement(i)).type >= 3);
		}
	}

	@Test
	public void bubblesBounceAndSnapToTheGrid() {
		stoppedCanvas();
		assertEquals(1, canvas.isRect(295, 200, 10, 30, 300, 450));
		assertEquals(2, canvas.isRect(10, 200, 10, 30, 300, 450));
		assertEquals(3, canvas.isRect(100, 30, 10, 30, 300, 450));
		assertEquals(0, canvas.isRect(100, 200, 10, 30, 300, 450));
		assertTrue(canvas.intersects(0, 0, 20, 20, 20, 0, 40, 20));
		assertFalse(canvas.intersects(0, 0, 20, 20, 21, 0, 41, 20));

		board(0, 150, 30);
		// Just below (150, 30) a bubble snaps to row y 48, 10 aside: 160, or 140 when 160 is
		// taken; beside it, to 130.
		assertEquals("160,48", flyTo(150, 40));
		board(0, 150, 30, 1, 160, 48);
		assertEquals("140,48", flyTo(150, 40));
		board(0, 150, 30);
		assertEquals("130,30", flyTo(135, 25));

		// At x 292 the bubble is close enough to the right wall to turn back, and stays in flight,
		// so isRectPao returns false.
		Pao wall = new Pao((byte) 0, 292, 200);
		canvas.paos.removeAllElements();
		canvas.movePaos.addElement(wall);
		assertFalse(canvas.isRectPao(wall));
		assertEquals(1, wall.paoDir);
		assertEquals(18, wall.paoR);

		// ADD_TYPE shifts the top row's grid by 10: touches from 57 to 66 land at 70 with 0 and at
		// 60 with 1.
		CCanvas.ADD_TYPE = 0;
		assertEquals("70,30", flyTo(57, 25));
		assertEquals("70,30", flyTo(62, 25));
		assertEquals("70,30", flyTo(66, 25));
		CCanvas.ADD_TYPE = 1;
		assertEquals("60,30", flyTo(57, 25));
		assertEquals("60,30", flyTo(62, 25));
		assertEquals("60,30", flyTo(66, 25));
	}

	/** Where a flying bubble at (x, y) sticks. */
	String flyTo(int x, int y) {
		Pao p = new Pao((byte) 0, x, y);
		canvas.movePaos.addElement(p);
		// The bubble must stick in one call; taking it off again leaves the board the same for the
		// next call.
		assertTrue(canvas.isRectPao(p));
		assertEquals(-1, canvas.movePaos.indexOf(p));
		assertTrue(canvas.paos.indexOf(p) >= 0);
		canvas.paos.removeElement(p);
		return p.x + "," + p.y;
	}

	@Test
	public void aTouchAims() {
		stoppedCanvas();
		// A touch above the shooter aims at 90; 100 to either side at y 370 gives about 45 and
		// 135, and y 475 still gives 135.
		canvas.poiMoveLine(160, 200);
		assertEquals(90, CCanvas.MEARUE);
		canvas.poiMoveLine(260, 370);
		assertEquals(45, CCanvas.MEARUE, 1);
		canvas.poiMoveLine(60, 370);
		assertEquals(135, CCanvas.MEARUE, 1);
		canvas.poiMoveLine(60, 475);
		assertEquals(135, CCanvas.MEARUE, 1);
	}

	@Test
	public void textWraps() {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int three = font.stringWidth("一二三");
		// Empty lines between separators stay, a trailing separator adds none, and empty text
		// gives no lines; FromQY's parseTxt must agree.
		assertArrayEquals(new String[] { "ab", "", "cd" }, CCanvas.parseTxt("ab\n\ncd", 1000, font, '\n'));
		assertEquals(3, CCanvas.lineNum);
		assertArrayEquals(new String[] { "一二三", "四五六", "七" }, CCanvas.parseTxt("一二三四五六七", three, font, '\n'));
		assertArrayEquals(new String[] { "ab" }, CCanvas.parseTxt("ab\n", 1000, font, '\n'));
		assertEquals(0, CCanvas.parseTxt("", 1000, font, '\n').length);

		assertArrayEquals(new String[] { "ab", "", "cd" }, FromQY.parseTxt("ab\n\ncd", 1000, font, '\n'));
		assertArrayEquals(new String[] { "一二三", "四五六", "七" }, FromQY.parseTxt("一二三四五六七", three, font, '\n'));
		assertArrayEquals(new String[] { "ab" }, FromQY.parseTxt("ab\n", 1000, font, '\n'));
		assertEquals(0, FromQY.parseTxt("", 1000, font, '\n').length);
	}

	@Test
	public void theShippedSettingsAreRead() {
		game = Game.start();
		// Total divided by per price is 1, a single message; the two send strings differ, and the
		// second has no '|'.
		FromQY qy = new FromQY("/qy", "n73");
		assertEquals(1, qy.getTotalPrice() / qy.getPerPrice());
		assertTrue(qy.getIsTryPlay());
		assertFalse(qy.getIsBBX());
		assertFalse(qy.getIsForceSend());
		assertFalse(qy.getIsLink2Wap());
		assertFalse(qy.getSendString(0).isEmpty());
		assertFalse(qy.getSendString(1).isEmpty());
		assertNotEquals(qy.getSendString(0), qy.getSendString(1));
		assertFalse(qy.getSendString(1).contains("|"));
		assertEquals(1, game.canvas().money);
		assertEquals(32000, game.canvas().shiwantime);
	}

	@Test
	public void purchasesAreCounted() {
		JavaApplicationManager.getInstance().initRMS(RuntimeEnvironment.getApplication());
		// A purchase of 2 messages: save is true only after the second, and a new SMS of the same
		// name loads the count.
		SMS sms = new SMS("buy", (byte) 2, (byte) 99);
		sms.load();
		assertEquals(0, sms.hasSendNum);
		assertFalse(sms.save());
		assertTrue(sms.save());
		SMS again = new SMS("buy", (byte) 2, (byte) 99);
		again.load();
		assertEquals(2, again.hasSendNum);
		assertTrue(again.isComplete());
	}

	@Test
	public void keysAreRecognised() {
		CCanvas.gameKeyPrCode = 0;
		CCanvas.keyPrCode = -6;
		// -6, 21 and -21 count as one key, as do -7, 22 and -22; for other keys gameKeyPrCode
		// decides.
		assertTrue(CCanvas.isKeyPrCode(-6) && CCanvas.isKeyPrCode(21) && CCanvas.isKeyPrCode(-21));
		assertFalse(CCanvas.isKeyPrCode(-7));
		CCanvas.keyPrCode = 21;
		assertTrue(CCanvas.isKeyPrCode(-6));
		CCanvas.keyPrCode = -7;
		assertTrue(CCanvas.isKeyPrCode(-7) && CCanvas.isKeyPrCode(22) && CCanvas.isKeyPrCode(-22));
		assertFalse(CCanvas.isKeyPrCode(-6));
		CCanvas.keyPrCode = -5;
		CCanvas.gameKeyPrCode = Canvas.FIRE;
		assertTrue(CCanvas.isKeyPrCode(Canvas.FIRE));
		CCanvas.keyPrCode = -1;
		CCanvas.gameKeyPrCode = Canvas.UP;
		assertTrue(CCanvas.isKeyPrCode(Canvas.UP));
		assertFalse(CCanvas.isKeyPrCode(Canvas.DOWN));
		CCanvas.gameKeyPrCode = CCanvas.keyPrCode = 0;
	}

	@Test
	public void randomStaysInItsRange() {
		TreeSet<Integer> seen = new TreeSet<>();
		for (int i = 0; i < 1000; i++) {
			// Over 1000 draws each of 0 to 4 comes up; the empty range 0 to 0 gives 0.
			seen.add(CCanvas.random(2, 0, 5));
			int q = CCanvas.random(0, 2, 5);
			assertTrue(q >= 2 && q < 5);
		}
		assertEquals("[0, 1, 2, 3, 4]", seen.toString());
		assertEquals(0, CCanvas.random(2, 0, 0));
	}

	@Test
	public void resourceIdsAreAapts() throws Exception {
		// R.txt lines read kind, type, name and id; the compiled R must have exactly as many
		// fields, each with the listed id.
		List<String> symbols = Files.readAllLines(Paths.get("target/android/gen/R.txt"));
		int fields = 0;
		for (Class<?> type : R.class.getClasses()) {
			fields += type.getFields().length;
		}
		assertEquals(fields, symbols.size());
		for (String line : symbols) {
			String[] s = line.split(" ");
			int id = Class.forName(R.class.getName() + "$" + s[1]).getField(s[2]).getInt(null);
			assertEquals(line, Integer.decode(s[3]).intValue(), id);
		}
	}
}
