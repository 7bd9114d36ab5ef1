/*
 * Static helpers that keep no state. Products and quotients widen to long, so the value before the
 * 12-bit shift is undone can't overflow an int.
 */
package com.welvilix.ppcql;

/**
 * Fixed-point arithmetic with 12 fraction bits: 1.0 is 4096. Angles are in fixed-point radians.
 */
public class MathFP {
	/**
	 * π × 4096 is about 12867.96, rounded to 12868.
	 */
	public static final int PI = 12868;

	public static int toFP(int i) {
		return i << 12;
	}

	public static int toInt(int fp) {
		return fp >> 12;
	}

	public static int mul(int a, int b) {
		// Example: mul(8192, 6144), that is 2.0 × 1.5, is 50331648 >> 12 = 12288, which is 3.0.
		return (int) ((long) a * b >> 12);
	}

	public static int div(int a, int b) {
		return (int) (((long) a << 12) / b);
	}

	public static int sin(int radians) {
		return (int) Math.round(Math.sin(radians / 4096.0) * 4096);
	}

	public static int cos(int radians) {
		return (int) Math.round(Math.cos(radians / 4096.0) * 4096);
	}

	/** The angle of the point (x, y); only the ratio of the two counts, whatever their scale. */
	public static int atan2(int y, int x) {
		return (int) Math.round(Math.atan2(y, x) * 4096);
	}

	public static int abs(int a) {
		return a < 0 ? -a : a;
	}
}
