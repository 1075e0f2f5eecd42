/*
 * Declares an empty interface with no methods.
 */
package com.galvelor.footBall;

public  interface Marker {
}
