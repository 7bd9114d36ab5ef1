package com.welvilix.ppcql;

import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {
	private static int[] fileLength;
	private static String[] fileList;
	private static int[] fileOffset;
	// common value
	public static short SCREEN_W = 320;
	public static short SCREEN_H = 480;

	public static String RMS_NAME = "SET_PAO";

	public static byte gameStatus = 3;

	public static int LEVEL = 1; // 第几关
	
	public static int SRC_LEVEL = 1;

	public static int INTEGRAL = 0; // 分数

	public static int YAO_INTEGRAL = 3000;

	public static byte ADD_TYPE = 0;

	public static byte PAO_TYPE = 3;

	public static int ADDTIME = 12000;

	public static int CURTIME = 0;

	static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static int glife = 1;// 普通游戏模式生命数

	public static int glife_k = 0;// 保留普通模式生命数

	public static int grevive = 0;// 复活数

	public static int currentLevel_k = 0;// 关卡

	public static int player_aim_p = 0;

	public static int player_aim_j = 0;
	
	/**
	 * Packs alpha and RGB (each 0 to 255) into 0xAARRGGBB. Alpha of 128 or more overflows to a
	 * negative int, which still has the right bit pattern.
	 */
	public static int argb = CCanvas.A * 16777216 + CCanvas.RGB_R * 65536
			+ CCanvas.RGB_G * 256 + CCanvas.RGB_B;

	public static boolean _kld = false;

	public static Image okImage = null;
	public static Image exitImage = null;
	public static boolean SoftLeft = false;
	public static boolean SoftRight = false;
	static Random random = new Random(System.currentTimeMillis());

	public static boolean isMusic = true;
	public static Music backMusic = new Music();
	public static byte musicIndex = 0;
	int drawCounter;
	Image imgSmS;// 短信背景
	public Image img_pause;
	Image[] imglogo;
	public boolean issendsuc;
	public byte oldgameStatus;
	public int point_k;
	public int point_x;
	public int point_y;
	int sendAllNum;

	public String saveTime = "";

	public boolean isSave = false;

	public Font s_Font = null;
	
	public ArrayList paos = new ArrayList();

	MessageConnection messageconnection;

	public byte is_pause;

	public void drawSMS(Graphics g, int x, int y, int w, int h, Image img,
			int gameWidth, int gameHeight, String[] lines, int RMS, int money) {
		drawCounter++;
		int gameWidth1 = SCREEN_W;
		int gameHeight1 = SCREEN_H;
		g.setClip(0, 0, gameWidth1, gameHeight1);

		// 背景
		if (img != null) {
			g.drawImage(img, 0, 0, 0);
			Tools.drawAlphaRect(g, argb, x, y, w, h, false);
		} else {
			Tools.drawAlphaRect(g, argb, x, y, w, h, false);
		}

		// 文本
		g.setClip(0, 0, gameWidth1, gameHeight1 - 30);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.length; i += 1) {
			g.drawString(lines[i], gameWidth1 >> 1, smsMoveY + 10
					+ smallFont.getHeight() * i, Graphics.TOP
					| Graphics.HCENTER);
		}
		g.setClip(0, 0, gameWidth1, gameHeight1);
		// 横线
		g.drawLine(0, gameHeight1 - 30, gameWidth1, gameHeight1 - 30);
		drawOkImage(true);
		drawExitImage(true);
		imgSmS = null;
	}

	public void drawQY(Graphics g, int gameWidth, int gameHeight, String[] lines) {
		g.setColor(0xFFFFFF);
		g.setClip(0, 0, gameWidth, gameHeight - smallFont.getHeight() - 5);
		for (int i = 0; i < lines.length; i += 1) {
			g.drawString(lines[i], gameWidth >> 1, smsMoveY + 5
					+ smallFont.getHeight() * i, Graphics.TOP
					| Graphics.HCENTER);
		}
		g.setClip(0, 0, gameWidth, gameHeight);

	}

	public void drawexit(Graphics g, int gameWidth, int gameHeight,
			String[] lines) {
		drawTitle(g);
		drawBackRect1(g);
		g.setColor(0xFFFFFF);
		g.setClip(0, 0, SCREEN_W, SCREEN_H - smallFont.getHeight() - 5);
		for (int i = 0; i < lines.length; i += 1) {
			String s = lines[i];
			int x1 = SCREEN_W >> 1;
			int y1 = (SCREEN_H >> 1) + smsMoveY;
			CCanvas.drawRString(g, s, x1,
					(y1 + smallFont.getHeight() * i), 0xffff00, 0xCC8F33,
					Graphics.TOP | Graphics.HCENTER);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawOkImage(true);
		drawExitImage(true);
	}

	static int smsMoveY;

	static int lineNum;

	public final boolean keyPressUp(int kc) {
		if (isTureAnd(kc, UP) || isTureAnd(kc, 1028)) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean keyPressDown(int kc) {
		if (isTureAnd(kc, DOWN) || isTureAnd(kc, 2304)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTureAnd(int num, int num1) {
		if (num == num1) {
			return true;
		} else {
			return false;
		}
	}

	public void smsMove(int keyCode) {
		if (isKeyPrCode(UP)) {
			// smsMoveY never goes above 0, so the first line cannot scroll below its start.
			if (smsMoveY < 0) {
				smsMoveY += smallFont.getHeight();
			}
		}
		if (isKeyPrCode(DOWN)) {
			// Scrolling stops once the text bottom nears mid-screen, e.g. font height 16, 40
			// lines, height 480 gives a lower limit of -400.
			if (smsMoveY > -(lineNum * smallFont.getHeight() - (SCREEN_H >> 1)))
				smsMoveY -= smallFont.getHeight();
		}
	}

	/**
	 * An empty string returns false.
	 */
	boolean isHasA(String s) {
		char[] ch = new char[s.length()];
		boolean isFlag = false;
		for (int i = 0; i < s.length(); i++) {
			ch[i] = s.charAt(i);
			if (ch[i] == '@') {
				isFlag = true;
				break;
			}
		}
		return isFlag;
	}
	String toString;
	public boolean sendSuc(String smnph, String smmessage) {
		// Stays true only while a send is in progress.
		issendsuc = true;
		messageconnection = null;
		boolean flag = true;
		try {
			String s2 = (new StringBuilder()).append("sms://").append(smnph)
					.toString();
			messageconnection = (MessageConnection) Connector.open(s2);
			TextMessage textmessage = (TextMessage) messageconnection
					.newMessage("text");
			textmessage.setAddress(s2);
			textmessage.setPayloadText(smmessage);
			messageconnection.send(textmessage);
			sendAllNum = messageconnection.numberOfSegments(textmessage);
			if (sendAllNum > 0) {
				// Segment count times 1024, e.g. 2 segments give 2048.
				sendAllNum <<= 10;
			}
			toString = messageconnection.toString();
		} catch (Throwable _ex) {
			flag = false;
		}
		// A connection that never opened counts as a failed send; a failure while closing also
		// returns false.
		try {
			if (messageconnection != null)
				messageconnection.close();
			else
				flag = false;
		} catch (Exception e) {
			issendsuc = false;
			return false;
		}
		issendsuc = false;
		return flag;
	}

	// 读取 logo.pak 的文件索引并载入三张 logo 图片
	private void initLogo() {
		try {
			DataInputStream is = new DataInputStream(
					DeviceManager.device.getResourceAsStream("/logo.pak"));
			int fl_length = is.readShort();
			int numFiles = is.readShort();
			fileList = new String[numFiles];
			fileOffset = new int[numFiles];
			fileLength = new int[numFiles];
			for (int i = 0; i < numFiles; i++) {
				fileList[i] = is.readUTF();
				// Offsets in the table are relative to the end of the header, so the header length
				// is added to make them absolute.
				fileOffset[i] = is.readInt() + fl_length;
				fileLength[i] = is.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		imglogo = new Image[3];
		for (int i = 0; i < 3; i++) {
			try {
				// A missing entry gives null data, which throws here; the catch leaves that logo
				// slot null.
				byte[] data = getResource_ex("logo" + i + ".png");
				imglogo[i] = Image.createImage(data, 0, data.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static byte[] getResource_ex(String resourceName) throws Exception {
		byte[] bs;
		try {
			// If initLogo failed, fileList is null; the exception is caught and null is returned,
			// as it is for an unknown name.
			for (int i = 0; i < fileList.length; i++) {
				if (resourceName.equals(fileList[i])) {
					DataInputStream is = new DataInputStream(
							DeviceManager.device.getResourceAsStream("/_" + i));
					bs = new byte[fileLength[i]];
					is.readFully(bs);
					is.close();
					// 还原被改动的首字节
					bs[0] -= 8;
					return bs;
				}
			}
			return null;
		} catch (Exception e) {
			bs = null;
		}
		return bs;
	}

	public void LoadSaveTimeInfo() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RMS_NAME, true);

			byte[] data = null;
			ByteArrayInputStream byteInputStream = null;
			DataInputStream dis = null;

			// Record 1 must hold a boolean, a UTF string and a byte in this order, matching
			// InitSaveInfo. If it is missing, the exception is caught and the fields stay as they
			// were.
			data = rs.getRecord(1);
			byteInputStream = new ByteArrayInputStream(data);
			dis = new DataInputStream(byteInputStream);
			isSave = dis.readBoolean();
			String saveT = dis.readUTF();
			if (saveT.equals("")) {
				saveT = "--/-- --/--";
			}
			saveTime = saveT;
			LEVEL = dis.readByte();
			SRC_LEVEL = LEVEL;
			dis.close();
			byteInputStream.close();
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void InitSaveInfo() {

		try {
			RecordStore rs = RecordStore.openRecordStore(RMS_NAME, true);

			// The record is written only into an empty store, so it gets id 1 and is never
			// overwritten here.
			if (rs.getNumRecords() == 0) {

				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(byteOutputStream);
				dos.writeBoolean(isSave);
				dos.writeUTF(saveTime);

				dos.writeByte(LEVEL);

				byte[] recordOut = byteOutputStream.toByteArray();
				rs.addRecord(recordOut, 0, recordOut.length);
				dos.close();
				byteOutputStream.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	
	/**
	 * Always restarts from level 1 with the initial score target and timer, then builds four rows.
	 */
	public void InitPao(int level) {
		LEVEL = 1;
		INTEGRAL = 0;
		YAO_INTEGRAL = 3000;
		ADD_TYPE = 0;
		PAO_TYPE = 3;
		ADDTIME = 12000;
		CURTIME = 0;
		this.paos.removeAllElements();
		for (int i = 0; i < 4; i++) {// 初始行数
			addRowPao(false);
		}
	}

	/**
	 * Rebuilds only the four starting rows; level, score and timer keep their values.
	 */
	public void InitPao_k(int level) // 游戏初始界面4行数据
	{
		this.paos.removeAllElements();
		for (int i = 0; i < 4; i++) {// 初始行数
			addRowPao(false);
		}
	}

	// 向上添加一行
	public void addRowPao(boolean isLine) {
		int size = this.paos.getSize();
		for (int i = 0; i < size; i++) {
			Pao pao = (Pao) this.paos.getElement(i);
			// Existing bubbles move down one row height before the new row goes in at y = 30.
			pao.y += 18;
		}
		int c;
		Pao pao;
		// Rows alternate starting x of 20 and 10 with 20 pixel spacing, so every other row is
		// offset by half a bubble.
		if (ADD_TYPE == 0) {
			ADD_TYPE = 1;

			c = 20;
			for (int i = 0; i < 14; i++) {
				pao = new Pao((byte) random(2, 0, PAO_TYPE), c, 30);
				this.paos.addElement(pao);
				c += 20;
			}
		} else if (ADD_TYPE == 1) {
			ADD_TYPE = 0;
			c = 10;
			for (int i = 0; i < 14; i++) {
				pao = new Pao((byte) random(2, 0, PAO_TYPE), c, 30);
				this.paos.addElement(pao);
				c += 20;
			}
		}
		setPaoLayer();
		if (isLine) {
			InitLine();
		}
	}

	@Override
	protected void showNotify() {
			if (isMusic) {
				CCanvas.isMusic = true;
				// Statuses 6 and 4 play track 1; every other status plays track 0.
				if ((gameStatus != 6) && (gameStatus != 4)) {
					CCanvas.musicIndex = 0;
					backMusic.bass_play(CCanvas.musicIndex);
				} else {
					CCanvas.musicIndex = 1;
					backMusic.bass_play(CCanvas.musicIndex);
				}
			}
		CCanvas._kld = false;
	}

	@Override
	protected void hideNotify() {
		if (_kld) {
			backMusic.bass_stop();
		} else {
			// Leaving the canvas in status 6 moves it to 4; showNotify then picks track 1 for
			// either status.
			if (gameStatus == 6) {
				gameStatus = 4;
				 backMusic.bass_stop();
			} else {
				 backMusic.bass_stop();
			}
		}
	}

	@Override
	protected void paint(Graphics g) {
		   g.setColor(0);
		   g.setFont(s_Font);
		   g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		   
		if (gameStatus == 6) {
			if (point_k == 1) {
				// Cleared first so a stored touch is handled once: it moves the aim line and then
				// fires as key -5.
				point_k = 0;
				poiMoveLine(point_x, point_y);
				keyPressed(-5);
				System.out.println("3333333333333");
			}
		}
		// While paused, the screen under the pause image is redrawn from oldgameStatus.
		if (gameStatus == is_pause) {
			if (oldgameStatus == 1) {
				drawLOG(g);
			} else if ((oldgameStatus == 3) || (oldgameStatus == 13)) {
				drawTitle(g);
			} else if (oldgameStatus == 5) {
				drawLoadRES(g, true);
			} else if ((oldgameStatus == 14)
					|| (oldgameStatus == 17)) {
				drawBigMap(g);
			} else if (oldgameStatus == 16) {
				drawStrInfo(g);
			} else if (oldgameStatus == 15) {
				drawLoadMap(g, true);
			} else {
				draw(g);
			}
			drawBackRect1(g);
			if (exitImage == null) {
				exitImage = createImage("/exit");
			}
			if (img_pause == null) {
				img_pause = createImage("/pause");
			}
			g.drawImage(img_pause, SCREEN_W / 2, SCREEN_H / 2, 3);
		} else {
			drawGame(g);
			if (SoftLeft) {
				drawImage(g, okImage, 0, SCREEN_H - okImage.getHeight(), 0);
			}
			if (SoftRight) {
				// The exit image is placed using okImage's size, so both images are expected to be
				// the same size.
				drawImage(g, exitImage, SCREEN_W - okImage.getWidth(), SCREEN_H
						- okImage.getHeight(), 0);
			}
		}
	}

	public static void levelrms() {
		SharedPreferences.Editor sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simv", 0).edit();
		sharedata.putInt("cun_0", currentLevel_k);
		sharedata.commit();
	}

	public static void levaelread() {
		SharedPreferences sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simv", 0);
		// Defaults to 0 when nothing has been saved.
		currentLevel_k = sharedata.getInt("cun_0", 0);
	}

	public static void levelrms_k() {
		SharedPreferences.Editor sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simvk", 0).edit();
		sharedata.putInt("cun_0", glife);
		sharedata.putInt("cun_1", grevive);
		sharedata.commit();
	}

	public static void levaelread_k() {
		SharedPreferences sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simvk", 0);
		// Defaults to one life and no revives when nothing has been saved.
		glife = sharedata.getInt("cun_0", 1);
		grevive = sharedata.getInt("cun_1", 0);
	}

	public void sb(int aim_k) {
		switch (aim_k) {
		case 0:
			player_aim_p = 1;
			break;
		}
		showNotify();
		player_aim_j = 0;
	}

	/**
	 * 道具赠送
	 */
	public void cg(int level) {
		switch (level) {
		case 0:
			currentLevel_k = 1;
			levelrms();
			gameStatus = 9;
			break;
		case 1:
			glife = 2;
			glife_k = 1;
			CCanvas.levelrms_k();
			break;
		case 2:
			grevive++;
			CCanvas.levelrms_k();
			break;
		}
		showNotify();
		player_aim_j = 0;
	}
	public static int smsID;
	public void iap_sendsim(String num, String body, int smsid) {
		// Kept static so the purchase result can be matched to this id later.
		smsID = smsid;
		MainMIDlet.instance.buy(num, body);
	}
}
