/*
 * Stand-in for the barcode scanner's IntentIntegrator: a scan request's settings, the extras of
 * its intent, and its result.
 */
package com.google.zxing.integration.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x5ca1;

    public final Activity activity;
    public Fragment fragment;
    public android.support.v4.app.Fragment supportFragment;
    public final Map<String, Object> moreExtras = new HashMap<>();
    /** Null for all formats. */
    public Collection<String> desiredBarcodeFormats;
    public Class<?> captureActivity;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    /** Puts each extra on the intent, keeping its own type (a Boolean is read back as a boolean). */
    public final void attachMoreExtras(Intent intent) {
        for (Map.Entry<String, Object> extra : moreExtras.entrySet()) {
            // A value that is not Serializable throws here; the library puts its toString instead.
            intent.putExtra(extra.getKey(), (Serializable) extra.getValue());
        }
    }

    /** Null for another request; the contents are null when the scan was cancelled. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        return new IntentResult(resultCode == Activity.RESULT_OK ? intent.getStringExtra("SCAN_RESULT") : null);
    }
}
