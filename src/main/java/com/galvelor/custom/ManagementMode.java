/*
 * Enumeration of two modes, MANAGED and UNMANAGED, carrying no further data.
 */
package com.galvelor.custom;

enum ManagementMode {
    MANAGED, UNMANAGED
}
