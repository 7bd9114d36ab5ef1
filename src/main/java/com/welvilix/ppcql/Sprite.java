/*
 * Plain holder of a short position and two byte drawing settings.
 */
package com.welvilix.ppcql;

public class Sprite {
	public short x = 0;
	public short y = 0;
	public byte drawQiType = 0;//绘制气血
	public byte drawQiNum = 5;//气血值
}
