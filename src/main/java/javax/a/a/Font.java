package javax.a.a;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Holds a Paint set to a sans-serif typeface and a size from sizes, for measuring single
 * characters and reading font metrics.
 */
public final class Font {
	/** 可用字号 */
	private static int[] sizes = { 14, 18, 22, };
	private static int style = Typeface.NORMAL;

	private Typeface typeface;
	private int textSize;
	private int size;
    protected Paint paint;
    private Paint.FontMetricsInt metrics;

	/** 测量单个字符用的缓冲区 */
	private char[] charBuffer;

	private Font() {
		super();
		size = 0;
		paint = new Paint();
		charBuffer = new char[1];
	}

	public static Font createSmall() {
		final Font measurer = new Font();
		measurer.typeface = Typeface.create(Typeface.SANS_SERIF, style);
		measurer.paint.setTypeface(measurer.typeface);
		measurer.paint.setTextSize(sizes[0]);
		// metrics is filled once after the size is set. getMetrics() returns this same object, which only
		// getLineSpacing() refreshes.
		measurer.metrics = measurer.paint.getFontMetricsInt();
		measurer.size = 8;
		return measurer;
	}

	public static Font createLarge() {
		final Font measurer = new Font();
		// The shared style is reset here. createSmall() uses whatever style currently holds.
		style = Typeface.NORMAL;
		measurer.typeface = Typeface.create(Typeface.SANS_SERIF, style);
		measurer.size = 16;
		measurer.textSize = sizes[2];
		measurer.paint.setTypeface(measurer.typeface);
		measurer.paint.setTextSize(measurer.textSize);
		measurer.paint.setUnderlineText(false);
		measurer.metrics = measurer.paint.getFontMetricsInt();
		return measurer;
	}

	public final int charWidth(final char c) {
		charBuffer[0] = c;
		// measureText returns a float, and the cast truncates, so 7.8 becomes 7.
		return (int)paint.measureText(charBuffer, 0, 1);
	}

	protected final Paint.FontMetricsInt getMetrics() {
		return metrics;
	}

	public final int getLineSpacing() {
		// Refills metrics in place and returns the font's recommended line spacing.
		return paint.getFontMetricsInt(metrics);
	}
}
