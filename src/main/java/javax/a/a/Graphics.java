/*
 * Draws on the Canvas that was set most recently, using one shared fill Paint. drawImage and
 * drawRegion subtract anchor offsets from the target point. drawRegion first builds a matrix that
 * flips or quarter-turns the source region. matrix, srcRect and dstRect are reused on every
 * drawRegion call.
 */
package javax.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Phone-style Graphics over an android Canvas. Anchors: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT,
 * 16 TOP, 32 BOTTOM (20 = TOP|LEFT). Transforms 0..7: NONE, MIRROR_ROT180, MIRROR, ROT180,
 * MIRROR_ROT270, ROT90, ROT270, MIRROR_ROT90.
 */
public final class Graphics {
	private Canvas canvas;
	private Paint paint;
	private Matrix matrix;
	private Rect srcRect;
	private Rect dstRect;

	public Graphics(final Canvas canvas) {
		super();
		this.canvas = canvas;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		matrix = new Matrix();
		srcRect = new Rect();
		dstRect = new Rect();
	}

	public final void setCanvas(final Canvas canvas) {
		this.canvas = canvas;
	}

	// 上一帧是否留下了未恢复的画布状态
	public final boolean hasSavedState() {
		return canvas.getSaveCount() > 1;
	}

	public final void restoreState() {
		// Unwinds every pending save(), dropping the transforms and clips pushed since.
		canvas.restoreToCount(1);
	}

	// 颜色为 RGB，透明度固定为不透明
	public final void setColor(final int rgb) {
		// The OR forces alpha to 0xFF, so 0x123456 draws as 0xFF123456.
		paint.setColor(0xFF000000 | rgb);
	}

	public final void fillRect(final int x, final int y, final int w, final int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	// 填充椭圆
	public final void fillOval(final int x, final int y, final int w, final int h) {
		canvas.drawOval(new RectF(x, y, x + w, y + h), paint);
	}

	public final void drawImage(final Bitmap image, final int x, final int y, final int anchor) {
		// Example: anchor 33 (HCENTER|BOTTOM), a 20x10 image and point (100,50) put the image's
		// top-left corner at (90,40).
		canvas.drawBitmap(image, x - anchorX(anchor, image.getWidth()), y - anchorY(anchor, image.getHeight()), paint);
	}

	public final void drawRegion(final Bitmap image, final int sx, final int sy, final int w, final int h,
			final int transform, final int x, final int y, final int anchor) {
		// Transforms 4..7 turn the region by a quarter, so width and height swap on screen.
		final int dw = transform < 4 ? w : h;
		final int dh = transform < 4 ? h : w;
		// Maps the region (0..w, 0..h) onto the target (0..dw, 0..dh).
		switch (transform) {
		case 1: matrix.setValues(new float[] { 1, 0, 0, 0, -1, h, 0, 0, 1 }); break;
		case 2: matrix.setValues(new float[] { -1, 0, w, 0, 1, 0, 0, 0, 1 }); break;
		case 3: matrix.setValues(new float[] { -1, 0, w, 0, -1, h, 0, 0, 1 }); break;
		case 4: matrix.setValues(new float[] { 0, 1, 0, 1, 0, 0, 0, 0, 1 }); break;
		// Transform 5 sends (x,y) to (h-y, x), so the region's top-left corner lands at (h,0).
		case 5: matrix.setValues(new float[] { 0, -1, h, 1, 0, 0, 0, 0, 1 }); break;
		case 6: matrix.setValues(new float[] { 0, 1, 0, -1, 0, w, 0, 0, 1 }); break;
		case 7: matrix.setValues(new float[] { 0, -1, h, -1, 0, w, 0, 0, 1 }); break;
		default: matrix.reset();
		}
		// Offsets use the turned size: a 30x10 region with transform 5 and anchor 40
		// (BOTTOM|RIGHT) at (100,100) is shifted to (90,70).
		matrix.postTranslate(x - anchorX(anchor, dw), y - anchorY(anchor, dh));
		srcRect.set(sx, sy, sx + w, sy + h);
		dstRect.set(0, 0, w, h);
		// save and restore keep the matrix from affecting later draws on this canvas.
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(image, srcRect, dstRect, paint);
		canvas.restore();
	}

	// 水平锚点偏移
	private static int anchorX(final int anchor, final int w) {
		// RIGHT outranks HCENTER, and with neither set the result is LEFT. w/2 truncates, so a
		// width of 7 gives 3.
		return (anchor & 8) != 0 ? w : (anchor & 1) != 0 ? w / 2 : 0;
	}

	// 垂直锚点偏移
	private static int anchorY(final int anchor, final int h) {
		// BOTTOM outranks VCENTER, and with neither set the result is TOP.
		return (anchor & 32) != 0 ? h : (anchor & 2) != 0 ? h / 2 : 0;
	}
}
