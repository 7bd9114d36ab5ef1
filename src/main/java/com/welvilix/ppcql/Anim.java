/*
 * Holds one animation's data as short tables: modules, frames, actions, and right-facing attack
 * and collision boxes. It also holds image paths and images. initBoxL fills the left-facing box
 * tables by mirroring the right-facing ones across the vertical axis.
 */
package com.welvilix.ppcql;

import javax.microedition.lcdui.Image;

public class Anim {

	public static final byte MODULE_INFO_SIZE = 5;
	public static final byte SPRITE_INFO_SIZE = 4;
	public static final byte ACTION_INFO_SIZE = 2;
	public static final byte ATTBOX_INFO_SIZE = 4;
	public static final byte COLBOX_INFO_SIZE = 4;

	public short[] mod = null;
	public short[][] fra = null;
	short[][] aBoxL, aBoxR;
	short[][] cBoxL, cBoxR;
	public short[][] attBox = null;
	public short[][] colBox = null;
	byte[] nFra;

	public short[][] act = null;

	public byte dataType = 0;

	public byte flag0 = 0;
	public byte flag1 = 0;

	public int[] resList;
	public String[] imagePath = null;
	public Image[] images = null;
	public byte aniNum = 0;

	public byte ID = 0;

	public Anim() {
	}

	public Anim(String[] path) {
		this.imagePath = path;
	}

	/**
	 * The left tables must already be allocated with the same row shapes, and attBox or colBox
	 * needs at least as many rows. Columns 0 and 2 swap and negate, and the other columns copy
	 * as-is. For example, {-5, 0, 10, 20} becomes {-10, 0, 5, 20}.
	 */
	static public void initBoxL(Anim ani) {
		int i, j;
		if (ani.aBoxL != null) {
			for (i = 0; i < ani.aBoxL.length; i++) {
				for (j = 0; j < ani.aBoxL[i].length; j++) {
					if (j == 0 || j == 2) {
						if (j == 0)
							ani.aBoxL[i][0] = (short) -ani.attBox[i][2];
						else
							ani.aBoxL[i][2] = (short) -ani.attBox[i][0];
					} else
						ani.aBoxL[i][j] = ani.attBox[i][j];
				}
			}
		}
		if (ani.cBoxL != null) {
			for (i = 0; i < ani.cBoxL.length; i++) {
				for (j = 0; j < ani.cBoxL[i].length; j++) {
					if (j == 0 || j == 2) {
						if (j == 0)
							ani.cBoxL[i][0] = (short) -ani.colBox[i][2];
						else
							ani.cBoxL[i][2] = (short) -ani.colBox[i][0];
					} else
						ani.cBoxL[i][j] = ani.colBox[i][j];
				}
			}
		}
	}

}
