/*
 * Stand-in for the support library's Fragment (shrunk to android.support.v4.app.g in the
 * app's build): while attached, its host r starts activities for it.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class g {

    /** Null while detached. */
    public Host r;

    public static class Host {

        private final Activity activity;

        public Host(Activity activity) {
            this.activity = activity;
        }

        public void a(g fragment, Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
