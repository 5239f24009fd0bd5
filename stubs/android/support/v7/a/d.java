/*
 * Stand-in for the support library's activity (AppCompatActivity, shrunk to
 * android.support.v7.a.d in the app's build). The support library is not served:
 * this one is a platform Activity whose delegate gives the platform's action bar.
 */
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {

    /** The activity's delegate. */
    public Delegate c() {
        return new Delegate();
    }

    public final class Delegate {

        /** The activity's action bar. */
        public a a() {
            return new a(getActionBar());
        }
    }
}
