package com.galvelor.effect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galvelor.city.GameData;

import org.junit.Test;

public class BlockGridTest {

	@Test
	public void searchFromARowEndStaysInItsRow() {
		BlockGrid grid = new BlockGrid();
		int right = GameData.margin + 1903;
		int left = GameData.margin + 25;
		// Cell 38 ends the first row; its only neighbour on the field, cell 37, is taken. Cell 39,
		// at the far left of the next row, is no place for it.
		Sprite taken = new SkillSprite();
		taken.x = GameData.margin + 1875;
		taken.z = 228;
		assertNull(grid.findCell(right, 228, new Sprite[]{taken}, new Sprite[0]));
		// Someone at the far right of the first row is not at a spot next to cell 39.
		assertFalse(grid.canPlace(right, 228, left, 278));
	}
}
