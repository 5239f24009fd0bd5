/*
 * Stand-in for the support library's Fragment: while attached, its host starts activities for it.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class Fragment {

    /** Null while detached. */
    public Host mHost;

    public static class Host {

        private final Activity activity;

        public Host(Activity activity) {
            this.activity = activity;
        }

        public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
