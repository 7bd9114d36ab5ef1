/*
 * Builds a w × h array of the one colour on each call and hands it to drawRGB, which blends by
 * alpha only when opaque is false.
 */
package com.welvilix.ppcql;

import javax.microedition.lcdui.Graphics;

public class Tools {

	/**
	 * Fills the rectangle with argb (0xAARRGGBB) blended over what is drawn; an opaque one covers
	 * it.
	 */
	public static void drawAlphaRect(Graphics g, int argb, int x, int y, int w, int h,
			boolean opaque) {
		int[] rgb = new int[w * h];
		java.util.Arrays.fill(rgb, argb);
		g.drawRGB(rgb, 0, w, x, y, w, h, !opaque);
	}
}
