/*
 * Holds one sprite's position, size and frame bitmaps, and picks the bitmap to show from its
 * visibility and frame index. loadFrames must run before setFrame or setVisible, since both read
 * the frames array and the current image. SpriteList reads the package-private position, size and
 * image to hit-test and paint it.
 */
package com.galvelor.sprite;

import android.graphics.Bitmap;

import com.galvelor.core.BoardModel;
import com.galvelor.core.SelectionBase;
import com.galvelor.resource.ImageUtil;

public final class Sprite extends SelectionBase {
	private BoardModel owner;
	private boolean visible = false;
	int x;
	int y;
	int width;
	int height;
	private byte frameIndex;
	Bitmap image;
	private Bitmap[] frames;

	Sprite(BoardModel owner, int selection) {
		this.owner = owner;
		this.frameIndex = 0;
		setSelection(selection);
	}

	/**
	 * When shown, uses the current frame if it loaded, else keeps the previous image; when hidden,
	 * uses slot 3, so frames needs at least four entries.
	 */
	private void updateImage() {
		if (visible) {
			if (frames[frameIndex] != null) {
				image = frames[frameIndex];
			}
		} else if (frames[3] != null) {
			image = frames[3];
		}
		width = image.getWidth();
		height = image.getHeight();
	}

	public final int getWidth() {
		return width;
	}

	public final void setFrame(byte frameIndex) {
		this.frameIndex = frameIndex;
		updateImage();
		// After the image switches, the owner receives this sprite's selection and the new frame
		// index.
		owner.applyPath(selection, new int[] { this.frameIndex });
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void loadFrames(String path, int[] frameIndices) {
		// Each index names the file path + index + ".png" and -1 leaves the slot null: "btn" with
		// {0,1,-1,2} loads btn0.png, btn1.png, nothing, btn2.png.
		frames = new Bitmap[frameIndices.length];
		for (int i = 0; i < frameIndices.length; i++) {
			if (frameIndices[i] != -1) {
				frames[i] = ImageUtil.loadImage(path + frameIndices[i]
						+ ".png");
			}
		}
		// The image starts at the current frame whatever the visibility.
		image = frames[frameIndex];
		width = image.getWidth();
		height = image.getHeight();
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
		updateImage();
	}

	public final int getHeight() {
		return height;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final boolean isVisible() {
		return visible;
	}
}
