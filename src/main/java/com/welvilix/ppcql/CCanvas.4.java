package com.welvilix.ppcql;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas. drawGame is a state machine keyed on the static gameStatus. Throughout it, key
 * -6 or 8 confirms and -7 cancels or goes back.
 */
public class CCanvas extends Canvas implements Runnable {

	// 演示版标志
	public static boolean is_demo = false;

	// 启动log时间
	public static int logtime;

	// 游戏-画布属性(主屏)
	public static short SCREEN_W = 320;
	public static short SCREEN_H = 480;

	// 游戏-屏幕视觉效果
	public static short INTERVAL = 40;
	public static int SCREEN_TIME = 1000;
	public static short SCREEN_MEASURE = 10;
	public static byte GS_SS_TYPE = 1;
	
	// 游戏-状态属性
	public static byte old_gStatus;
	public static byte gameStatus = 3;
	public static int LEVEL = 1;
	
	// 游戏-全局背景颜色
	public static int argb = CCanvas.A * 0x1000000 + CCanvas.RGB_R * 0x010000 + CCanvas.RGB_G * 0x100 + CCanvas.RGB_B;

	// 游戏-字体
	static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static int glife = 1;
	public static int currentLevel_k = 0;
	public static int gshopk = 0;
	public static int player_aim_p = 0;
	public static int player_aim_f = 0;
	public static int player_aim_j = 0;

	// 游戏-主菜单控制容器（主菜单）
	public static byte mState = -1;
	public static boolean SoftLeft = false;
	public static boolean SoftRight = false;

	// 游戏-音乐
	public static boolean isMusic = true;
	public static Music backMusic = new Music();
	public static byte musicIndex = 0;

	public Image bg1, bg2, bg3;
	public Image img_map1[], img_map2[];
	public byte old_Map_id;

	// 剧情字符组
	public String storyString[];
	public int story_id;
	public int strMapid_i;
	public int strmap_id;

	public byte selSLUI = 1;
	// 游戏运行状态
	public boolean is_Running = true;
	public Image backImage = null;
	public Image[] mapImage = null;
	
	public boolean IsDraw;
	public Image shop_bg, shop_k;

	// 主菜单剧情部分--是否存档成功
	public boolean isGameSave;

	public boolean isDrawGQ;
	public byte drawMap_id;

	public Image ImgSpeakxl1;

	public byte infoID;
	
	public boolean isTitle, isMenu, isInitTitle;
	public Image[] qiImgs;
	String[][] str_Map;
	public byte DAO_LEVEL;

	public byte s0ID, s1ID, delay0, delay1;

	// 开场画面部分--加载
	public int loadNum;
	public Music readyMusic;
	public byte loadMNum;
	public Image loadImg0, loadImg3;

	// 游戏-购买
	public byte money;
	public String strExit;

	public SMS opBUY;
	public SMS lostBUY;

	public Image queding, jixu, qux;
	
	public void drawGame(Graphics g) 
	{
		// A pending player_aim_p request overrides whatever state is active. It returns to the
		// title screen on this frame and skips the switch entirely.
		if (player_aim_p == 1) {
			gameStatus = 3;
			isInitTitle = false;
			clearKeyCode();
			SoftLeft = false;
			SoftRight = false;
			player_aim_f = 1;
			player_aim_p = 0;

			levelrms();

			mState = -1;
		} else {
			switch (gameStatus) {
			case 1: 
				if (is_demo) {
					isMusic = true;
					// gameStatus is 1 here, so title track 0 is the one played.
					if (gameStatus == 1 || gameStatus == 3) {
						musicIndex = 0;
						backMusic.bass_play(musicIndex);
					} else if (gameStatus == 4) {
						musicIndex = 1;
						backMusic.bass_play(musicIndex);
					}
					// 进入游戏
					loadNum = 0;
					isTitle = true;
					gameStatus = 3;
					SoftLeft = false;
					SoftRight = false;
					mState = -1;
					System.gc();
					waitAnyTime(10);
				} else {
					// logtime is static and capped at 50, so it is never reset here. If state 1 is
					// entered again after 40 frames, it jumps straight to the title.
					if (logtime < 50)
						logtime++;
					// For the first 40 frames the screen is filled white. At frame 40 the title
					// music starts and the state moves to 3.
					if (logtime < 20) {
						g.setColor(0xFFFFFF);
						g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
						g.fillRect(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					} else if (logtime < 40 && logtime >= 20) {
						g.setColor(0xFFFFFF);
						g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
						g.fillRect(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					}
					if (logtime >= 40) {
						isMusic = true;
						if (gameStatus == 1 || gameStatus == 3) {
							musicIndex = 0;
							backMusic.bass_play(musicIndex);
						} else if (gameStatus == 4) {
							musicIndex = 1;
							backMusic.bass_play(musicIndex);
						}
						// 进入游戏
						loadNum = 0;
						isTitle = true;
						gameStatus = 3;
						SoftLeft = false;
						SoftRight = false;
						mState = -1;
						System.gc();
						waitAnyTime(10);
					}
				}
				break;
			
			case 2:
				gameStatus = 3;
				SoftLeft = false;
				SoftRight = false;
				mState = -1;
				break;

			case 3:
				drawTitle(g);
				drawMenu(g);	
				break;
				
			case 4:
				if(qiImgs==null)
				{
					qiImgs=new Image[2];
					qiImgs[0]=createImage("/q0");
					qiImgs[1]=createImage("/q1");
				}
				Initnewpaint();
				draw(g);
				if (isMenu)
					drawSupMenu(g);
				else
					drawMenu(g);
				drawQi(g);
				break;
				
			case 5:
				drawLoadRES(g, false);
				// Waits for the loader to count loadNum down to 0 before leaving the loading
				// screen.
				if (loadNum == 0) {
					if (isMusic) {
						musicIndex = 1;
						// The in-game track is restarted only when it differs from the last one
						// played, so it does not restart on every load.
						backMusic.bass_fixFlashBug();
						if (!(backMusic.bass_last == musicIndex)) {
							backMusic.bass_play(musicIndex);
						}
					}

					if (IsDraw)
						gameStatus = 101;
					else
						gameStatus = 8;

					GS_SS_TYPE = 1;
					selSLUI = 1;
					s0ID = 00;
					delay0 = 30;
					s1ID = 00;
					delay1 = 50;
					// Each block of five levels shares one DAO_LEVEL: 1-5 gives 1, 6-10 gives 2,
					// and 12 gives 3. A LEVEL above 40 leaves the previous value.
					if(LEVEL <= 5)
						DAO_LEVEL = 1;
					else if(LEVEL <= 10)
						DAO_LEVEL = 2;
					else if(LEVEL <= 15)
						DAO_LEVEL = 3;
					else if(LEVEL <= 20)
						DAO_LEVEL = 4;
					else if(LEVEL <= 25)
						DAO_LEVEL = 5;
					else if(LEVEL <= 30)
						DAO_LEVEL = 6;
					else if(LEVEL <= 35)
						DAO_LEVEL = 7;
					else if(LEVEL <= 40)
						DAO_LEVEL = 8;
				}
				break;
				
			case 6:
				draw(g);
				break;
				
			case 8:
				draw(g);
				// Screenshots returns true once the transition has finished. Clearing GS_SS_TYPE
				// then stops it from replaying when play (state 6) resumes.
				if (Screenshots(g, GS_SS_TYPE, 0, 0, SCREEN_W, SCREEN_H,
						SCREEN_MEASURE, SCREEN_TIME, INTERVAL)) {
					readyMusic.bass_wPlayer();
					GS_SS_TYPE = 0;
					gameStatus = 6;
				}
				break;

			case 9:
				levelrms();
				if (currentLevel_k == 1) {
					drawImage(g, backImage, 0, 0, 0);
					drawInfoImg(g, "恭喜您挑战成功", "是否存档？");
					if (isGameSave) {
						drawOkImage(true);
						drawInfoImg(g, "游戏保存成功！");
						if (isKeyPrCode(-6) || isKeyPrCode(8)
								|| setPointer(getX(), getY(), 0, 0, SCREEN_W,
										SCREEN_H)) {
							gameStatus = 15;
							isGameSave = false;
							GameDispose();
						}
						System.out.println("1111111");
					} else {
						drawOkImage(true);
						drawExitImage(true);
						if (isKeyPrCode(-6) || isKeyPrCode(8)) {
							// Confirm is acted on only when LEVEL is the first level of a
							// five-level block. There NextMap moves to a new map and story, and on
							// other levels confirm does nothing.
							if (LEVEL == 6 || LEVEL == 11 || LEVEL == 16
									|| LEVEL == 21 || LEVEL == 26
									|| LEVEL == 31 || LEVEL == 36) {
								NextMap(g);
								SaveRecord(selSLUI);
								isGameSave = true;
							}
						} else if (isKeyPrCode(-7)) {
							NextMap(g);
							gameStatus = 15;
							GameDispose();
						}
					}
					clearKeyCode();
				} else {
					drawImage(g, backImage, 0, 0, 0);
					// currentLevel_k is not 1 in this branch, so player_aim_j alone decides. Zero
					// goes to state 20.
					if (currentLevel_k == 1 || player_aim_j != 0) {
						drawInfoImg(g, "恭喜您挑战成功", "点击确定进入下一关卡");
						drawOkImage(true);
						if (isKeyPrCode(-6) || isKeyPrCode(8)) {
							if (LEVEL == 6 || LEVEL == 11 || LEVEL == 16
									|| LEVEL == 21 || LEVEL == 26
									|| LEVEL == 31 || LEVEL == 36) {
								NextMap(g);
								gameStatus = 15;
								GameDispose();
							}
						}
						clearKeyCode();
					} else {
						gameStatus = 20;
					}
				}
				break;
				
			case 10:
				draw(g);
				if (!is_demo) {
					drawInfoImg(g, "很遗憾，闯关失败", "是否进入商城购买复活？");
					drawExitImage(true);
					drawOkImage(true);
					if (isKeyPrCode(-6) || isKeyPrCode(8)) {
						// 商店
						old_gStatus = 6;
						gameStatus = 91;
						gshopk = 1;
					}
					if (isKeyPrCode(-7)) {
						gameStatus = 3;
						SoftLeft = false;
						SoftRight = false;
						mState = -1;
						isInitTitle = false;
						GameDispose();
						mState = -1;
						clearKeyCode();
					}
				} else {
					drawInfoImg(g, "很遗憾，闯关失败", "点击确定返回菜单");
					drawOkImage(true);
					if (isKeyPrCode(-6) || isKeyPrCode(8)) {
						gameStatus = 3;
						SoftLeft = false;
						SoftRight = false;
						mState = -1;
						isInitTitle = false;
						GameDispose();
						mState = -1;
						clearKeyCode();
					}
				}

				break;
				
			case 12:
				drawQueren(g);
				if (isKeyPrCode(-6)) {
					if (isMusic) {
						musicIndex = 0;
						if (!(backMusic.bass_last == musicIndex)) {
							backMusic.bass_play(musicIndex);
						}
					}
					mState = -1;
					isTitle = true;
					SoftLeft = false;
					SoftRight = false;
					gameStatus = 3;
					mState = -1;
					GameDispose();
					isInitTitle = false;
				} else if (isKeyPrCode(-7)) {
					gameStatus = 4;
				}
				clearKeyCode();
				break;
				
			case 13:
				drawExitGame(g);
				if (isKeyPrCode(-6)) {
					is_Running = false;
				} else if (isKeyPrCode(-7)) {
					isTitle = true;
					gameStatus = 3;
					SoftLeft = false;
					SoftRight = false;
					mState = -1;
				}
				// isTitle and isMenu end up true only when cancel has sent the game back to the
				// title.
				isTitle = false;
				isMenu = false;
				if (gameStatus == 3) {
					isTitle = true;
					isMenu = true;
				}
				clearKeyCode();
				break;
				
			case 14:
				drawBigMap(g);
				// The first confirm only sets isDrawGQ. The second confirm releases the map images
				// and starts loading (5). img_map1 and img_map2 must be non-null by then.
				if (isKeyPrCode(-6) || isKeyPrCode(8)) {
					if (isDrawGQ) {
						isDrawGQ = false;
						GS_SS_TYPE = 1;
						gameStatus = 5;
						int i;
						// Image keys are removed by the same names used to create them, like
						// "/3-1" or "/2-3". The loops must cover every name loaded for the current
						// drawMap_id.
						removeImage("/map0");
						for (i = 0; i < img_map1.length; i++)
							removeImage("/"+(i+1)+"-1");
						img_map1=null;
						for (i = 0; i < img_map2.length; i++)
							removeImage("/"+(drawMap_id + 1)+"-"+(i+1));
						img_map2=null;
						for (i = 0; i < 8; i++)
							removeImage("/"+(i+1)+"-3");
						mapImage=null;
						ImgSpeakxl1=null;
						removeImage("/tx1");
						removeImage("/tx2");
						System.gc();
						
					} else
						isDrawGQ = true;
				}
				clearKeyCode();
				break;
				
			case 15:
				drawLoadMap(g, false);
				// loadMNum reaching 0 means the map load is done. The story for drawMap_id is then
				// wrapped to 200 px.
				if (loadMNum == 0) {
					// 取剧情字符串
					infoID = -1;
					old_Map_id = drawMap_id;
					strMapid_i = 0;
					story_id = 0;
					strmap_id = drawMap_id;
					storyString = parseTxt(str_Map[strmap_id][strMapid_i],
							200, g.getFont(), '\n');
					gameStatus = 16;
				}
				clearKeyCode();
				break;
				
			case 16:
				drawStrInfo(g);
				if (isKeyPrCode(-6) || isKeyPrCode(8)) {
					// 读剧情
					strMapid_i = 0;
					story_id = 0;
					strmap_id = drawMap_id;
					gameStatus = 17;
					storyString = parseTxt(str_Map[strmap_id][strMapid_i],
							200, g.getFont(), '\n');
					// The loading-screen images are no longer needed once the story starts, so
					// they are freed before the dialogue.
					removeImage("/l0");
					loadImg0 = null;
					removeImage("/l3");
					loadImg3 = null;
					System.gc();
					waitAnyTime(20);
				}
				clearKeyCode();
				break;
				
			case 17:
				drawDuihua(g);
				clearKeyCode();
				break;
				
			case 18:
				drawImage(g, backImage, 0, 0, 0);
				drawInfoImg(g, "恭喜您已通关", "触摸屏幕返回");
				if (setPointer(getX(), getY(), 0, 0, SCREEN_W, SCREEN_H)) {
					gameStatus = 3;
					isInitTitle = false;
					SoftLeft = false;
					SoftRight = false;
					GameDispose();
					mState = -1;
					clearKeyCode();
				}
				break;
				
			case 19:
				draw(g);
				if (isGameSave) {
					levelrms();
					if (currentLevel_k == 1) {
						drawInfoImg(g, "游戏保存成功！");
					}
					if (isKeyPrCode(-6) || isKeyPrCode(8)
							|| setPointer(getX(), getY(), 0, 0, SCREEN_W,
									SCREEN_H)) {

						gameStatus = 15;
						isGameSave = false;
						GameDispose();
					}
				} else {

					drawSaveGame(g);
					if (isKeyPrCode(-6)) {
						levelrms();
						if (currentLevel_k == 1) {
							SaveRecord(selSLUI);
							isGameSave = true;
						} else {
							gameStatus = 15;
							GameDispose();
						}
					} else if (isKeyPrCode(-7)) {
						gameStatus = 15;
						GameDispose();
					}
				}

				clearKeyCode();
				break;
				
			case 20:
				if (bg1 == null)
					bg1 = createImage("/bg1");
				g.drawImage(bg1, 0, 0, 0);
				g.drawImage(jixu,(SCREEN_W - queding.getWidth()) / 2, SCREEN_H- queding.getHeight() - 30, 0);
				break;
				
			case 21:
				if (bg2 == null)
					bg2 = createImage("/bg2");
				g.drawImage(bg2, 0, 0, 0);
				g.drawImage(jixu,(SCREEN_W - queding.getWidth()) / 2, SCREEN_H- queding.getHeight() - 30, 0);
				break;
				
			case 22:
				if (bg3 == null)
					bg3 = createImage("/bg3");
				g.drawImage(bg3, 0, 0, 0);
				g.drawImage(queding,
						(SCREEN_W - queding.getWidth()) / 2, SCREEN_H
								- queding.getHeight() - 30, 0);
				g.drawImage(qux, 0, 0, 0);
				break;
			
			case 91:
				try {
					if (shop_bg == null)
						shop_bg = Image.createImage("/shop_bg.png");
					if (shop_k == null)
						shop_k = Image.createImage("/shop_k.png");
				} catch (Exception e) {
				}
				g.drawImage(shop_bg, 0, 0, 0);
				switch (gshopk) {
				case 0:
					g.drawImage(shop_k, 25, 130, 0);
					// glife of 9 means the extra-life purchase has already been made.
					if (glife == 9)
						drawRString(g, "已购买", 160, 390, 0xFFFF00, 0xCC8F33, 17);
					else 
						drawRString(g, "玩家初始生命条数+1", 160, 390, 0xFFFF00, 0xCC8F33, 17);
					break;
				case 1:
					g.drawImage(shop_k, 185, 130, 0);
					drawRString(g, "可获得1个死亡复活道具", 160, 390, 0xFFFF00, 0xCC8F33, 17);
					break;
				}
				break;
				
			case 99:
				draw(g);
				drawSMS(g, 0, 0, SCREEN_W, SCREEN_H, null, SCREEN_W, SCREEN_H,
						opBUY.strDes, opBUY.hasSendNum, money);
				break;
			case 100:
				draw(g);
				drawBackRect1(g);
				drawSMS(g, 0, 0, SCREEN_W, SCREEN_H, null, SCREEN_W, SCREEN_H,
						lostBUY.strDes, lostBUY.hasSendNum, lostBUY.needSendNum);
				break;
			case 101:
				// A one-frame pass-through that clears IsDraw, so the next load goes directly to
				// state 8.
				IsDraw = false;
				gameStatus = 8;
				break;
			case 103:
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				Tools.drawAlphaRect(g, argb, 0, 0, SCREEN_W, SCREEN_H, false);
				draw(g);
				drawBackRect1(g);
				g.setColor(0xFFFFFF);
				drawRString(g, "激活成功", SCREEN_W>>1, SCREEN_H>>1, 0xFFFF00, 0xCC8F33, 17);
				drawOkImage(true);
				if (isKeyPrCode(-6) || isKeyPrCode(8)) {
					gameStatus = 6;
				}
				clearKeyCode();
				break;
			case 104:
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				Tools.drawAlphaRect(g, argb, 0, 0, SCREEN_W, SCREEN_H, false);
				draw(g);
				drawBackRectImg(g);
				g.setColor(0xFFFFFF);
				drawRString(g, "发送失败", SCREEN_W>>1, SCREEN_H>>1, 0xFFFF00, 0xCC8F33, 17);
				drawRString(g, "重试", 3, SCREEN_H-3, 0xFFFF00, 0xCC8F33, 32|4);
				drawRString(g, "取消", SCREEN_W-3, SCREEN_H-3, 0xFFFF00, 0xCC8F33, 32|8);
				if (isKeyPrCode(-7)) {
					gameStatus = 3;
					SoftLeft = false;
					SoftRight = false;
					mState = -1;
					isTitle = true;
					isInitTitle = false;
					GameDispose();
				}
				if (isKeyPrCode(-6)) {
					// Retry goes back to the purchase screen (99). Cancel abandons the game and
					// returns to the title.
					gameStatus = 99;
				}
				clearKeyCode();
				break;

			case 110:

				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				g.setColor(0);
				g.fillRect(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				// The exit text is wrapped to the full screen width with smallFont.
				drawexit(g, CCanvas.SCREEN_W, CCanvas.SCREEN_H, parseTxt(
						strExit, CCanvas.SCREEN_W, smallFont, '\n'));
				break;
			}
		}
	}
	
	/**
	 * Sets the map and first story page for the current LEVEL. drawMap_id is (LEVEL-1)/5, so 12
	 * gives 2, one less than DAO_LEVEL. A LEVEL above 40 keeps the previous map. str_Map must have
	 * a row for each drawMap_id.
	 */
	public void NextMap(Graphics g) {
		if(LEVEL <= 5)
			drawMap_id = 0;
		else if(LEVEL <= 10)
			drawMap_id = 1;
		else if(LEVEL <= 15)
			drawMap_id = 2;
		else if(LEVEL <= 20)
			drawMap_id = 3;
		else if(LEVEL <= 25)
			drawMap_id = 4;
		else if(LEVEL <= 30)
			drawMap_id = 5;
		else if(LEVEL <= 35)
			drawMap_id = 6;
		else if(LEVEL <= 40)
			drawMap_id = 7;

		// 取剧情字符串
		old_Map_id = drawMap_id;
		strMapid_i = 0;
		story_id = 0;
		strmap_id = drawMap_id;
		storyString = parseTxt(str_Map[strmap_id][strMapid_i],
				200, g.getFont(), '\n');

		// Makes the next entry into state 8 play the screen transition again.
		GS_SS_TYPE = 1;
	}
	
}
