package javax.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvelor.game.view.Util;

import java.io.IOException;

public final class c {
	private c() {}
	
	/**
	 * An asset that cannot be decoded raises IOException instead of returning null.
	 */
	public static Bitmap a(final String _nameImage) throws IOException {
		final Bitmap bmp = BitmapFactory.decodeStream(Util.openAsset(_nameImage));
		if (bmp == null) {
			throw new IOException();
		}
		return bmp;
	}
}
