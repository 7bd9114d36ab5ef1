package com.welvilix.ppcql;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable {

	public static Image[] help_k;
	public static Image img_bg;
	public static Image[] img_help;
	public static Image new_back;
	public static Image new_back_1;
	public static Image new_cun;
	public static Image new_jixh;
	public static Image[] new_sr;
	public static Image new_sundx;
	public static byte old_gStatus;
	public static QYHelp qyhelp;
	public static boolean is_demo = false;
	public static short SCREEN_W = 320;
	public static short SCREEN_H = 480;
	public static byte FONT_WIDTH = 0;
	public static byte FONT_HIGHT = 0;
	public static byte gameStatus = 3;
	public static int LEVEL = 1;
	public static int SRC_LEVEL = 1;
	public static byte PAO_TYPE = 3;
	public static int glife = 1;
	public static int glife_k = 0;
	public static int currentLevel_k = 0;
	public static int gshopk = 0;
	public static byte menuID = 0;
	public static boolean is_heng = false;
	public static String[] strMenu = {"\u64cd\u4f5c\u8bf4\u660e", "\u6e38\u620f\u89c4\u5219",
			"\u6e38\u620f\u5173\u4e8e"};
	public static boolean cunw = false;
	public static int cunw_time = 0;
	public static byte mState = -1;
	public static boolean SoftLeft = false;
	public static boolean SoftRight = false;
	public static Image newk_1 = null;
	public static boolean isMusic = true;
	public static Music backMusic = new Music();
	public static byte musicIndex = 0;
	public byte B_id;
	public short Map_x;
	public short Map_y;
	public byte S_id;
	public Image[] img_map1;
	public Image[] img_map2;
	Image[] imglogo;
	public Image moreImg;
	public byte selSLUI = 1;
	public boolean isSave = false;
	public Image[] mapImage = null;
	public byte logoNum = 0;
	long beginTime2;
	int beginTime_k;
	public boolean isGameSave;
	public byte drawMap_id;
	public boolean isDrawGQ;
	public int[][] gamelevelXY;
	public Image mImgs;
	public Image mImgz;
	public Image titleImg;
	public byte menuState;
	public boolean isTitle;
	public boolean isMenu;
	public boolean isInitTitle;
	int[] menuSize;
	int[][] indexXY2;
	public String[] str_help;
	int drawInfoY;
	public byte DAO_LEVEL;
	public byte drawBackNum;
	public Image imgBigMap;
	public boolean isLoadRes;

	public void drawTongguan(Graphics g) {
		draw(g);
		if (mImgs == null)
			mImgs = createImage("/k0");
		// With the default 320x480 screen this puts the panel at x=77 and y=165.
		int x = (SCREEN_W >> 1) - 83;
		int y = (SCREEN_H >> 1) - 90 + 15;
		int w = mImgs.getWidth();
		int h = y - (mImgs.getHeight() >> 6);
		// The panel is built from one image in two clipped bands. The upper band shows its top h
		// rows, and the lower band shifts the image up so its bottom h rows land directly below.
		g.setClip(x, y, w, h);
		drawImage(g, mImgs, x, y, 0);
		g.setClip(x, y + h, w, h);
		drawImage(g, mImgs, x, y + h - (mImgs.getHeight() - h), 0);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		x += 20;
		y += 60;
		// wrap the message into rows of rowSize characters
		int rowSize = (w - 40) / FONT_WIDTH;
		String info = "\u606d\u559c\u60a8\u5df2\u901a\u5173,\u8bf7\u671f\u5f85\u66f4\u7cbe\u5f69\u7684\u4e0b\u4e00\u7248\u672c\uff01";
		for (int n = 0; n < info.length(); n += rowSize) {
			// The last row takes whatever is left, so it may be shorter than rowSize.
			if (n + rowSize > info.length())
				drawRString(g, info.substring(n, info.length()), x, y, 0xffff00, 0xcc8f33);
			else
				drawRString(g, info.substring(n, n + rowSize), x, y, 0xffff00, 0xcc8f33);
			y += FONT_HIGHT;
		}
		// Clearing isInitTitle makes drawTitle reload its images when status 3 is drawn again.
		if (isKeyPrCode(-6) || isKeyPrCode(8)) {
			isInitTitle = false;
			gameStatus = 3;
			SoftLeft = false;
			SoftRight = false;
			mState = -1;
		}
		// Keys are cleared every frame, so one press acts only once.
		clearKeyCode();
	}

	public void drawLOG(Graphics g) {
		// logoNum counts frames: 0-19 shows the first logo, 20-39 the second and 40-59 the third.
		// At exactly 60 the logos are released and the music prompt is drawn. Only the first range
		// checks imglogo for null.
		if (logoNum < 20) {
			if (imglogo != null) {
				g.setColor(0xffffffff);
				g.fillRect(0, 0, SCREEN_W, SCREEN_H);
				g.drawImage(imglogo[0], (SCREEN_W >> 1)
						- (imglogo[0].getWidth() >> 1), (SCREEN_H >> 1)
						- (imglogo[0].getHeight() >> 1), 0);
			}

		} else if (logoNum >= 20 && logoNum < 40) {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(imglogo[1], (SCREEN_W >> 1)
					- (imglogo[1].getWidth() >> 1), (SCREEN_H >> 1)
					- (imglogo[1].getHeight() >> 1), 0);

		}
		else if (logoNum >= 40 && logoNum < 60) {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(imglogo[2], (SCREEN_W >> 1)
					- (imglogo[2].getWidth() >> 1), (SCREEN_H >> 1)
					- (imglogo[2].getHeight() >> 1), 0);
		} else if (logoNum == 60) {
			imglogo = null;
			 drawSetMusic(g);

		}
	}

	public void pointspm(int x, int y) {
		// A tap sets menuID and replays the select key, so touch and keys share the same handling
		// in drawSupMenu.
		if  (setPointer(x,y,40,200,65,65)){	
			menuID=4;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,178,132,46,45)){
			menuID=1;
			keyPressed(-5);
		}
	else if  (setPointer(x,y,120,200,65,65)){	
		menuID=0;
		keyPressed(-5);
	}
	else if  (setPointer(x,y,205,200,55,65)){	
		menuID=3;
		keyPressed(-5);
	}
		
	else if  (setPointer(x,y,228,130,45,45)){	
			// Playback restarts only in statuses 1, 3 (track 0) and 4 (track 1). In other statuses
			// only the flag changes.
			if (!isMusic) {
			isMusic = true;
			if ((gameStatus == 1)||(gameStatus == 3)) {
				musicIndex=0;
				backMusic.bass_play(musicIndex);
			}
			else if (gameStatus == 4) {
				
				musicIndex=1;
				backMusic.bass_play(musicIndex);			
				
			}
		} else if (isMusic) {
			isMusic = false;
			backMusic.bass_stop();

		}
	}

	}

	public void drawSupMenu(Graphics g) {
		int x = (SCREEN_W >> 1)-66;
		int y = (SCREEN_H >> 1)-117+27;
		if (isGameSave) {
			g.drawImage(new_back_1, 160,
					(480-new_back.getHeight())/2-5,
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(new_sr[2], 160,
					(480-new_back.getHeight())/2-20+55,
					Graphics.TOP | Graphics.HCENTER);

			
			// The touch region spans the whole screen. Clearing keys here stops the press that
			// closes the overlay from also choosing a menu entry below.
			if (isKeyPrCode(-7)||isKeyPrCode(-6)||isKeyPrCode(8)||setPointer(getX(), getY(),0,0,SCREEN_W, SCREEN_H)) {
				isGameSave = false;
				clearKeyCode();
			}

		} else {
			g.drawImage(new_back, 160,
			(480-new_back.getHeight())/2-20,
			Graphics.TOP | Graphics.HCENTER);
			
			if (!isMusic)
			g.drawImage(new_sundx, 230,
			(480-new_back.getHeight())/2-20,
			0);
		}

		if (isKeyPrCode(-6)||isKeyPrCode(8)) {
			
			switch (menuID) {
			case 0:
				gameStatus = 6;
				break;
			case 1:
				isMenu = false;
				mState = 0;
				drawInfoY = 0;
				break;
			case 2:
				isMenu = false;
				mState = 1;
				break;
				
			case 3:
				isMenu = false;
				mState = 5;
				break;
			}
		}
		// Entry 4 has no case in the switch above and is handled only here.
		if (menuID==4&&(isKeyPrCode(-6)||isKeyPrCode(8))) 
		{	
			gameStatus = 12;
		}
		else if (isKeyPrCode(-7)) {
			if (isGameSave)
				isGameSave = false;
			else
				gameStatus = 6;
		}

		// Navigation wraps over entries 0 to 4 and is ignored while the overlay is up.
		if (!isGameSave) {
			if (isKeyPrCode(1)) {
				if (menuID == 0){
					menuID=4;}
				else{
					menuID--;}
				

			} else if (isKeyPrCode(6)) {
				if (menuID == 4)
					menuID = 0;
				else
					menuID++;			
			
				
			}
		

		}
		clearKeyCode();
		drawOkImage(false);
		drawExitImage(false);
	}

	public void drawQueren(Graphics g) {

		draw(g);
		
		g.drawImage(new_back_1, 160,
				(480-new_back.getHeight())/2-5,
				Graphics.TOP | Graphics.HCENTER);
		g.drawImage(new_sr[0], 160,
				(480-new_back.getHeight())/2-20+55,
				Graphics.TOP | Graphics.HCENTER);
		drawExitImage(true);
		drawOkImage(true);
	}

	public void drawExitGame(Graphics g) {
		drawTitle(g);

		drawBackRect1(g);
		drawRString(g, "\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f", SCREEN_W >> 1, (SCREEN_H >> 1)
				- (FONT_HIGHT >> 1), 0xffff00, 0xcc8f33, Graphics.TOP
				| Graphics.HCENTER);

		drawExitImage(true);
		drawOkImage(true);
	}

	public void drawSaveGame(Graphics g) {
	
	
		g.drawImage(new_back_1, 160,
				(480-new_back.getHeight())/2-5,
				Graphics.TOP | Graphics.HCENTER);
		// currentLevel_k is refreshed each frame before choosing which image to show.
		levelrms();
		if (currentLevel_k != 1){
			g.drawImage(new_sr[3], 160,
					(480-new_back.getHeight())/2-20+55,
					Graphics.TOP | Graphics.HCENTER);

		}
		else{
			g.drawImage(new_sr[1], 160,
					(480-new_back.getHeight())/2-20+55,
					Graphics.TOP | Graphics.HCENTER);

		}

		drawExitImage(true);
		drawOkImage(true);
	}

	public void drawBigMap(Graphics g) {
		drawImage(g, imgBigMap, 0, 0, 0);

		// gamelevelXY needs at least img_map1.length rows, and a row for drawMap_id.
		if (drawMap_id > 0)
			for (int i = 0; i < img_map1.length; i++) {
				drawImage(g, img_map1[i], Map_x + gamelevelXY[i][0],
						gamelevelXY[i][1] + Map_y, 0);
			}

		drawImage(g, img_map2[B_id], Map_x
				+ gamelevelXY[drawMap_id][0], gamelevelXY[drawMap_id][1]
				+ Map_y, 0);
		
		if (S_id > 2)
			S_id = 0;
		// B_id steps through the img_map2 frames and wraps to 0.
		B_id++;

		if (B_id >= img_map2.length) {
			B_id = 0;
		}
		
		// The countdown falls by 5 from 125, so the highlight is drawn on one frame in every 26.
		// drawBackNum is a byte, so the reset value must stay at or below 127.
		if (drawBackNum <= 0) {
			drawBackNum = 125;
			drawImage(g, mapImage[drawMap_id], Map_x + gamelevelXY[drawMap_id][0],
					gamelevelXY[drawMap_id][1] + Map_y, 0);
		} else
			drawBackNum -= 5;
		if (isDrawGQ) {
			drawGQ(g);
		}
	}

	public void drawInfoImg(Graphics g, String info) {
		if (mImgz == null)
			mImgz = createImage("/k0");

		int x = SCREEN_W >> 1;
		int y = (SCREEN_H >> 1) - (mImgz.getHeight() >> 1);
		drawImage(g, mImgz, x, y, Graphics.TOP | Graphics.HCENTER);
		y = SCREEN_H >> 1;
		drawRString(g, info, SCREEN_W >> 1, y - (FONT_HIGHT >> 1), 0xffff00,
				0xcc8f33, Graphics.TOP | Graphics.HCENTER);

	}

	public void drawInfoImg(Graphics g, String info, String info1) {
		if (mImgz == null)
			mImgz = createImage("/k0");

		int x = SCREEN_W >> 1;
		int y = (SCREEN_H >> 1) - (mImgz.getHeight() >> 1);
		drawImage(g, mImgz, x, y, Graphics.TOP | Graphics.HCENTER);
		// The two lines sit one font height above the centre and at the centre.
		y = (SCREEN_H >> 1) - FONT_HIGHT;
		drawRString(g, info, SCREEN_W >> 1, y, 0xffff00, 0xcc8f33,
				Graphics.TOP | Graphics.HCENTER);
		y += FONT_HIGHT;
		drawRString(g, info1, SCREEN_W >> 1, y, 0xffff00, 0xcc8f33,
				Graphics.TOP | Graphics.HCENTER);

	}

	public void drawBackRectImg(Graphics g) {
		if (mImgs == null)
			mImgs = createImage("/k0");
		int x = (SCREEN_W >> 1)-87;
		int y = (SCREEN_H >> 1)-90+15;
		int w = mImgs.getWidth(); 
		int h = y-(mImgs.getHeight() >> 6);
		drawBackRect1(g, x, y, w, h);
	}

	public void drawBackRect1(Graphics g) {
		if (mImgs == null)
			mImgs = createImage("/k0");
		int x = SCREEN_W >> 1;
		int y = SCREEN_H >> 1;
		int w = mImgs.getWidth();
		int h = mImgs.getHeight();
		
		drawBackRect1(g, x, y, w, h);
	}

	/**
	 * w and h are not used. The image is centred on x,y, and the clip is reset before and after so
	 * no earlier clip cuts it off.
	 */
	public void drawBackRect1(Graphics g, int x, int y, int w, int h) {


		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		
		drawImage(g, mImgs, x, y, Graphics.VCENTER | Graphics.HCENTER);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	
	}

	/**
	 * h must not exceed the image height. The second band shows the image's bottom h rows, giving
	 * a panel 2h tall.
	 */
	public void drawBackRect(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
		
		drawImage(g, mImgs, x, y, 0);

		g.setClip(x, y + h, w, h);
		drawImage(g, mImgs, x, y + h - (mImgs.getHeight() - h), 0);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	public void inithelp() {
		try{
		// Help is built only while qyhelp is null. When is_heng is set, qyhelp is never created,
		// so the images are reloaded on every call.
		if (qyhelp == null) {
			help_k = new Image[1];
			for (int i = 0; i < 1; i++)
			try {
				if (is_heng)
					help_k[i] = Image.createImage("/help/help" + i + ".png");
				else
					help_k[i] = Image.createImage("/help/help" + i + ".png");
			} catch (Exception e) {

			}

			img_help = new Image[4];
			try {
				if (is_heng)
					img_bg = Image.createImage("/help/bj_1.png");
				else
					img_bg = Image.createImage("/help/bj_1.png");

				// A failed load stops this loop, leaving that entry and any later ones null.
				for (int i = 0; i < 4; i++)
					img_help[i] = Image.createImage("/help/help1_" + i + ".png");

				
			} catch (Exception e) {
				;
			}
			
			if (!is_heng)
			{
				qyhelp = new QYHelp(is_heng, 320, 480, strMenu, help_k, str_help,
						img_help, indexXY2, menuSize, 25);
				
			
			}
		} 
		}catch (Exception e) {
		}
	}

	public static void Initnewpaint() {
		try{

		// Each image loads only while still null, so later calls retry any that failed. new_sr is
		// allocated before its loop, though, so entries missing after a failure are never retried.
		if (new_back == null)
			new_back = Image.createImage("/back.png");
		if (new_jixh == null)
			new_jixh = Image.createImage("/jixh.png");
		if (new_sundx == null)
			new_sundx = Image.createImage("/sundx.png");
		if (new_back_1 == null)
			new_back_1 = Image.createImage("/back_1.png");
		if (newk_1 == null)
			newk_1 = Image.createImage("/k_1.png");
		
		
		if (new_sr == null) {
			new_sr = new Image[4];

			for (int i = 0; i < 4; i++)
				new_sr[i] = Image.createImage("/sr_" + (i + 1) + ".png");
		}
		if (new_cun == null)
			new_cun = Image.createImage("/cun.png");
		
	}catch (Exception e) {
		
	}
	}

	public void point_newtutle(int x, int y) {
		setPointer(x, y,  260, 285, moreImg.getWidth()  ,moreImg.getHeight())  ;
		
		if  (setPointer(x,y,0,  325 , 55 ,55))	{;}	
		
		else if  (setPointer(x,y,30,  380 , 85 ,75))
		{
			menuState = 0;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,145,  405 , 70 ,55)){
			menuState = 1;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,225,  380 , 60 ,50)){	
			menuState = 3;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,265,  325 , 55 ,55)){
			if (!isMusic) {
				isMusic = true;
				if ((gameStatus == 1)||(gameStatus == 3)) {
					musicIndex=0;
					backMusic.bass_play(musicIndex);
				}
				else if (gameStatus == 4) {
					
					musicIndex=1;
					backMusic.bass_play(musicIndex);			
					
				}
			} else if (isMusic) {
				isMusic = false;
				backMusic.bass_stop();

			}
		}
	}

	public void drawTitle(Graphics g) {
		if (!isInitTitle) {
			isInitTitle = true;
			InitTitle();
			Initnewpaint ();
		}	
		
		drawImage(g, titleImg, 0, 0, 0);
		
			drawQi(g);
		
			if (!isSave)
				g.drawImage(new_jixh, 153, 407, 0);	
			if (!isMusic)
				g.drawImage(new_sundx, 273, 336, 0);	

			if (cunw)
			{
				g.drawImage(new_cun, 0, (480-new_cun.getHeight())/2, 0);	
				// The store message stays up for 21 frames and is then hidden.
				cunw_time++;
				if (cunw_time > 20) 
				{
					cunw_time =0;
					cunw = false;
			}
		}
		
		if(moreImg==null)
			moreImg = createImage("/more");
		drawImage(g, moreImg, 260,  285, 0);	
		
		if (isTitle) {
			 // The previous status is kept in old_gStatus so status 91 can return to it.
			 if (setPointer(getX(), getY(),45,  280 , 50 ,50) && !is_demo) {	
				
				old_gStatus = gameStatus;
				gameStatus = 91;
				gshopk = 0;
				
			} else if (isKeyPrCode(-6)||isKeyPrCode(8)) {
				switch (menuState) {
				case 0:
					// The start time is recorded only on the first game started since beginTime_k
					// was last zero.
					if (beginTime_k == 0){
						beginTime_k =1;
						beginTime2 = System.currentTimeMillis();
						
					}
					glife_k = glife - 1;
					
					selSLUI = 0;
					gameStatus = 15;
					LEVEL = 1;
					DAO_LEVEL = 1;
					// The map level is set before the title resources are released.
					setMapLevel(g);
					Map_x = 0;
					Map_y = 0;

					TitleDispose();
					isLoadRes = true;
					break;
				case 1:
					// Continuing needs a save. Without one, only the store message is shown.
					if (isSave) {
						if (beginTime_k == 0){
							beginTime_k =1;
							beginTime2 = System.currentTimeMillis();
							
						}
						glife_k = glife - 1;
						
						selSLUI = 1;
						gameStatus = 15;
						menuState = 1;
						PAO_TYPE = 3;
						LEVEL = SRC_LEVEL;	
						setMapLevel(g);
						Map_x = 0;
						Map_y = 0;
						TitleDispose();
						isLoadRes = false;
					} else
						cunw = true;
						
					break;
				case 3:
					isTitle = false;
					mState = 0;
					drawInfoY = 0;
					break;
				case 4:
					isTitle = false;
					mState = 1;
					break;
				case 5:
					isTitle = false;
					mState = 2;
					drawInfoY = 0;
					break;
				case 7:
					isTitle = false;
					mState = 3;
					break;
				
				case 9:
					isTitle = false;
					gameStatus = 13;
					break;
					
				}
				clearKeyCode();
			}
		}

	}
}
