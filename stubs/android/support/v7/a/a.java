/*
 * Stand-in for the support library's action bar (shrunk to android.support.v7.a.a in
 * the app's build): hands each call on to the platform's ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Hides the home icon. */
    public void a() {
        actionBar.setDisplayShowHomeEnabled(false);
    }

    /** Hides the title. */
    public void b() {
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /** Sets the custom view. */
    public void a(View view) {
        actionBar.setCustomView(view);
    }

    /** Shows the custom view. */
    public void c() {
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
