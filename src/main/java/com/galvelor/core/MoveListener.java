/*
 * Single callback that receives a move with its count and self-move flag.
 */
package com.galvelor.core;

public interface MoveListener{
	public void onMove(int object, boolean isSelfMove, byte moveCount, byte move);
	}
