/*
 * Replays timed rows of a script against one board selection, with each advance call acting as one
 * tick. Every seven-short row whose first value equals the tick counter has its other six values
 * passed to applyPath. setScripts must come before begin, which rewinds the script and marks the
 * cell 0. Running past the last row marks the cell 1.
 */
package com.galvelor.script;

import com.galvelor.core.BoardModel;
import com.galvelor.core.SelectionBase;

public final class ScriptPlayer extends SelectionBase {
    private BoardModel host;
    private int index;
    private int counter;
    private int scriptId;

    private short[][] scripts;
    private byte stride;

    public ScriptPlayer(BoardModel model, int selectionId) {
        host      = model;
        selection = selectionId;
    }

    public final void advance() {
        if (scriptId >= 0) {
            // Index counts rows, so index*stride is the offset of the next row, and equality means
            // every row has been applied.
            if ((index * stride) == scripts[scriptId].length) {
                host.markCell(selection, (byte)1);
            } else {
                // Rows timed 0,0,2 take four calls: both tick-0 rows on the first call, an empty
                // tick 1, the last row on the third call, and then the end mark.
                while (
                    ((index * stride) < scripts[scriptId].length) &&
                    (scripts[scriptId][(index * stride)] == counter)
                ) {
                    host.applyPath(selection, new int[]{
                        scripts[scriptId][(index*stride)+1],
                        scripts[scriptId][(index*stride)+2],
                        scripts[scriptId][(index*stride)+3],
                        scripts[scriptId][(index*stride)+4],
                        scripts[scriptId][(index*stride)+5],
                        scripts[scriptId][(index*stride)+6]
                    });
                    index++;
                }
                // Counter moves only while rows remain, so first-column times must not decrease or
                // later rows are never reached.
                if (
                    ((index * stride) < scripts[scriptId].length) &&
                    (scripts[scriptId][(index * stride)] != counter)
                ) {
                    counter++;
                }
            }
        }
    }

    public final void begin(int script) {
        scriptId = script;
        counter  = 0;
        index    = 0;
        host.markCell(selection, (byte)0);
    }

    public final void setScripts(short[][] rows) {
        this.scripts = rows;
        this.stride  = 7;
    }
}
