/*
 * Callbacks that report a selected move byte, and state changes for each source.
 */
package com.galvelor.core;

public interface BoardListener {
    public void onSelect(byte move, int source);

    void onStateChange(int source, boolean isSelfMove);
}
