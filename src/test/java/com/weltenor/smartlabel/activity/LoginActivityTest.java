/*
 * Checks LoginActivity. Vendor and shopper credentials both open GetStartedActivity and close the
 * login, and the shopper's manual-scan and search views are shown only after a shopper login. An
 * empty field or a wrong password raises an alert and opens nothing. Sign-up dials support, and a
 * pause followed by a resume clears web cookies. JUnit creates a new instance for each test, so
 * each test gets a fresh login screen.
 */
package com.weltenor.smartlabel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.weltenor.smartlabel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The controller is kept so that a test can drive the lifecycle later, as
     * comingBackClearsCookies does.
     */
    private final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
    private final LoginActivity login = controller.get();

    private void logIn(String username, String password) {
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        // The click runs the credential check at once, so callers can inspect its result right
        // after.
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in and checks that GetStarted opens, its shopper views shown or not, as the login closes. */
    private void assertLoginOpensGetStarted(String username, String password, int shopperViews) {
        logIn(username, password);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        GetStartedActivity getStarted = Robolectric.buildActivity(GetStartedActivity.class, next).setup().get();
        // shopperViews is a visibility constant, View.GONE or View.VISIBLE, compared directly with
        // getVisibility.
        assertEquals(shopperViews, getStarted.findViewById(R.id.textManualScan).getVisibility());
        assertEquals(shopperViews, getStarted.findViewById(R.id.btn_search).getVisibility());
    }

    private String alertMessage() {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checking isShowing makes sure the alert is still open and not an earlier dialog that was
        // dismissed.
        assertTrue(alert.isShowing());
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void vendorLoginOpensGetStartedWithoutShopperViews() {
        assertLoginOpensGetStarted("demo_user", "DEMO_PASSWORD_PLACEHOLDER", View.GONE);
    }

    @Test
    public void shopperLoginOpensGetStartedWithShopperViews() {
        // The spaces around the name must still log in as the shopper, so the test expects the
        // name to be trimmed before it is compared.
        assertLoginOpensGetStarted(" demo_shopper ", "SHOPPER_PASSWORD_PLACEHOLDER", View.VISIBLE);
    }

    @Test
    public void emptyFieldAsksForUserNameAndOpensNothing() {
        // An empty password still gets the enter-user-name message, and the screen stays open.
        logIn("demo_user", "");
        assertEquals(login.getString(R.string.dialog_enter_user_name), alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCredentialsAlertAndClearTheFields() {
        // One extra character makes the password wrong. Both fields are then expected to be empty.
        logIn("demo_user", "DEMO_PASSWORD_PLACEHOLDER!");
        assertEquals(login.getString(R.string.dialog_invalid_credentials), alertMessage());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_password)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpDialsSupport() {
        login.findViewById(R.id.btn_signUp).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number must be the support number from resources, behind the tel: scheme.
        assertEquals("tel:" + login.getString(R.string.support_number), dial.getDataString());
    }

    @Test
    public void comingBackClearsCookies() {
        CookieManager.getInstance().setCookie("http://brand.labelsite.example", "session=1");
        // Pausing and then resuming takes the screen through onResume, the point where the cookies
        // are expected to be cleared.
        controller.pause().resume();
        // CookieManager.getCookie returns null when no cookie is stored for the URL.
        assertNull(CookieManager.getInstance().getCookie("http://brand.labelsite.example"));
    }
}
