package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Stand-in for MIDP's Graphics over an android.graphics.Canvas, written from the game's calls.
 * Coordinates, the clip's included, are relative to the origin that translate moves; setClip
 * replaces the clip and setClipOver ends it.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int unclipped;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int tx, ty;

	Graphics(Bitmap target) {
		canvas = new android.graphics.Canvas(target);
		unclipped = canvas.save();
		paint.setColor(0xff000000);
	}

	/** The high byte is ignored, as in MIDP: colours are opaque. */
	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		// Values beyond 0 to 255 are masked to their low byte, where MIDP throws
		// IllegalArgumentException.
		setColor((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
	}

	public void setFont(Font f) {
		// A null font is kept and fails at the next drawString, where MIDP takes null as the
		// default font.
		font = f;
	}

	public Font getFont() {
		return font;
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
	}

	public void setClip(int x, int y, int width, int height) {
		setClipOver();
		canvas.save();
		canvas.clipRect(tx + x, ty + y, tx + x + width, ty + y + height);
	}

	public void setClipOver() {
		canvas.restoreToCount(unclipped);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(tx + x, ty + y, tx + x + width, ty + y + height, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(tx + x1, ty + y1, tx + x2, ty + y2, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setTextSize(font.paint.getTextSize());
		if ((anchor & HCENTER) != 0) {
			x -= font.stringWidth(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= font.stringWidth(str);
		}
		Paint.FontMetricsInt fm = font.paint.getFontMetricsInt();
		// Any anchor but BOTTOM places the top, VCENTER included, where MIDP rejects VCENTER for
		// text with IllegalArgumentException.
		int baseline = (anchor & BOTTOM) != 0 ? y - fm.descent : y - fm.ascent;
		canvas.drawText(str, tx + x, ty + baseline, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		draw(img.bitmap, x, y, anchor);
	}

	/**
	 * Draws the region (x_src, y_src, width, height) of src with one of MIDP's eight transforms: 0
	 * none, 1 mirror and rotate 180, 2 mirror, 3 rotate 180, 4 mirror and rotate 270, 5 rotate 90,
	 * 6 rotate 270, 7 mirror and rotate 90 (mirrors about the vertical centre, rotations clockwise).
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		Matrix m = new Matrix();
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
			m.setScale(-1, 1);
		}
		int[] degrees = { 0, 180, 0, 180, 270, 90, 270, 90 };
		// A transform outside 0 to 7 throws ArrayIndexOutOfBoundsException here, where MIDP throws
		// IllegalArgumentException.
		m.postRotate(degrees[transform]);
		draw(Bitmap.createBitmap(src.bitmap, x_src, y_src, width, height, m, false), x_dest, y_dest,
				anchor);
	}

	/** With processAlpha false every pixel is drawn opaque, as in MIDP. */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height, boolean processAlpha) {
		if (!processAlpha) {
			int[] opaque = new int[width * height];
			for (int i = 0; i < opaque.length; i++) {
				opaque[i] = 0xff000000 | rgbData[offset + i / width * scanlength + i % width];
			}
			rgbData = opaque;
			offset = 0;
			scanlength = width;
		}
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.setPixels(rgbData, offset, scanlength, 0, 0, width, height);
		canvas.drawBitmap(b, tx + x, ty + y, null);
	}

	private void draw(Bitmap b, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x -= b.getWidth() / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= b.getWidth();
		}
		if ((anchor & VCENTER) != 0) {
			y -= b.getHeight() / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= b.getHeight();
		}
		canvas.drawBitmap(b, tx + x, ty + y, null);
	}
}
