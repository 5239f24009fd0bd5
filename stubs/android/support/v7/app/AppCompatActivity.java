/*
 * Stand-in for the support library's AppCompatActivity, which is not served: a platform
 * Activity whose delegate gives the platform's action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public Delegate getDelegate() {
        // A new delegate on each call, unlike AppCompat, which keeps one.
        return new Delegate();
    }

    public final class Delegate {

        public ActionBar getSupportActionBar() {
            return new ActionBar(getActionBar());
        }
    }
}
