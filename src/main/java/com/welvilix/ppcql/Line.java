/*
 * Holds per-instance drawing values, plus one static counter shared by every instance.
 */
package com.welvilix.ppcql;

public class Line {
	public static byte addNum=0;
	public int rate = 0;	
	public int radians = 0;
	public int lastY = 0;
	public int lastX;
	
	public byte drawType = 0;
	public byte drawNum=0;
}
