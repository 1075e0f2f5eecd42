/*
 * Model operations: apply a path from a source, look up scores, and mark cells.
 */
package com.galvelor.core;

public interface BoardModel {
	public void applyPath(int src, int[] newPath);
	public int lookupScore(int id, int color);
	public void markCell(int id, byte value);
}
