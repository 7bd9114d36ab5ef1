package com.welvilix.ppcql;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CCanvas extends Canvas implements Runnable
{
	public static  boolean is_demo = false;
	public static short SCREEN_W = 320, SCREEN_H = 480;
	public static short INTERVAL = 40;
	public static byte gameStatus = 3;
	public static int RATE = 10, MEARUE = 90, LEVEL = 1;
	public static int INTEGRAL = 0, YAO_INTEGRAL = 3000;
	public static byte ADD_TYPE = 0;
	public static int ADDTIME = 12000, CURTIME = 0;
	public static int glife_k = 0, grevive = 0;
	
	public static boolean SoftLeft = false, SoftRight = false;
	
	public static Image newk_1 = null;
	
	public static int PAO_W = 20, PAO_H = 20;

	Image img_menu;
	
	public ArrayList lines = new ArrayList();
	
	public Pao endPao = null;
	public ArrayList movePaos = new ArrayList();
	public Image backImage = null;
	public Image rectImgs[] = null;
	public Image spirte0Imgs[] = null;
	public Image spirte1Imgs[] = null;
	
	public ArrayList paos = new ArrayList();
	public ArrayList removePaos = new ArrayList();
	public ArrayList remPlayerPaos = new ArrayList();
	
	public byte drawMap_id;
	String[] strName;
	
	public byte DAO_LEVEL;  
	
	public  Image Q_x , Q_y;
	
	public int endY;
	
	public  Image imgkk;
	 
	public byte s0ID;
	public byte delay0;
	public byte s1ID;
	public byte delay1;
	
	public boolean isAdd;
	
	public Music okMusic[];
	public byte okMID;
	public Music fanTanMusic[];
	public byte fanTanID;
	
	public byte mSize;
	
	public static void drawOkImage(boolean clear) {
		SoftLeft = clear;
	}

	public static void drawExitImage(boolean clear) {
		SoftRight = clear;
	}
	
	public void draw(Graphics g) {
		
		
		try {
			// A failed load is ignored; imgkk stays null and loading is tried again on the next
			// frame.
			if (imgkk == null) {
				imgkk = Image.createImage("/kk.png");
			}
		} catch (Exception e) {
		}

		
		drawImage(g, backImage, 0, 0, 0);
		
		drawRectImage(g);
 
		if (gameStatus == 6) {
			drawOkImage(false);
			
			try {
				if (img_menu == null) {
					img_menu = Image.createImage("/img_menu.png");
				}
			} catch (Exception e) {
			}

		} else {
			// Outside status 6, a level above 40 switches the status to 18.
			if (LEVEL > 40) {
				gameStatus = 18; 
			}
		}
	}
	
	public void drawGQ(Graphics g) {
		
		// drawMap_id must be a valid index into strName.
		drawInfoImg(g, strName[drawMap_id]);
	}
	
	public void drawBomb(Graphics g) {
		
		
	}
	
	public void drawRectImage(Graphics g) {
		drawImage(g, rectImgs[0], 0, 0, 0);
		// The bar grows with the score: 83 px at 0 and 246 px when INTEGRAL reaches YAO_INTEGRAL.
		// At 1500 of 3000 it is 83 + 244500/3000 = 164 px. YAO_INTEGRAL must not be 0.
		g.drawRegion(newk_1 , 0, 0, ((83 + (INTEGRAL * 163) / YAO_INTEGRAL)),
				35, 0, 0, 0, 0);
 
		String info = String.valueOf(DAO_LEVEL);
		drawRString(g,info, 45, 7, 0xFFFF00, 0xCC8F33);
		
		drawRString(g,String.valueOf(INTEGRAL), 112, 13, 0xFFFF00, 0xCC8F33);
		drawRString(g,""+YAO_INTEGRAL, 225, 13, 0xFFFF00, 0xCC8F33);
     
		
		int size = lines.getSize();
		int i;
		
		// The last guide line is neither drawn nor advanced, but the pull-back below still applies
		// to it.
		for(i = 0; i < size - 1; i++) {
			Line line = (Line)lines.getElement(i);
			
			int speedX = MathFP.mul(MathFP.toFP(line.rate), MathFP.cos(line.radians));
			int speedY = MathFP.mul(MathFP.toFP(line.rate), MathFP.sin(line.radians));
			int lineX = MathFP.toInt(line.lastX + speedX) + 10;
			int lineY = MathFP.toInt(line.lastY - speedY) + 10;

			if (lineX >= 20 && lineX <= SCREEN_W - 20) {
				// Dots at or above endY are hidden, which limits the guide to where LineAI
				// stopped.
				if (lineY > endY) {
					if (line.drawType == 0) {
						g.drawImage(Q_x, lineX - 3, lineY - 3, 0);
					} else if (line.drawType == 1) {
						g.drawImage(Q_y, lineX - 3, lineY - 3, 0);
					}
				}
			} 

			line.rate += 2;
			line.drawNum ++;
			// Each dot swaps between Q_x and Q_y every 3 frames.
			if (line.drawNum == 3) {
				line.drawNum = 0;
				if (line.drawType == 0) {
					line.drawType = 1;
				} else if (line.drawType == 1) {
					line.drawType = 0;
				}
			}
		}
		
		// Line.addNum is shared by all lines, and the +2 per frame reaches 10 every fifth frame.
		// Each dot's rate then steps 10, 12, 14, 16, 18 and jumps back, so the dots march and
		// repeat.
		Line.addNum += 2;
		if (Line.addNum >= 10) {
			for (i = 0 ; i < size; i++) {
				Line line = (Line)lines.getElement(i);
				
				line.rate -= 10;
			}
			
			Line.addNum = 0;
		}

		size = movePaos.getSize();
		boolean isMoveEnd = false;
		i = 0;
		// a bubble that stops is removed from movePaos, so the index only advances otherwise
		while (i < size) {
			Pao startPao = (Pao)movePaos.getElement(i);
			if (!isAdd) {
				for (int j = 0; j < 2; j++) {
					// A moving bubble takes up to two steps per frame and stops at the first
					// collision.
					isMoveEnd = PaoAI(startPao);
					if (isMoveEnd) {
						break;
					}
				}
			} else {
				// Right after a row is added, moving bubbles are only tested against the board,
				// without advancing.
				isMoveEnd = isRectPao(startPao);
			}
			
			drawPao(g , startPao);
			if(isMoveEnd) {
				// A stopped bubble has left movePaos, so only the size is refreshed and the same
				// index is read again.
				size = movePaos.getSize();
			}
			else {
				i++;
			}
		}
		
		if (is_demo) {
			isAdd = false;
			
			size = paos.getSize();
			for (i = 0; i < size; i++) {
				Pao pao = (Pao)paos.getElement(i);
				
				drawPao(g, pao);
			}
			
			
			drawPlayerDownPao(g);
			drawSprite0Img(g);
			drawSprite1Img(g);
			drawPao(g, endPao);
			
			drawImage(g, rectImgs[5], (SCREEN_W>>1) - 15 , SCREEN_H - 24, 0);
			
			for (i = 30; i < SCREEN_H; i += 46) {
				drawImage(g, rectImgs[1], 0, i, 0);
				drawImage(g, rectImgs[1], SCREEN_W - 10, i, 0);
			}
			
		} else {

		    // Every translate is undone right after its group, so the later drawing uses the
		    // original origin.
		    g.translate(0, 5);
			
			isAdd = false;
			
			size = paos.getSize();
			for (i = 0; i < size; i++) {
				Pao pao = (Pao)paos.getElement(i);
				
				drawPao(g, pao);
			}
			
			drawPlayerDownPao(g);
			
			g.translate(0, -5);
			
			g.translate(0, -25);
			drawSprite0Img(g);
			drawSprite1Img(g);
			g.translate(0, 25);

			g.translate(0, -27);
			drawPao(g, endPao);
			drawImage(g, rectImgs[5], (SCREEN_W>>1) - 15 , SCREEN_H - 24, 0);
			g.translate(0, 27);

			// Clips the wall tiles below the 35 px top bar.
			g.setClip(0, 35, 320, 445);
			for (i = 30; i < SCREEN_H; i += 46) {
				drawImage(g, rectImgs[1], 0, i, 0);
				drawImage(g, rectImgs[1], SCREEN_W - 10, i, 0);
			}
			g.setClipOver();
			g.setClip(10, 55, 300, 425);
			g.drawImage(imgkk,0, SCREEN_H - 25, 0);
			g.setClipOver();
			
			drawRString(g, ""+grevive, 50, 456, 0xFFFF00, 0xCC8F33);
			drawRString(g, ""+glife_k, 170, 456, 0xFFFF00, 0xCC8F33);

		}

	}
	
	public void drawSprite0Img(Graphics g) {
		int iw = spirte0Imgs[s0ID].getWidth();
		int ih = spirte0Imgs[s0ID].getHeight();
		// transform 2: mirrored
		drawRegion(g, spirte0Imgs[s0ID],  0, 0, iw, ih, 2, 40, SCREEN_H - ih, 0);
		
		// Swaps the frame every 31 frames. An s0ID other than 0 or 1 never changes.
		if (delay0 <= 0) {
			delay0 = 30;
			
			if (s0ID == 0) {
				s0ID = 1;
			} else if (s0ID == 1) {
				s0ID = 0;
			}
		} else {
			delay0 --;
		}
		
	}
	
	public void drawSprite1Img(Graphics g) {
		int iw = spirte1Imgs[s1ID].getWidth();
		int ih = spirte1Imgs[s1ID].getHeight();
		drawImage(g, spirte1Imgs[s1ID], SCREEN_W - iw - 40, SCREEN_H - ih, 0);
		
		if (delay1 <= 0) {
			delay1 = 30;
			
			if (s1ID == 0) {
				s1ID = 1;
			} else if (s1ID == 1) {
				s1ID = 0;
			}
		} else {
			delay1 --;
		}
		
	}
	
	/**
	 * Draws eight 1 px offset copies in soil, then the stroke on top, which gives an outlined
	 * line.
	 */
	public void drawLine(Graphics g, int x1, int y1, int x2, int y2, int strok, int soil) {
		g.setColor(soil); 
		
		g.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
		g.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1);
		g.drawLine(x1 + 1, y1 - 1, x2 + 1, y2 - 1);
		g.drawLine(x1 - 1, y1 + 1, x2 - 1, y2 + 1);
		
		g.drawLine(x1 , y1 - 1, x2 , y2 - 1);
		g.drawLine(x1 , y1 + 1, x2 , y2 + 1);
		g.drawLine(x1 - 1 , y1, x2 - 1 , y2) ;
		g.drawLine(x1 + 1 , y1, x2 + 1 , y2);
		
		g.setColor(strok);
		g.drawLine(x1, y1, x2, y2);	
	}
	
	public void drawPlayerDownPao(Graphics g) {
		int rsize = remPlayerPaos.getSize();
		if (rsize > 0) {
			for (int j = 0; j < rsize; j++) {
				Pao pao = (Pao)remPlayerPaos.getElement(j);
				drawPao(g, pao);
			}
		}
	}
	
	public void ActionTime() {
		if (gameStatus == 6) {
			CURTIME += INTERVAL;
			// Only while gameStatus is 6. With the defaults, 12000 / 40 gives a new row every 300
			// calls.
			if (CURTIME >= ADDTIME) {
				CURTIME = 0;
				addRowPao(true);
				isAdd = true;
			}

		}
	}


	public static void drawRString(Graphics g, String str, int px, int py,
			int strokecol , int soilcol ) {

		// soilcol is the outline colour and strokecol the fill, drawn last.
		g.setColor(soilcol);
		
		g.drawString(str, px + 1, py + 1, 0);
		g.drawString(str, px - 1, py - 1, 0);
		g.drawString(str, px + 1, py - 1, 0);
		g.drawString(str, px - 1, py + 1, 0);

		g.drawString(str, px, py - 1, 0);
		g.drawString(str, px, py + 1, 0);
		g.drawString(str, px - 1, py, 0);
		g.drawString(str, px + 1, py, 0);
		
		g.setColor(strokecol);
		g.drawString(str, px, py, 0);
	}

	public static void drawRString(Graphics g, String str, int px, int py,
			int strokecol , int soilcol , int anchor) {

		g.setColor(soilcol);
		
		g.drawString(str, px + 1, py + 1, anchor);
		g.drawString(str, px - 1, py - 1, anchor);
		g.drawString(str, px + 1, py - 1, anchor);
		g.drawString(str, px - 1, py + 1, anchor);

		g.drawString(str, px, py - 1, anchor);
		g.drawString(str, px, py + 1, anchor);
		g.drawString(str, px - 1, py, anchor);
		g.drawString(str, px + 1, py, anchor);
		
		g.setColor(strokecol);
		g.drawString(str, px, py, anchor);
	}
	
	public void InitLine() {
		Pao startPao = new Pao(endPao.type, endPao.x, endPao.y);
		startPao.paoR = 0;
		startPao.paoDir = 0;
		
		// The aim angle is in degrees; below 90 heads right (dir 0) and above 90 heads left (dir
		// 1). paoRigM and paoLeftM always sum to 180, so a wall bounce only swaps dir. For
		// example, MEARUE 60 gives 60 and 120.
		if (MEARUE < 90) {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = 180 - MEARUE;
			startPao.paoDir = 0;
		} else if(MEARUE > 90) {
			startPao.paoLeftM = MEARUE;
			startPao.paoRigM = 180 - MEARUE;
			startPao.paoDir = 1;
		} else {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = MEARUE;
			startPao.paoDir = 0;
		}

		startPao.paoCurX_FP = startPao.paoLastX_FP =  MathFP.toFP(startPao.x);
		startPao.paoCurY_FP = startPao.paoLastY_FP =  MathFP.toFP(startPao.y);

		// The guide is rebuilt from scratch on every call.
		lines.removeAllElements();

		LineAI(startPao);
	}
	
	// traces the aiming guide until it hits a bubble, the top wall or the guide height limit
	public void LineAI(Pao startPao) {
		boolean isMoveEnd = false;
		
		int mV = 0;
		if (startPao.paoDir == 0) {
			mV = startPao.paoRigM;
		} else if (startPao.paoDir == 1) {
			mV = startPao.paoLeftM;
		}
		
		// Converts degrees to fixed-point radians: mV * PI / 180.
		int PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
		int radians = MathFP.div(PI_FP, MathFP.toFP(180));
		
		startPao.paoCurX_FP = startPao.paoLastX_FP;
		startPao.paoCurY_FP = startPao.paoLastY_FP;
		
		// Each guide point lies k px along the ray from the last bounce point, at 10, 20, 30 and
		// so on. k restarts at 10 after a bounce.
		int k = 10;
		
		while(!isMoveEnd) {
			endY = startPao.y;
			
			int speedX = MathFP.mul(MathFP.toFP(k), MathFP.cos(radians));
			int speedY = MathFP.mul(MathFP.toFP(k), MathFP.sin(radians));

			startPao.paoCurX_FP = startPao.paoLastX_FP + speedX;
			startPao.paoCurY_FP = startPao.paoLastY_FP - speedY;
			
			int nowX = MathFP.toInt(startPao.paoCurX_FP);
			int nowY = MathFP.toInt(startPao.paoCurY_FP);
			startPao.x = nowX;
			startPao.y = nowY;
			Line line = new Line();
			line.lastX = startPao.paoLastX_FP;
			line.lastY = startPao.paoLastY_FP;
			line.rate = k;
			line.radians = radians;
			k += 10;
			
			lines.addElement(line);
			
			int size = paos.getSize();
			for (int j = 0; j < size; j++) {
				Pao pao = (Pao)paos.getElement(j);
				// The guide tests with a 3 px inset per side, while a real shot uses 1 px, so the
				// guide can pass where a shot would stop.
				if (intersects(nowX + 3, nowY + 3 , PAO_W + nowX - 3, PAO_H + nowY - 3,
						pao.x + 3, pao.y + 3, PAO_W + pao.x - 3, PAO_H + pao.y - 3)) {
					isMoveEnd = true;
					// Snaps onto the grid, with rows 18 px apart and columns 20 px apart, offset
					// by 10 between rows. If the bubble is above the one it hit, it goes beside it
					// on the same row. Otherwise it goes into the row below, on the side it came
					// from, or the other side if that cell is taken.
					if (nowY < pao.y) {
						if (nowX >= pao.x) {
							startPao.x = pao.x + 20;
						} else if (nowX < pao.x) {
							startPao.x = pao.x - 20;
						}
						startPao.y = pao.y;
					} else {
						if (nowX >= pao.x) {
							startPao.x = pao.x + 10;
							if (isPao(pao.x + 10, pao.y + 18)){
								startPao.x = pao.x - 10;
							}
						} else if (nowX < pao.x) {
							startPao.x = pao.x - 10;
							if (isPao(pao.x - 10, pao.y + 18)){
								startPao.x = pao.x + 10;
							}
						}
						startPao.y = pao.y + 18;

					}
					
					System.out.println("22233344");
					break;
				}
			}
			
			if (!isMoveEnd) {
				byte rectType = isRect(nowX, nowY, 10, 30, 
						SCREEN_W - 20, SCREEN_H - 30);
				if (rectType == 0) {
					startPao.paoR += 18;
				} else if (rectType == 1) {
					startPao.paoDir = 1;
					startPao.paoR = 18;
					startPao.paoLastX_FP = MathFP.toFP(nowX);
					startPao.paoLastY_FP = MathFP.toFP(nowY);
					if (startPao.paoDir == 0) {
						mV = startPao.paoRigM;
					} else if (startPao.paoDir == 1) {
						mV = startPao.paoLeftM;
					}
					
					PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
					radians = MathFP.div(PI_FP, MathFP.toFP(180));
					
					int speedX_FP = MathFP.mul(MathFP.toFP(RATE), MathFP.cos(radians));
					int speedY_FP = MathFP.mul(MathFP.toFP(RATE), MathFP.sin(radians));
					
					startPao.paoCurX_FP = startPao.paoLastX_FP;
					startPao.paoCurY_FP = startPao.paoLastY_FP;
					k = 10;
					System.out.println("22222244");
				} else if (rectType == 2) {
					startPao.paoDir = 0;
					startPao.paoR = 18;
					startPao.paoLastX_FP = MathFP.toFP(nowX);
					startPao.paoLastY_FP = MathFP.toFP(nowY);
					if (startPao.paoDir == 0) {
						mV = startPao.paoRigM;
					} else if (startPao.paoDir == 1) {
						mV = startPao.paoLeftM;
					}
					
					PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
					radians = MathFP.div(PI_FP, MathFP.toFP(180));
					
					int speedX_FP = MathFP.mul(MathFP.toFP(RATE), MathFP.cos(radians));
					int speedY_FP = MathFP.mul(MathFP.toFP(RATE), MathFP.sin(radians));
					
					startPao.paoCurX_FP = startPao.paoLastX_FP;
					startPao.paoCurY_FP = startPao.paoLastY_FP;

					k = 10;
					System.out.println("22222555");
				} else if (rectType == 3) {
					isMoveEnd = true;
				}
			}
			
			// The guide ends once it is more than 120 px above the bottom of the screen.
			if (nowY < SCREEN_H - 120) {
				endY = SCREEN_H - 120;
				isMoveEnd = true;
				System.out.println("22222666");
			}
		}
		
		
	}
	
	public void AddPao() {
		Pao startPao = new Pao(endPao.type, endPao.x, endPao.y);
		startPao.paoR = 0;
		startPao.paoDir = 0;
		
		if (MEARUE < 90) {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = 180 - MEARUE;
			startPao.paoDir = 0;
		} else if(MEARUE > 90) {
			startPao.paoLeftM = MEARUE;
			startPao.paoRigM = 180 - MEARUE;
			startPao.paoDir = 1;
		} else {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = MEARUE;
			startPao.paoDir = 0;
		}

		startPao.paoCurX_FP = startPao.paoLastX_FP =  MathFP.toFP(startPao.x);
		startPao.paoCurY_FP = startPao.paoLastY_FP =  MathFP.toFP(startPao.y);

		// The shot is a copy of endPao; draw moves it from movePaos.
		movePaos.addElement(startPao);
	}
	
	
	public boolean PaoAI(Pao startPao) {
		int mV = 0;
		if (startPao.paoDir == 0) {
			mV = startPao.paoRigM;
		} else if (startPao.paoDir == 1) {
			mV = startPao.paoLeftM;
		}
		
		int PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
		int radians = MathFP.div(PI_FP, MathFP.toFP(180));
		
		// paoR is the distance from the last bounce point, not a per-step speed. It grows by 18
		// each step and resets to 18 at a wall, so the bubble moves 18 px per step.
		int speedX = MathFP.mul(MathFP.toFP(startPao.paoR), MathFP.cos(radians));
		int speedY = MathFP.mul(MathFP.toFP(startPao.paoR), MathFP.sin(radians));

		startPao.paoCurX_FP = startPao.paoLastX_FP + speedX ;
		startPao.paoCurY_FP = startPao.paoLastY_FP - speedY;
		
		startPao.x = MathFP.toInt(startPao.paoCurX_FP);
		startPao.y = MathFP.toInt(startPao.paoCurY_FP);
		
		return isRectPao(startPao);
	}
	
	public boolean isRectPao(Pao startPao) {
		int nowX = startPao.x;
		int nowY = startPao.y;
		boolean isMoveEnd = false;
		
		int size = paos.getSize();
		for (int i = 0; i < size; i++) {
			Pao pao = (Pao)paos.getElement(i);
			if (intersects(nowX + 1, nowY + 1, PAO_W + nowX - 1, PAO_H + nowY - 1,
							pao.x + 1, pao.y + 1, PAO_W + pao.x - 1, PAO_H + pao.y - 1)) {
				isMoveEnd = true;
				if (nowY < pao.y) {
					if (nowX >= pao.x) {
						startPao.x = pao.x + 20;
					} else if (nowX < pao.x) {
						startPao.x = pao.x - 20;
					}
					startPao.y = pao.y;
				} else {
					if (nowX >= pao.x) {
						startPao.x = pao.x + 10;
						if (isPao(pao.x + 10, pao.y + 18)){
							startPao.x = pao.x - 10;
						}
					} else if (nowX < pao.x) {
						startPao.x = pao.x - 10;
						if (isPao(pao.x - 10, pao.y + 18)){
							startPao.x = pao.x + 10;
						}
					}
					startPao.y = pao.y + 18;
					// Pulls a bubble placed at either edge column back inside by one column.
					if (startPao.x == 0) {
						startPao.x = 20;
					} else if (startPao.x == SCREEN_W - 20) {
						startPao.x = SCREEN_W - 40;
					}
				}
				
				// Cycles through mSize players so that a new sound can start while the previous
				// one plays. mSize must not exceed the array length.
				okMusic[okMID].bass_wPlayer();
				okMID ++;
				if (okMID >= mSize) {
					okMID = 0;
				}
				
				
				break;
			}
		}
		
		if (!isMoveEnd) {
			byte rectType = isRect(nowX, nowY, 10, 30, 
					SCREEN_W - 20, SCREEN_H - 30);
			if (rectType == 0) {
				startPao.paoR += 18;
			} else if (rectType == 1) {
				startPao.paoDir = 1;
				startPao.paoR = 18;
				startPao.paoLastX_FP = MathFP.toFP(nowX);
				startPao.paoLastY_FP = MathFP.toFP(nowY);
				
				fanTanMusic[fanTanID].bass_wPlayer();
				fanTanID ++;
				if (fanTanID >= mSize) {
					fanTanID = 0;
				}
			} else if (rectType == 2) {
				startPao.paoDir = 0;
				startPao.paoR = 18;
				startPao.paoLastX_FP = MathFP.toFP(nowX);
				startPao.paoLastY_FP = MathFP.toFP(nowY);
				
				fanTanMusic[fanTanID].bass_wPlayer();
				fanTanID ++;
				if (fanTanID >= mSize) {
					fanTanID = 0;
				}
				
			} else if (rectType == 3) {
				// snap to the nearest column of the top row
				int dX = (startPao.x % 20);
				
				if (ADD_TYPE == 0) {
					if (dX >= 14) {
						startPao.x = (startPao.x + (20 - dX)) / 20 * 20 + 10;
					} else if (dX <= 4) {
						startPao.x = (startPao.x - dX) / 20 * 20 + 10;
					} else {
						startPao.x = (startPao.x ) / 20 * 20 + 10;
					}
				} else if (ADD_TYPE == 1) {
					if (dX >= 14) {
						startPao.x = (startPao.x + (20 - dX)) / 20 * 20 ;
					} else if (dX <= 4) {
						startPao.x = (startPao.x - dX) / 20 * 20 ;
					} else {
						startPao.x = (startPao.x ) / 20 * 20 ;
					}
				}

				startPao.y = 30;
				isMoveEnd = true;
				
				fanTanMusic[fanTanID].bass_wPlayer();
				fanTanID ++;
				if (fanTanID >= mSize) {
					fanTanID = 0;
				}
				
			}
		}
		
		
		// Adding to paos before removing from movePaos keeps the bubble in one of the two lists
		// throughout.
		if(isMoveEnd) {
			paos.addElement(startPao);
			removePaos.addElement(startPao);
			movePaos.removeElement(startPao);
			
			setPaoLayer();
			
		}
		
		return isMoveEnd;
	}
	
	/**
	 * Only an exact coordinate match counts, so positions must already sit on the grid.
	 */
	public boolean isPao(int lastX, int lastY) {
		int size = paos.getSize();
		for (int i = 0; i < size; i++) {
			Pao pao = (Pao)paos.getElement(i);
			if (pao.x == lastX && pao.y == lastY) {
				return true;
			}
		}

		return false;
	}
}
