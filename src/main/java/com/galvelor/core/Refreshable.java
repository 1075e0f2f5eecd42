/*
 * Single-method contract for objects that can be asked to refresh.
 */
package com.galvelor.core;

public interface Refreshable {
    void refresh();
}
