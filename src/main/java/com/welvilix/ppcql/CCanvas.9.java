package com.welvilix.ppcql;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

/**
 * Game screen that handles touch, keys and staged resource loading. Most state is static, so it is
 * shared by every instance and read by other classes.
 */
public class CCanvas extends Canvas implements Runnable {

	public static byte old_gStatus;
	public static QYHelp qyhelp;
	public static boolean is_demo = false;
	public static short SCREEN_W = 320, SCREEN_H = 480;
	public static byte gameStatus = 3;
	public static int MEARUE = 90;
	public static boolean isPressed = false;
	public static int gameKeyPrCode = 0;
	public static int keyPrCode = 0;
	public static byte PAO_TYPE = 3;
	public static int glife = 1;
	public static int gshopk = 0;

	public static int player_aim_p = 0;
	public static int player_aim_j = 0;

	public static boolean _kld = false;
	public static byte mState = -1;
	public static boolean SoftLeft = false, SoftRight = false;;

	static Random random = new Random(System.currentTimeMillis());
	public static Hashtable resImages = new Hashtable();
	public static Hashtable resNums = new Hashtable();
	public static boolean isMusic = true;
	public static Music backMusic = new Music();
	public static byte musicIndex = 0;

	int PressedX;
	int PressedY;
	public Image[] img_map1;
	public Image[] img_map2;
	int lineH;
	public int lineLastX_FP;
	public int lineLastY_FP;
	int lineW;
	public byte oldgameStatus;
	int poiX;
	int poiY;
	public int point_k;
	public int point_x;
	public int point_y;

	public byte selSLUI = 1;

	public boolean isSave = false;
	public Pao endPao = null, nextPao = null;
	public Image backImage = null;
	public String backName = "";
	public Image[] mapImage = null;
	public Image[] rectImgs = null;
	public Image[] paoImages = null;
	public Image[] spirte0Imgs = null;
	public Image[] spirte1Imgs = null;

	public byte is_pause;

	String str0;
	String str1;
	String str2;
	String str_GamePay0;
	String str_GamePay1;
	String str_GamePay2;
	public byte drawMap_id;
	public Image mImgs;
	public boolean isTitle, isMenu;
	public Image gouImg;
	public Image ImgSpeakxl1;
	public Image ImgSpeakxl2;
	public Image Q_x, Q_y;
	boolean savepoi = false;
	public int loadNum;

	public Music readyMusic;

	public Music[] outMusic;
	public Music[] okMusic;
	public Music[] remMusic;
	public Music[] fanTanMusic;

	public byte mSize;
	public byte loadMNum;
	public Image imgBigMap;

	public boolean isLoadRes;
	public Image loadImg0, loadImg1, loadImg2, loadImg3;
	public Image queding;

	/**
	 * serviceRepaints blocks until the queued repaint has been painted, so the frame is drawn
	 * before this returns.
	 */
	public void flush() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Hit test with strict bounds, so a touch exactly on an edge misses. Boxes with a negative x
	 * or y never match. A hit also resets poiX/poiY to -1, so getX/getY report -1 after any
	 * successful test.
	 */
	public boolean setPointer(int px, int py, int x, int y, int w, int h) {
		boolean isFloat = false;
		if (px > x && px < (x + w) && py > y && py < (y + h) && x >= 0 && y >= 0) {

			poiX = -1;
			poiY = -1;
			isFloat = true;
		}

		return isFloat;
	}

	public int getX() {
		return poiX;
	}

	public int getY() {
		return poiY;
	}

	// Turns a touch point into the aiming angle (degrees) measured from the launcher at (160, 470).
	public void poiMoveLine(int x, int y) {
		// Touches at or below the launcher row (y >= 470) leave the angle unchanged.
		if (y < 470) {

			if (x < 160) {

				lineW = MathFP.abs(160 - x);
				lineH = MathFP.abs(470 - y);
				// The shift applies to the whole difference, because >> binds after subtraction.
				// Left-side aims are capped at 159.
				MEARUE = MathFP.toFP(180)
						- MathFP.mul(MathFP.toFP(MathFP.atan2(lineH, lineW)) / MathFP.PI, MathFP.toFP(180)) >> 12;
				if (MEARUE > 159) {
					MEARUE = 159;
				}

			}

			if (x == 160) {

				MEARUE = 90;
			}

			if (x > 160) {

				lineW = MathFP.abs(160 - x);
				lineH = MathFP.abs(470 - y);
				// Right-side aims are floored at 20, so the usable angle range is 20..159, with 90
				// for a touch straight above.
				MEARUE = MathFP.mul(MathFP.toFP(MathFP.atan2(lineH, lineW)) / MathFP.PI, MathFP.toFP(180)) >> 12;
				if (MEARUE < 20) {
					MEARUE = 20;
				}

			}
			InitLine();
			System.out.println("MEARUE =" + MEARUE);
		}

	}

	@Override
	protected void pointerDragged(int x, int y) {

	}

	@Override
	protected void pointerPressed(int x, int y) {

		System.out.println("gameStatus =" + gameStatus);

		poiX = x;
		poiY = y;
		if (gameStatus == 20) {

			// Statuses 20, 21 and 22 share one centred button, 30 px above the bottom. Each tap
			// moves to the next status.
			if (setPointer(x, y, (SCREEN_W - queding.getWidth()) / 2, SCREEN_H - queding.getHeight() - 30,
					queding.getWidth(), queding.getHeight())) {

				gameStatus = 21;

			}
		} else if (gameStatus == 21) {
			if (setPointer(x, y, (SCREEN_W - queding.getWidth()) / 2, SCREEN_H - queding.getHeight() - 30,
					queding.getWidth(), queding.getHeight())) {
				
				gameStatus = 22;

			}
		} else if (gameStatus == 22) {

			if (setPointer(x, y, (SCREEN_W - queding.getWidth()) / 2, SCREEN_H - queding.getHeight() - 30,
					queding.getWidth(), queding.getHeight())) {

				CCanvas._kld = true;
				iap_sendsim(str0, str_GamePay0, 0);
				player_aim_j = 1;
			}
			// Top-left 100x50 area; it can match on the same tap as the button above.
			if (setPointer(x, y, 0, 0, 100, 50)) {

				player_aim_p = 1;

			}
		} else {
			// A soft-key corner counts only while its flag is set, and the flag is cleared so one
			// tap sends one key.
			if (setPointer(x, y, 0, SCREEN_H - 40, 40, 40) && SoftLeft == true) {
				keyPressed(-6);
				SoftLeft = false;
				System.out.println("11122");

			} else if (setPointer(x, y, SCREEN_W - 40, SCREEN_H - 40, 40, 40) && SoftRight == true) {

				keyPressed(-7);
				SoftRight = false;
			}
			// These checks are not chained with else. A key sent above may change gameStatus, and
			// a later block can then react to the same tap.
			if (gameStatus == is_pause) {
				if (setPointer(x, y, 82, 232, 156, 74)) {
					keyPressed(-7);
				}

			}

			if (gameStatus == 101) {

				if (setPointer(x, y, 0, 0, 80, 80)) {

					keyPressed(-7);
				}
			}
			if (gameStatus == 17) {

				if (setPointer(x, y, 0, 0, SCREEN_W, SCREEN_H)) {

					keyPressed(-5);
				}
			}
			if (gameStatus == 16) {
				if (setPointer(x, y, 0, 0, SCREEN_W, SCREEN_H)) {

					keyPressed(-5);
				}
			}
			if (gameStatus == 1) {
				if (setPointer(x, y, 214, 243, 61, 58)) {

					keyPressed(-4);
				}
				if (setPointer(x, y, 58, 243, 61, 58)) {

					keyPressed(-3);
				}
			}
			if (gameStatus == 3) {

				if (isTitle) {
					point_newtutle(x, y);
				} else if (mState == 0) {
					qyhelp.pointerPressed(x, y);
					if (setPointer(x, y, 0, 0, 80, 80)) {

						keyPressed(-7);
					}

				}
			}
			if (gameStatus == 14) {

				if (setPointer(x, y, 0, 0, SCREEN_W, SCREEN_H)) {

					keyPressed(-5);
				}
			}
			if (gameStatus == 4) {
				if (isMenu) {
					pointspm(x, y);
				} else if (mState == 0) {
					qyhelp.pointerPressed(x, y);
					if (setPointer(x, y, 0, 0, 80, 80)) {

						keyPressed(-7);
					}
				}

			}

			if (gameStatus == 6) {

				if (setPointer(x, y, SCREEN_W - 80, 0, 80, 29)) {

					keyPressed(-6);
					SoftLeft = false;
					savepoi = false;
					PressedX = -1;
					PressedY = -1;
					// The return keeps this same tap from being handled again by a later status
					// block.
					return;
				} else if (setPointer(x, y, 260, 420, 60, 60)) {
					if (is_demo == false) {
						old_gStatus = gameStatus;
						gameStatus = 91;
						// Returning stops the status-91 block below from reading this tap as a
						// shop press.
						return;
					}
				} else if (setPointer(x, y, 0, 0, 320, 480)) {
					point_x = x;
					point_y = y;
					point_k = 1;
				}

			}

			if (gameStatus == 91) {

				if (setPointer(x, y, 240, 400, 80, 80)) {

					gameStatus = old_gStatus;

				} else if (setPointer(x, y, 25, 130, 117, 178)) {

					// A tap on the left item buys only when it is already selected (gshopk 0) and
					// glife is not 9. The tap then selects it.
					if (gshopk == 0 && glife != 9) {

						iap_sendsim(str1, str_GamePay1, 1);
					}
					gshopk = 0;
				} else if (setPointer(x, y, 185, 130, 117, 178)) {

					// The right item needs a first tap to select it (gshopk 1). A second tap buys
					// it.
					if (gshopk == 1) {

						iap_sendsim(str2, str_GamePay2, 2);
					}
					gshopk = 1;
				}
			}
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		point_k = 0;
		if (mState == 0 && qyhelp != null) {
			qyhelp.pointerReleased(x, y);
		}
		poiX = -1;
		poiY = -1;
		if (setPointer(x, y, 0, SCREEN_H - 40, 40, 40) && SoftLeft == true) {
			keyReleased(-6);
			System.out.println("\u91ca\u653e\u786e\u5b9a");

		} else if (setPointer(x, y, SCREEN_W - 40, SCREEN_H - 40, 40, 40)
				&& SoftRight == true) {

			keyReleased(-7);
			System.out.println("\u91ca\u653e\u53d6\u6d88");
		}
		// Both soft-key flags are cleared on every release, whether or not a corner was hit.
		SoftLeft = false;
		SoftRight = false;
	}

	@Override
	protected void keyPressed(int keyCode) {
		// On the title screen the right soft key opens the exit dialog instead of being stored.
		if (gameStatus == 3 && isTitle && keyCode == -7) {
			MeteoroidActivity.instance.showExit();
		} else if (gameStatus == 6 && keyCode == -7) {

			// In status 6 the right soft key is handled as the left one.
			keyPressed(-6);
		} else {

			keyPrCode = keyCode;
			gameKeyPrCode = getGameAction(keyCode);
			isPressed = true;

			// Resuming from pause restores the saved status. Background music restarts only if
			// volume is on and it is not already playing.
			if (gameStatus == is_pause && isKeyPrCode(-7)) {
				gameStatus = oldgameStatus;
				isPressed = false;

				if (oldgameStatus == 3) {
					if (mState != 0 && mState != 1 && mState != 2 && mState != 5) {
						isTitle = true;
					}
				}
				if (backMusic.vol > 0 && !backMusic.bass_playing) {

					isMusic = true;

					backMusic.bass_fixFlashBug();

					if (gameStatus == 1 || gameStatus == 3
							|| gameStatus == 13) {
						musicIndex = 0;
						backMusic.bass_play(musicIndex);
					} else if (gameStatus == 4 || gameStatus == 6
							|| gameStatus == 5 || gameStatus == 10
							|| gameStatus == 9 || gameStatus == 12) {
						musicIndex = 1;
						backMusic.bass_play(musicIndex);
					}

				}

				clearKeyCode();

			}
		}

	}

	@Override
	protected void keyReleased(int keyCode) {
		int reKeyCode = getGameAction(keyCode);

		// The key counts as released if either its game action or its raw code matches the pressed
		// one.
		if (reKeyCode == gameKeyPrCode) {
			isPressed = false;
			gameKeyPrCode = 0;
			keyPrCode = 0;
		} else if (keyPrCode == keyCode) {
			isPressed = false;
			gameKeyPrCode = 0;
			keyPrCode = 0;
		}

	}

	public static boolean isKeyPrCode(int key) {

		// Directions are matched by game action first. After that, soft keys, 0, 1 and FIRE are
		// matched by raw code or action.
		switch (gameKeyPrCode) {
		case Canvas.UP:
			if (key == Canvas.UP) {
				return true;
			}
			break;
		case Canvas.DOWN:
			if (key == Canvas.DOWN) {
				return true;
			}
			break;
		case Canvas.LEFT:
			if (key == Canvas.LEFT) {
				return true;
			}
			break;
		case Canvas.RIGHT:
			if (key == Canvas.RIGHT) {
				return true;
			}
			break;

		}

		if (isKeyLeftSOFT(keyPrCode)) {

			return isKeyLeftSOFT(key);

		} else if (isKeyRightSOFT(keyPrCode)) {

			return isKeyRightSOFT(key);

		} else if (keyPrCode == Canvas.KEY_NUM0) {

			return key == Canvas.KEY_NUM0;

		} else if (keyPrCode == Canvas.KEY_NUM1) {

			return key == Canvas.KEY_NUM1;

		} else if (gameKeyPrCode == Canvas.FIRE) {

			return key == Canvas.FIRE;
		}

		return false;

	}

	public static boolean isKeyLeftSOFT(int keyCode) {

		if (keyCode == -6) {

			return true;
		} else {
			// Accepts -6 or ±21 as the left soft key.
			keyCode = keyCode < 0 ? -keyCode : keyCode;

			if (keyCode == 21) {

				return true;
			} else {

				return false;
			}
		}
	}

	public static boolean isKeyRightSOFT(int keyCode) {
		if (keyCode == -7) {

			return true;
		} else {
			// Accepts -7 or ±22 as the right soft key.
			keyCode = keyCode < 0 ? -keyCode : keyCode;

			if (keyCode == 22) {

				return true;
			} else {

				return false;
			}
		}

	}

	/**
	 * For 0 <= m < n every type yields a value in [m, n). For example random(2, 0, 5) gives 0..4.
	 * Returns 0 when n <= 0. If n equals m, the modulo divides by zero and throws.
	 */
	public static int random(int types, int m, int n) {

		int q = 0;

		if (((n > 0 ? 0 : 1) & (n <= 0 ? 1 : 0)) == 0) {

			q = 0;

			int toN = n;
			int i = 0;
			// The unsigned shift makes i non-negative.
			i = random.nextInt() >>> 1;

			switch (types) {
			case 0:

				q = (i % (toN - m)) + m;
				break;
			case 1:
				// With m=2, n=5 this gives -4..-2, which the final abs turns into 2..4.
				q = (-i % (toN - m)) - m;

				break;
			case 2:

				int j = random.nextInt();

				if (j < 0) {
					q = (j % (toN - m)) - m;
				} else {
					q = (j % (toN - m)) + m;
				}
				break;
			case 3:
				// One draw picks the sign and a second draw supplies the value.
				if (random.nextInt() < 0) {
					q = (random.nextInt() % (toN - m)) - m;
				} else {
					q = (random.nextInt() % (toN - m)) + m;
				}
				break;

			}

			if (q < 0) {
				q = -q;
			}

		}
		return q;
	}

	/**
	 * Caches each image by path and keeps a use count. ".png" is appended to the path. On failure
	 * it returns null and caches nothing, so a later call retries.
	 */
	public static Image createImage(String path) {
		Image image = null;
		try {
			if (!resImages.containsKey(path)) {
				image = Image.createImage(path + ".png");
				resImages.put(path, image);
				Byte num = new Byte((byte) 1);
				resNums.put(path, num);
			} else {
				image = (Image) resImages.get(path);
				Byte num = (Byte) resNums.get(path);
				num++;
				// The count is stored as a byte and wraps after 127 uses.
				num = new Byte((byte) num);
				resNums.put(path, num);
			}

		} catch (IOException e) {
			System.out.println("LoadImage Err:" + path);
		}
		return image;
	}

	/**
	 * Drops the entry whatever its use count is.
	 */
	public static void removeImage(String path) {

		resImages.remove(path);
		resNums.remove(path);
	}

	public static Image createRESImage(String path) {
		try {
			DataInputStream in = new DataInputStream(
					DeviceManager.device.getResourceAsStream(path));
			int flg = 1;
			int length = in.available();
			byte[] data = new byte[length];
			in.read(data);
			// Swap the two halves back and undo the rising offsets on the first and last 14 bytes.
			int num = length >> 1;
			byte[] b1 = new byte[length];
			System.arraycopy(data, 0, b1, 0, length);
			System.arraycopy(b1, num, data, 0, num);
			System.arraycopy(b1, 0, data, num, num);
			for (int i = 0; i < 14; i++) {
				data[i] = (byte) (data[i] - flg);
				flg++;
			}
			for (int i = length - 14; i < length; i++) {
				data[i] = (byte) (data[i] - flg);
				flg++;
			}
			in.close();
			b1 = null;
			return Image.createImage(data, 0, data.length);
		} catch (IOException e) {
			System.out.println("LoadImage ERR!!!");
			return null;
		}

	}

	public static void drawImage(Graphics g, Image img, int x, int y,
			int anchor) {
		g.drawImage(img, x, y, anchor);

	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w,
			int h, int tran, int dx, int dy, int anchor) {

		g.drawRegion(img, sx, sy, w, h, tran, dx, dy, anchor);

	}

	public void drawLoadMap(Graphics g, boolean isPase) {
		// Each call runs one loading step, so the bar can redraw between steps. After step 5 the
		// counter wraps back to 0.
		DrawLoadBar(g, loadMNum, 5);
		if (!isPase) {
			switch (loadMNum) {
			case 0:
				loadMNum = 1;
				if (img_map1 == null) {

					// One map image per id below drawMap_id, named "/1-1", "/2-1" and so on. The
					// array is kept if it already exists.
					img_map1 = new Image[drawMap_id];
					for (int i = 0; i < img_map1.length; i++) {
						img_map1[i] = createImage("/" + (1 + i) + "-1");
					}
				}

				break;
			case 1:
				loadMNum = 2;

				imgBigMap = createImage("/map0");

				break;
			case 2:
				loadMNum = 3;
				ImgSpeakxl1 = createImage("/tx1");

				break;
			case 3:
				loadMNum = 4;
				if (img_map2 == null) {
					img_map2 = new Image[3];
					for (int i = 0; i < img_map2.length; i++) {
						img_map2[i] = createImage("/" + (drawMap_id + 1) + "-"
								+ (1 + i));
					}
				}
				break;
			case 4:

				loadMNum = 5;

				mapImage = new Image[8];
				for (int i = 0; i < 8; i++) {
					mapImage[i] = createImage("/" + (i + 1) + "-3");
				}
				break;
			case 5:
				loadMNum = 0;
				ImgSpeakxl2 = createImage("/tx2");

				removeImage("/l1");
				 loadImg1 = null;
				removeImage("/l2");
				 loadImg2 = null;

				System.gc();

				waitAnyTime(50);
				break;
			}
		}

	}

	public void drawLoadRES(Graphics g, boolean isPase) {
		DrawLoadBar(g, loadNum, 8);
		if (!isPase) {

			switch (loadNum) {
			case 0:
				loadNum = 1;

				// Picks one of "/b0" to "/b4".
				backName = "/b" + random(2, 0, 5);
				backImage = createImage(backName);

				Q_x = createImage("/d1");
				Q_y = createImage("/d2");

				break;
			case 1:
				loadNum = 2;

				paoImages = new Image[8];
				for (int i = 0; i < 8; i++) {
					paoImages[i] = createImage("/p" + (i));
				}

				readyMusic = new Music();
				readyMusic.bass_wFixFlashBug();

				readyMusic.InitWPlayer(0);
				break;
			case 2:
				loadNum = 3;
				// Starts the aim line at the launcher, (160, 470) on a 320x480 screen.
				lineLastX_FP = MathFP.toFP(SCREEN_W >> 1);
				lineLastY_FP = MathFP.toFP(SCREEN_H - 10);

				if (selSLUI == 1) {

					// With selSLUI 1 the saved record is loaded at most once. isLoadRes blocks a
					// reload on later passes.
					if (isSave && !isLoadRes) {
						nextPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
								(SCREEN_W >> 1) + 90, SCREEN_H - 20);

						endPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
								(SCREEN_W >> 1) - 10, SCREEN_H - 20);

						LoadRecord(selSLUI);
						isLoadRes = true;
					}
				} else {
					InitPao(0);

					nextPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
							(SCREEN_W >> 1) + 90, SCREEN_H - 20);

					endPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
							(SCREEN_W >> 1) - 10, SCREEN_H - 20);

				}

				InitLine();

				break;
			case 3:
				loadNum = 4;

				gouImg = createImage("/v");

				rectImgs = new Image[6];

				rectImgs[0] = createImage("/k1");

				rectImgs[1] = createImage("/rect3");

				break;
			case 4:
				loadNum = 5;

				rectImgs[2] = createImage("/s0");
				rectImgs[3] = createImage("/s1");
				rectImgs[4] = createImage("/f0");
				rectImgs[5] = createImage("/f1");

				break;
			case 5:
				loadNum = 6;
				spirte0Imgs = new Image[3];

				spirte0Imgs[0] = createImage("/s0_0");
				spirte0Imgs[1] = createImage("/s0_1");
				spirte0Imgs[2] = createImage("/s0_2");

				spirte1Imgs = new Image[3];

				spirte1Imgs[0] = createImage("/s1_0");
				spirte1Imgs[1] = createImage("/s1_1");
				spirte1Imgs[2] = createImage("/s1_2");

				break;
			case 6:
				loadNum = 7;
				mImgs = createImage("/k0");

				break;
			case 7:
				loadNum = 8;

				// mSize copies of each sound are built. The arrays are sized before this step
				// runs.
				outMusic = new Music[mSize];
				okMusic = new Music[mSize];

				for (int i = 0; i < mSize; i++) {

					outMusic[i] = new Music();
					outMusic[i].bass_wFixFlashBug();
					outMusic[i].InitWPlayer(1);

					okMusic[i] = new Music();
					okMusic[i].bass_wFixFlashBug();
					okMusic[i].InitWPlayer(2);
				}
				break;
			case 8:
				loadNum = 0;

				remMusic = new Music[mSize];
				fanTanMusic = new Music[mSize];

				for (int i = 0; i < mSize; i++) {
					remMusic[i] = new Music();
					remMusic[i].bass_wFixFlashBug();
					remMusic[i].InitWPlayer(3);

					fanTanMusic[i] = new Music();
					fanTanMusic[i].bass_wFixFlashBug();
					fanTanMusic[i].InitWPlayer(4);
				}

				// The loading-screen images are released once the last step finishes.
				removeImage("/l0");
				loadImg0 = null;
				removeImage("/l1");
				loadImg1 = null;
				removeImage("/l2");
				loadImg2 = null;

				removeImage("/l3");
				loadImg3 = null;

				System.gc();

				waitAnyTime(50);
				break;
			}
		}
	}

}
