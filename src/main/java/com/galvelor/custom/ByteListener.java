/*
 * Callback interface through which a source hands over data one byte per onByte call.
 */
package com.galvelor.custom;

public interface ByteListener {
    public void onByte(byte data);
}
