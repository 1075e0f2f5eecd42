/*
 * Keeps the sprites of a board in insertion order behind synchronized methods, so adding, finding,
 * hit-testing, painting and removing do not interleave. Lookup and removal match on the selection
 * value and take the first match, since addSprite does not check for duplicates.
 */
package com.galvelor.sprite;

import java.util.LinkedList;

import com.galvelor.core.BoardModel;
import com.galvelor.geometry.Geometry;

public final class SpriteList {
	private LinkedList<Sprite> sprites;

	public SpriteList() {
		sprites = new LinkedList<Sprite>();
	}

	public final synchronized Sprite findSprite(int selection) {
		if (sprites != null) {
			for (int i = 0; i < sprites.size(); i++) {
				if (sprites.get(i).getSelection() == selection) {
					return sprites.get(i);
				}
			}
			return null;
		}
		return null;
	}

	public final synchronized Sprite addSprite(BoardModel owner, int selection) {
		Sprite sprite = new Sprite(owner, selection);
		sprites.addLast(sprite);
		return sprite;
	}

	public final synchronized void clear() {
		// Replaces the list with a new one instead of emptying the old one.
		sprites = new LinkedList<Sprite>();
	}

	public final synchronized void setFrameAt(byte frame, int x, int y) {
		if (sprites != null) {
			int count = sprites.size();
			for (int i = 0; i < count; i++) {
				Sprite sprite = sprites.get(i);
				// Only the first sprite in list order whose bounds hold the point gets the frame,
				// and the loop then stops.
				if (!Geometry.containsPoint(x, y, sprite.x,
						sprite.x + sprite.width, sprite.y, sprite.y
								+ sprite.height)) {
					sprite = null;
				}

				if (sprite != null) {
					sprite.setFrame(frame);
					break;
				}
			}
		}
	}

	public final synchronized void paintAll(javax.a.a.Graphics buffer) {
		if (sprites != null) {
			int count = sprites.size();
			// Drawn in list order, so sprites added later paint over earlier ones; sprites without
			// an image are skipped.
			for (int i = 0; i < count; i++) {
				Sprite sprite = sprites.get(i);
				if (sprite.image != null) {
					buffer.drawImage(sprite.image, sprite.x, sprite.y, 20);
				}
			}
		}
	}

	public final synchronized Sprite removeSprite(int selection) {
		if (sprites != null) {
			for (int i = 0; i < sprites.size(); i++) {
				if (sprites.get(i).getSelection() == selection) {
					return sprites.remove(i);
				}
			}
			return null;
		}
		return null;
	}
}
