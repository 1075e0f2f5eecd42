/*
 * Splits the play area into 390 cells, 10 rows of 39, and searches from a start cell through
 * precomputed neighbor lists for a cell that passes a test. The active flag on each TargetFinder
 * marks cells already visited in one search. Each search that marks cells clears every mark with
 * clearOccupied before it returns, so the next call starts from an unmarked grid. The constructor
 * must create the neighbor lists before linkNeighbors fills them.
 */
package com.galvelor.effect;

import com.galvelor.city.GameData;
import com.galvelor.resource.IntQueue;

import java.util.LinkedList;

// Grid of 39 columns of 50-pixel cells, used to look for free places near a position.
public final class BlockGrid {
    private TargetFinder[] cells = new TargetFinder[BlockGrid.cellCount];
    private LinkedList[] neighbors = new LinkedList[BlockGrid.cellCount];
    /**
     * 390 is 39 columns times 10 rows. Class initialization sets it before the instance arrays
     * above are sized with it.
     */
    private static int cellCount = 390;

   /**
    * Returns the first unmarked entry in the cell's list, in link order (left, right, row above,
    * row below), or -1 when every neighbor is marked.
    */
   private int findFreeNeighbor(int cellIndex) {
      for(int i = 0; i < this.neighbors[cellIndex].size(); ++i) {
         int neighbor = ((Integer)this.neighbors[cellIndex].get(i)).intValue();
         if(!this.cells[neighbor].active) {
            return neighbor;
         }
      }

      return -1;
   }

   private void initCells() {
      for(int i = 0; i < cellCount; ++i) {
         this.cells[i] = new TargetFinder(i);
         // Cell centres lie 25 pixels into each 50-pixel cell. Cell 40 is column 1, row 1, so x =
         // margin + 75 and y = 203 + 50 + 25 = 278.
         this.cells[i].x = GameData.margin + i % 39 * 50 + 25;
         this.cells[i].y = i / 39 * 50 + 203 + 25;
      }

   }

   private void addNeighbor(int cellIndex, int neighborIndex) {
      // Indices outside 0..389 are dropped. This removes the links above the first row and below
      // the last, as well as the -1 row-end markers.
      if(neighborIndex >= 0 && neighborIndex <= this.neighbors.length - 1) {
         this.neighbors[cellIndex].add(Integer.valueOf(neighborIndex));
      }

   }

   /**
    * Inverse of the cell layout, assuming the point lies on the grid. With margin 0, the point
    * (120, 260) gives column 120 / 50 = 2 and row 57 / 50 = 1, so the index is 2 + 39 = 41.
    */
   private static int toCellIndex(int x, int y) {
      int col = (x - GameData.margin) / 50;
      int row = (y - 203) / 50;
      return col + row * 39;
   }

   private void linkNeighbors() {
      for(int i = 0; i < this.cells.length; ++i) {
         // The ±1 links stop at row ends (-1 is dropped like any index outside the array), so cell
         // 38 does not link to 39.
         this.addNeighbor(i, i % 39 == 0 ? -1 : i - 1);
         this.addNeighbor(i, i % 39 == 38 ? -1 : i + 1);
         this.addNeighbor(i, i - 39);
         this.addNeighbor(i, i + 39);
      }

   }

   private int[] getCellPosition(int cellIndex) {
      return new int[]{this.cells[cellIndex].x, this.cells[cellIndex].y};
   }

   private void clearOccupied() {
      for(int i = 0; i < cellCount; ++i) {
         this.cells[i].active = false;
      }

   }

   /**
    * Reports whether (x, z) is in range of the cell holding (targetX, targetY) or of one of that
    * cell's direct neighbors.
    */
   final boolean canPlace(int x, int z, int targetX, int targetY) {
      int currentIndex = toCellIndex(targetX, targetY);
      if(this.cells[currentIndex].isInRange(x, z)) {
         return true;
      } else {
         this.cells[currentIndex].active = true;

         while(true) {
            // currentIndex is never advanced, so each pass takes the next unmarked direct neighbor
            // of the start cell. After at most four passes, -1 ends the loop.
            int freeIndex = this.findFreeNeighbor(currentIndex);
            if(freeIndex == -1) {
               this.clearOccupied();
               return false;
            }

            this.cells[freeIndex].active = true;
            if(this.cells[freeIndex].isInRange(x, z)) {
               this.clearOccupied();
               return true;
            }
         }
      }
   }

   /**
    * Returns the centre of the cell at (x, y) if isClear accepts it for these sprites. Otherwise
    * it returns the centre of the first direct neighbor, in link order, that passes, or null if
    * none does.
    */
   public final int[] findCell(int x, int y, Sprite[] sprites, Sprite[] excluded) {
      int currentIndex = toCellIndex(x, y);
      if(this.cells[currentIndex].isClear(sprites, excluded)) {
         return this.getCellPosition(currentIndex);
      } else {
         this.cells[currentIndex].active = true;

         while(true) {
            int freeIndex = this.findFreeNeighbor(currentIndex);
            if(freeIndex == -1) {
               this.clearOccupied();
               return null;
            }

            this.cells[freeIndex].active = true;
            if(this.cells[freeIndex].isClear(sprites, excluded)) {
               this.clearOccupied();
               return this.getCellPosition(freeIndex);
            }
         }
      }
   }

   // Breadth-first search from the start cell; stops early on a score of 5 or more.
   public final int[] findBestCell(Person start, Person target, boolean flag, Person[] candidates, Person[] excluded, byte mode) {
      // The start person's x and z select the cell, so z plays the part of the grid's y.
      int currentIndex = toCellIndex(start.x, start.z);
      IntQueue queue = new IntQueue();
      this.cells[currentIndex].active = true;
      queue.enqueue(currentIndex);
      int bestScore = -1;

      searching:
      while(!queue.isEmpty()) {
         int queuedIndex = ((Integer)queue.dequeue()).intValue();
         // currentIndex holds the best cell found so far at this point, because the inner loop
         // sets it back to bestIndex before continuing. The best cell therefore carries over
         // between queue passes.
         int bestIndex = currentIndex;

         while(true) {
            currentIndex = this.findFreeNeighbor(queuedIndex);
            if(currentIndex == -1) {
               currentIndex = bestIndex;
               continue searching;
            }

            int score = this.cells[currentIndex].findTarget(start, target, flag, candidates, excluded, mode);
            // The comparison is strictly greater, so on a tie the earlier-visited cell stays best.
            // For scores 2, 4, 4 the first cell scoring 4 wins, and a later 6 would end the search
            // at once on that cell.
            if(score > bestScore) {
               if(score >= 5) {
                  break searching;
               }

               bestScore = score;
               bestIndex = currentIndex;
            }

            this.cells[currentIndex].active = true;
            queue.enqueue(currentIndex);
         }
      }

      // currentIndex is either the early-exit cell or the best-scoring cell. If no visited cell
      // scores above -1, it is the start cell.
      this.clearOccupied();
      return this.getCellPosition(currentIndex);
   }

   public BlockGrid() {
      // Each neighbor list must exist before linkNeighbors appends to it.
      for(int i = 0; i < this.neighbors.length; ++i) {
         this.neighbors[i] = new LinkedList();
      }

      this.initCells();
      this.linkNeighbors();
   }
}
