package javax.a.a;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Holds a Paint set to a sans-serif typeface and one of the sizes in e, for measuring single
 * characters and reading font metrics.
 */
public final class Font {
	/** 可用字号 */
	private static int[] e = { 14, 18, 22, };
	private static int g = Typeface.NORMAL;

	private Typeface b;
	private int c;
	private int f;
    protected Paint a;
    private Paint.FontMetricsInt d;

	/** 测量单个字符用的缓冲区 */
	private char[] h;

	private Font() {
		super();
		f = 0;
		a = new Paint();
		h = new char[1];
	}

	public static Font createSmall() {
		final Font measurer = new Font();
		measurer.b = Typeface.create(Typeface.SANS_SERIF, g);
		measurer.a.setTypeface(measurer.b);
		measurer.a.setTextSize(e[0]);
		// d is filled once after the size is set. getMetrics() returns this same object, which only
		// getLineSpacing() refreshes.
		measurer.d = measurer.a.getFontMetricsInt();
		measurer.f = 8;
		return measurer;
	}

	public static Font createLarge() {
		final Font measurer = new Font();
		// The shared style g is reset here. createSmall() uses whatever g currently holds.
		g = Typeface.NORMAL;
		measurer.b = Typeface.create(Typeface.SANS_SERIF, g);
		measurer.f = 16;
		measurer.c = e[2];
		measurer.a.setTypeface(measurer.b);
		measurer.a.setTextSize(measurer.c);
		measurer.a.setUnderlineText(false);
		measurer.d = measurer.a.getFontMetricsInt();
		return measurer;
	}

	public final int charWidth(final char c) {
		h[0] = c;
		// measureText returns a float, and the cast truncates, so 7.8 becomes 7.
		return (int)a.measureText(h, 0, 1);
	}

	protected final Paint.FontMetricsInt getMetrics() {
		return d;
	}

	public final int getLineSpacing() {
		// Refills d in place and returns the font's recommended line spacing.
		return a.getFontMetricsInt(d);
	}
}
