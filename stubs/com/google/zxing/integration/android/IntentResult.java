/*
 * Stand-in for the barcode scanner's IntentResult.
 */
package com.google.zxing.integration.android;

public final class IntentResult {

    /** The scanned text; null when the scan was cancelled. */
    public final String contents;

    /**
     * Holds only the contents; the library's result also keeps the format.
     */
    IntentResult(String contents) {
        this.contents = contents;
    }
}
