/*
 * Decodes a bitmap from an asset opened through Util. It closes the stream and throws IOException
 * when decoding yields no bitmap.
 */
package javax.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvelor.game.view.Util;

import java.io.IOException;
import java.io.InputStream;

public final class ImageLoader {
	private ImageLoader() {}
	
	public static Bitmap load(final String _nameImage) throws IOException {
		final InputStream in = Util.openAsset(_nameImage);
		final Bitmap bmp = BitmapFactory.decodeStream(in);
		if (in != null) {
			in.close();
		}
		if (bmp == null) {
			throw new IOException();
		}
		return bmp;
	}
}
