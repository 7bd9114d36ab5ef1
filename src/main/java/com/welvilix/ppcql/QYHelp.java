/*
 * Draws a help screen with a column or row of menu tabs, and either an image with a looping frame
 * animation or scrollable wrapped text for the selected tab. Tabs below img_help.length are image
 * tabs; later tabs map to str_help entries in order. pointerPressed only records a touch, and the
 * next drawHelp call runs the hit test through pointerPressed2 before painting. That hit test can
 * switch tabs and rewrap text, or start a drag. pointerDragged then moves scrollY and the scroll
 * bar until pointerReleased.
 */
package com.welvilix.ppcql;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class QYHelp {
	/**
	 * smallFont sets the wrapped-text line height used for scrolling, clipping and wrap widths;
	 * bigFont draws horizontal tab labels and spaces the letters of vertical ones.
	 */
	static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	static Font bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	/**
	 * add counts draws since the last tab change, helpIndex is the animation frame within the
	 * selected tab, and index is the selected tab.
	 */
	int add, helpIndex, index;
	/**
	 * Scroll bar top, reset to tiaoY1 when a text tab is chosen and kept between tiaoY1 and tiaoY2
	 * while dragging.
	 */
	public int tiaoY;
	// 绘制帮助信息参数
	int jg = 8;
	/**
	 * The constructor overwrites these defaults for both orientations.
	 */
	int tempY = 54, tempX = 13;
	/**
	 * Number of text lines visible at once; drawAbout also uses it as the clip height in lines.
	 */
	int fontLength = 12;
	int imgX = 124, imgY = 45;
	public int tiaoX = 457, tiaoY1 = 68, tiaoY2 = 236;
	int WIDTH, HEIGHT;

	boolean is_heng;
	String[] menu;
	Image[] img_help;
	String[] str_help;
	String[] lst_string;
	Image[] img_helpStr;
	int[][] indexXY;
	int[] menuSize;
	int timeJG;
	Image[] img_kuang;
	Image img_tiao;
	boolean is_pointer;
	/**
	 * scrollY is zero or negative, the pixel shift of the text; oldY and scrollYAtPress snapshot
	 * the press so a drag is measured from where it began.
	 */
	int oldY, scrollY, scrollYAtPress;
	int pressX, pressY;
	boolean is_pointerPressed;
	/**
	 * Set when a drag hits the bottom limit, so the bar snaps exactly to tiaoY2 for that move.
	 */
	boolean tempB;

	public QYHelp(boolean is_heng, int WIDTH, int HEIGHT, String[] menu,
			Image[] img_help, String[] str_help, Image[] img_helpStr,
			int[][] indexXY, int[] menuSize, int timeJG) {
		this.WIDTH = WIDTH;
		this.HEIGHT = HEIGHT;
		this.is_heng = is_heng;
		this.menu = menu;
		this.img_help = img_help;
		this.str_help = str_help;
		this.img_helpStr = img_helpStr;
		this.indexXY = indexXY;
		this.menuSize = menuSize;
		this.timeJG = timeJG;

		// Index 0 is drawn as the full-screen background, 1 as an unselected tab and 2 as the
		// selected tab.
		img_kuang = new Image[3];
		for (int i = 0; i < img_kuang.length; i++) {
			try {
				if (is_heng) {
					img_kuang[i] = Image.createImage("/help/kuang" + i+ ".png");
				} else {
					img_kuang[i] = Image.createImage("/help/kuang" + i+ "_shu.png");
				}
				img_tiao = Image.createImage("/help/tiao.png");
			} catch (Exception e) {
			}
		}
		if (is_heng) {
			fontLength = 12;
			tempX = 13;
			tempY = 60;
			imgX = 124;
			imgY = 51;
			tiaoX = 457;
			tiaoY1 = 68;
			tiaoY2 = 236;
		} else {
			// Centres the row of tabs: with WIDTH 320, 4 tabs 50 wide and jg 8, the spare width is
			// 320 - 200 - 24 = 96, so tempX is 48.
			tempX = (WIDTH - img_kuang[1].getWidth() * menu.length - this.jg
					* (menu.length - 1)) >> 1;
			tempY = 13;
			imgX = 45;
			imgY = 124;
			fontLength = 19;
			tiaoX = 261;
			tiaoY1 = 148;
			tiaoY2 = 416;
		}
	}

	// 求前几个相加
	public int getMenuSize() {
		// Frames for all tabs sit back to back in img_helpStr and indexXY, so the sum for earlier
		// tabs is the first frame of this one; with menuSize {3,2,4} and index 2 it is 5.
		int temp = 0;
		for (int i = 0; i < index; i++) {
			temp += menuSize[i];
		}
		return temp;
	}

	// 绘制帮助信息
	public void drawHelp(Graphics g) {
		if (is_heng) {
			drawHelpHeng(g);
		} else {
			drawHelpShu(g);
		}
	}

	public void drawHelpShu(Graphics g) {
		// The stored press is resolved before painting so the tab highlight already reflects it
		// this frame.
		if (is_pointerPressed) {
			pointerPressed2(pressX, pressY);
			is_pointerPressed = false;
		}

		g.drawImage(img_kuang[0], 0, 0, 20);

		g.setFont(smallFont);
		g.setColor(0xffffff);
		for (int i = 0; i < menu.length; i++) {
			if (index == i) {
				g.drawImage(img_kuang[2], tempX
						+ (img_kuang[1].getWidth() + jg) * i, tempY, 20);
			} else {
				g.drawImage(img_kuang[1], tempX
						+ (img_kuang[1].getWidth() + jg) * i, tempY, 20);
			}
			for (int j = 0; j < menu[i].length(); j++) {
				// Vertical tabs show their label one character per row, stepping by the bigFont
				// height.
				g.drawString(menu[i].charAt(j) + "", tempX + 6 + (img_kuang[1].getWidth() + jg) * i, tempY + bigFont.getHeight() * j, 20);
			}
		}

		if (index < img_help.length) {
			// 画帮助信息图片
			g.drawImage(img_help[index], imgX, imgY, 20);

			// 帮助动画
			g.drawImage(img_helpStr[helpIndex + getMenuSize()], imgX
					+ indexXY[helpIndex + getMenuSize()][0], imgY
					+ indexXY[helpIndex + getMenuSize()][1], 20);
			// Every timeJG draws the frame advances and wraps after menuSize[index] frames; with
			// timeJG 5 it moves at add 5, 10, 15. timeJG must not be zero.
			add++;
			if (add % timeJG == 0) {
				helpIndex++;
				if (helpIndex > menuSize[index] - 1) {
					helpIndex = 0;
				}
			}
		} else {
			g.setFont(smallFont);
			drawAbout(g, imgX + 4, imgY + 5, fontLength, lst_string);
			// Undoes drawAbout's clip so the scroll bar and later drawing can reach the whole
			// screen.
			g.setClip(0, 0, WIDTH, HEIGHT);
			if (lst_string.length > fontLength) {
				// 绘制滚动条
				g.drawImage(img_tiao, tiaoX, tiaoY, 20);
			}
		}
	}

	public void drawHelpHeng(Graphics g) {
		if (is_pointerPressed) {
			pointerPressed2(pressX, pressY);
			is_pointerPressed = false;
		}

		g.drawImage(img_kuang[0], 0, 0, 20);

		g.setFont(bigFont);
		g.setColor(0xffffff);
		for (int i = 0; i < menu.length; i++) {
			if (index == i) {
				g.drawImage(img_kuang[2], tempX, tempY
						+ (img_kuang[1].getHeight() + jg) * i, 20);
			} else {
				g.drawImage(img_kuang[1], tempX, tempY
						+ (img_kuang[1].getHeight() + jg) * i, 20);
			}
			// Tabs stack downward by tab height plus jg, with the label inset 4 pixels.
			g.drawString(menu[i], tempX + 4, tempY
					+ (img_kuang[1].getHeight() + jg) * i + 4, 20);
		}
		if (index < img_help.length) {
			// 画帮助信息图片
			g.drawImage(img_help[index], imgX, imgY, 20);

			// 帮助动画
			int temp = getMenuSize();
			g.drawImage(img_helpStr[helpIndex + temp], imgX
					+ indexXY[helpIndex + temp][0], imgY
					+ indexXY[helpIndex + temp][1], 20);

			add++;
			if (add % timeJG == 0) {
				helpIndex++;
				if (helpIndex > menuSize[index] - 1) {
					helpIndex = 0;
				}
			}
		} else {
			g.setFont(smallFont);
			drawAbout(g, imgX + 4, imgY + 5, fontLength, lst_string);
			g.setClip(0, 0, WIDTH, HEIGHT);
			if (lst_string.length > fontLength) {
				// 绘制滚动条
				g.drawImage(img_tiao, tiaoX, tiaoY, 20);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// Only stores the touch; drawHelp handles it on its next call.
		is_pointerPressed = true;
		pressX = x;
		pressY = y;
	}

	public void pointerPressed2(int x, int y) {
		for (int i = 0; i < menu.length; i++) {
			if (is_heng) {
				// 按钮
				if (getPointer(x, y, tempX, tempY
						+ (img_kuang[1].getHeight() + jg) * i, img_kuang[1]
						.getWidth(), img_kuang[1].getHeight())) {
					if (i != index) {
						// A text tab i uses str_help[i - img_help.length] wrapped to 325 pixels;
						// parseTxt also resets the scroll to the top.
						if (i >= img_help.length) {
							lst_string = parseTxt(str_help[i - img_help.length],
									325, smallFont, '\n');
							tiaoY = tiaoY1;
						}
						// Restarts the animation so the new tab begins at its first frame.
						add = 0;
						helpIndex = 0;
						index = i;
					}
					// A hit on any tab, even the selected one, ends handling here, so it never
					// starts a drag.
					return;
				}
			} else {
				if (getPointer(x, y, tempX
						+ (img_kuang[1].getWidth() + jg) * i, tempY,
						img_kuang[1].getWidth(), img_kuang[1].getHeight())) {
					if (i != index) {
						// In this layout text is wrapped to 210 pixels.
						if (i >= img_help.length) {
							if (is_heng) {
								lst_string = parseTxt(str_help[i
										- img_help.length], 325, smallFont, '\n');
							} else {
								lst_string = parseTxt(str_help[i
										- img_help.length], 210, smallFont, '\n');
							}
							tiaoY = tiaoY1;
						}
						add = 0;
						helpIndex = 0;
						index = i;
					}
					return;
				}
			}
		}
		// Dragging starts only when the text overflows and the press lands inside the area sized
		// by img_help[0] at imgX, imgY.
		if (lst_string != null && lst_string.length > fontLength) {
			if (lst_string != null
					&& getPointer(x, y, imgX, imgY, img_help[0].getWidth(),
							img_help[0].getHeight())) {
				is_pointer = true;
				oldY = y;
				scrollYAtPress = scrollY;
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (is_pointer) {
			// Moving the finger down by d pixels raises scrollY by d from its value at press.
			scrollY = scrollYAtPress - (oldY - y);
			// scrollY is clamped to the range from -(lines - fontLength) * line height up to 0;
			// with 20 lines, fontLength 12 and 16-pixel lines that is -128 to 0.
			if (scrollY > 0) {
				scrollY = 0;
			} else if (-scrollY > (lst_string.length - fontLength)
					* smallFont.getHeight()) {
				scrollY = -(lst_string.length - fontLength)
						* smallFont.getHeight();
				tempB = true;
			}

			float temp = (lst_string.length - fontLength)
					* smallFont.getHeight();
			// The bar moves in proportion to the scroll: with tiaoY1 68, tiaoY2 236 and scrollY
			// -64 of -128, it sits at 68 + 84 = 152.
			tiaoY = tiaoY1
					+ (int) ((tiaoY2 - tiaoY1) / temp * Math.abs(scrollY));

			// Places the bar exactly at the bottom when clamped, where the float maths could fall
			// short by truncation.
			if (tempB)
				tiaoY = tiaoY2;
			tempB = false;
		}
	}

	public void pointerReleased(int x, int y) {
		is_pointer = false;
	}

	// 关于
	public void drawAbout(Graphics g, int x, int y, int length, String[] str) {
		// The clip is fontLength lines tall. Lines shifted up by the negative scrollY fall
		// outside it and are hidden.
		g.setClip(x, y, WIDTH, smallFont.getHeight() * length);
		for (int i = 0; i < str.length; i++) {
			// Each line is offset by scrollY, so negative values move the text up.
			g.drawString(str[i], x, smallFont.getHeight() * i + y + scrollY,
					20);
		}
	}

	public boolean getPointer(int x, int y, int x2, int y2, int w2, int h2) {
		// Edges count as inside, so the hit area is w2 + 1 by h2 + 1 pixels.
		if (x >= x2 && x <= x2 + w2 && y >= y2 && y <= y2 + h2) {
			return true;
		}
		return false;
	}

	// 解析换行符
	private String[] parseTxt(String text, int width, Font font, char newLine) {
		// A new text always starts unscrolled.
		scrollY = 0;
		scrollYAtPress = 0;
		Vector vector = new Vector();
		int offset = 0;
		int maxLength = text.length();
		int i;
		while (offset < maxLength) {
			/**
			 * 判断第一个字符是否为换行
			 */
			if (text.charAt(offset) == newLine) {
				// A newline at the start of a line gives an empty line; "\n\n" gives two.
				vector.addElement("");
				offset++;
				continue;
			}

			boolean endFlag = false;
			// 接着找是否有换行符，或是有超过一行的内容
			i = 1;
			// Lines grow one character at a time, and each line keeps at least one character even
			// if that character alone is wider than width.
			while ((offset + i) < maxLength) {
				// 找到换行
				if (text.charAt(offset + i) == newLine) {
					// The newline is dropped and skipped, and a trailing newline adds no empty
					// line, so "ab\ncd" and "ab\ncd\n" both give "ab", "cd".
					vector.addElement(text.substring(offset, offset + i));
					offset += (i + 1);
					endFlag = true;
					break;
				} else if (font.charsWidth(text.toCharArray(), offset, i + 1) > width) {
					// The character that made the line too wide starts the next line.
					vector.addElement(text.substring(offset, offset + i));
					offset += i;
					endFlag = true;
					break;
				}
				i++;
			}

			// 没找到换行也没超一行的情况
			if (!endFlag) {
				// The rest fits on one line, so it becomes the last entry; empty text gives an
				// empty array.
				vector.addElement(text.substring(offset));
				break;
			}
		}

		int size = vector.size();
		String[] txt = new String[size];
		for (i = 0; i < size; i++) {
			txt[i] = (String) vector.elementAt(i);
		}

		return txt;
	}
}
