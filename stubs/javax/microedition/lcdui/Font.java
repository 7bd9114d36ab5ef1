package javax.microedition.lcdui;

import android.graphics.Paint;

/**
 * Stand-in for MIDP's Font, written from the game's calls: measured with an Android Paint at a
 * pixel size for each SIZE_ that suits the 320x480 screen. Every face and style is the default
 * typeface.
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int size) {
		paint.setTextSize(size == SIZE_SMALL ? 16 : 20);
	}

	/**
	 * An invalid face, style or size still gives a font, where MIDP throws
	 * IllegalArgumentException.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(size);
	}

	public int stringWidth(String str) {
		return Math.round(paint.measureText(str));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return Math.round(paint.measureText(ch, offset, length));
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}
}
