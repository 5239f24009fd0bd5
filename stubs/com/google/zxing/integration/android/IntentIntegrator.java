/*
 * Stand-in for the barcode scanner's intent integrator (shrunk to com.google.a.e.a.a in the
 * app's build): a scan request's settings, the extras of its intent, and its result.
 */
package com.google.a.e.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class a {

    /** The request code of a scan. */
    public static final int a = 0x5ca1;

    public final Activity g;
    public Fragment h;
    public android.support.v4.app.Fragment i;
    /** Extras for the capture screen. */
    public final Map<String, Object> j = new HashMap<>();
    /** Barcode formats to look for; null for all. */
    public Collection<String> k;
    /** The capture screen. */
    public Class<?> l;

    public a(Activity activity) {
        g = activity;
    }

    /** Puts each extra of j on the intent, keeping its own type (a Boolean is read back as a boolean). */
    public final void a(Intent intent) {
        for (Map.Entry<String, Object> extra : j.entrySet()) {
            intent.putExtra(extra.getKey(), (Serializable) extra.getValue());
        }
    }

    /** Parses a scan's result: null for another request; its text is null when the scan was cancelled. */
    public static b a(int requestCode, int resultCode, Intent intent) {
        if (requestCode != a) {
            return null;
        }
        return new b(resultCode == Activity.RESULT_OK ? intent.getStringExtra("SCAN_RESULT") : null);
    }
}
