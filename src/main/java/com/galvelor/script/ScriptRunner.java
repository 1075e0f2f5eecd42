/*
 * Interprets branching scripts for one board selection, where each script is a flat short array of
 * six-short records and record 0 begins with the script id. start arms a script, and the next step
 * runs it to completion in that one call. Each record is dispatched through evaluate, and its
 * outcome picks the next record. The rows are static, so setScripts loads them once for every
 * runner.
 */
package com.galvelor.script;

import com.galvelor.core.BoardModel;
import com.galvelor.core.SelectionBase;

public final class ScriptRunner extends SelectionBase {
    private static short[][] scripts;

    private BoardModel host;
    /**
     * Slot 0 holds the armed script id, or -1 for none; slot 1 is a delay that step counts down
     * before running.
     */
    private int track[] = new int[2];
    private boolean matched;

    public ScriptRunner(BoardModel model, int selectionId) {
        host      = model;
        selection = selectionId;
    }

    /**
     * Opcode 1 runs the nested opcode in arg0 with the remaining arguments and stores a positive
     * result in matched. Opcode 2 tests a score against arg2 with the operator in arg1 (0 equal, 1
     * greater, 2 less, 3 at least, 4 at most) and gives 1 or 0. Any other opcode goes to applyPath
     * and yields -1.
     */
    private int evaluate(int stmt, int arg0, int arg1, int arg2, int arg3) {
        int value = 0;

        switch (stmt) {
            case 1: /* if */
                value = evaluate(arg0, arg1, arg2, arg3, 0);
                if (value > 0) {
                    matched = true;
                } else {
                    matched = false;
                }
                break;

            case 2: /* compare */
                int score = host.lookupScore(selection, arg0);
                switch (arg1) {
                    case 0: if (score == arg2) value = 1; break;
                    case 1: if (score  > arg2) value = 1; break;
                    case 2: if (score  < arg2) value = 1; break;
                    case 3: if (score >= arg2) value = 1; break;
                    case 4: if (score <= arg2) value = 1; break;
                }
                break;

            default:
                host.applyPath(selection, new int[]{stmt, arg0, arg1, arg2, arg3});
                value = -1;
                break;
        }

        return value;
    }

    public static void setScripts(short[][] rows) {
        scripts = rows;
    }

    public final void reset() {
        track = new int[2];
        for (int i = 0; i < track.length; i++) {
            track[0] = -1;
        }
    }

    public final void start(int scriptId) {
        track[0] = scriptId;
        track[1] = 0;
    }

    public final void step() {
        matched = false;
        if (track[0] >= 0) {
            if (track[1] == 0) {
                // Every row whose id matches is run, in array order.
                for (int i = 0; i < ScriptRunner.scripts.length; i++) {
                    if (track[0] == scripts[i][0]) {
                        int pos = 1;
                        // Record pos covers shorts 6*pos to 6*pos+5, and a jump target at or past
                        // the record count ends the script.
                        while (pos < (scripts[i].length / 6)) {
                            matched = false;
                            evaluate(
                                scripts[i][(pos * 6) + 0],
                                scripts[i][(pos * 6) + 1],
                                scripts[i][(pos * 6) + 2],
                                scripts[i][(pos * 6) + 3],
                                scripts[i][(pos * 6) + 4]
                            );
                            // Only an opcode-1 record can set matched, so a true test falls
                            // through to the next record, while any other record, actions
                            // included, continues at the target in its sixth short. For example,
                            // the record 1,2,3,0,5,4 asks whether score 3 equals 5 and jumps to
                            // record 4 if it does not.
                            if (matched) {
                                pos++;
                            } else {
                                pos = scripts[i][(pos * 6) + 5];
                            }
                        }
                    }
                }
                // Disarms the runner so later steps do nothing until start is called again.
                track[0] = -1;
            } else {
                track[1]--;
            }
        }
    }
}
