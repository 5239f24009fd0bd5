/*
 * Stand-in for the barcode scanner's scan result (shrunk to com.google.a.e.a.b in the
 * app's build).
 */
package com.google.a.e.a;

public final class b {

    /** The scanned text; null when the scan was cancelled. */
    public final String a;

    b(String a) {
        this.a = a;
    }
}
