/*
 * Builds LoadScanURLActivity, GetStartedActivity and WebViewErrorPageActivity under Robolectric
 * and checks where the label page leads. Pages are built for one fixed UPC, with or without the
 * isShopper flag. The web view client's callbacks (page finished, HTTP error) are fired by hand,
 * and the next started activity shows where the app went. Vendor pages hand errors to dedicated
 * screens and step back through web history. Shopper pages stay put on a not-found error, alert
 * and close on other errors, and leave on back.
 */
package com.weltenor.smartlabel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltenor.smartlabel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LabelPageTest {

    /**
     * The base of the shopper site's addresses. Loaded URLs are this base followed by the UPC,
     * "search" or "custom/search".
     */
    private static final String SHOPPER_SITE = "https://apps.vendor.example/bac/shopper/item/";

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so the page has
        // already requested its URL and laid out its views before any assertion.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private LoadScanURLActivity labelPage(boolean isShopper) {
        return start(LoadScanURLActivity.class, new Intent().putExtra("UPCId", "036000291452").putExtra("isShopper", isShopper));
    }

    private static ShadowWebView webView(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.loadURL));
    }

    /**
     * Wraps only a status code in a WebResourceResponse and passes it to the page's own
     * WebViewClient, as if the server had answered with that status. The request argument is
     * passed as null.
     */
    private static void httpError(Activity page, int status) {
        WebView view = page.findViewById(R.id.loadURL);
        webView(page).getWebViewClient().onReceivedHttpError(view, null,
                new WebResourceResponse("text/html", "utf-8", status, "Error", null, null));
    }

    private static String started(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // Null means nothing has been started since the last read.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void vendorLabelPageShowsButtonsOnceLoadedAndLeavesOnErrors() {
        LoadScanURLActivity page = labelPage(false);
        assertEquals("http://brand.labelsite.example/demo/upc/036000291452", webView(page).getLastLoadedUrl());
        // At this point the latest dialog is the one the page opened while loading. It is kept to
        // check that the finished page closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, page.findViewById(R.id.rlytLayoutButtonParent).getVisibility());
        // Robolectric's web view loads nothing, so the finished-page callback is fired by hand
        // with the URL that was requested.
        webView(page).getWebViewClient().onPageFinished(page.findViewById(R.id.loadURL), webView(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlytLayoutButtonParent).getVisibility());
        assertFalse(progress.isShowing());
        assertEquals(View.GONE, page.findViewById(R.id.btn_search).getVisibility());

        httpError(page, 404);
        assertEquals(ItemNotFoundActivity.class.getName(), started(page));
        // A 404 on a vendor page opens the not-found screen and finishes the page.
        assertTrue(page.isFinishing());
        // A new page is built because the first one is already finishing.
        LoadScanURLActivity failed = labelPage(false);
        httpError(failed, 500);
        assertEquals(WebViewErrorPageActivity.class.getName(), started(failed));
    }

    @Test
    public void shopperLabelPageStaysOnNotFoundAndClosesAfterNetworkError() {
        LoadScanURLActivity page = labelPage(true);
        assertEquals(SHOPPER_SITE + "036000291452", webView(page).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.im_rlyt).getVisibility());
        httpError(page, 404);
        // On a shopper page a 404 starts no screen and leaves the page open.
        assertNull(started(page));
        assertFalse(page.isFinishing());

        LoadScanURLActivity failed = labelPage(true);
        httpError(failed, 500);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_network_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click is handled through the main looper; idling the looper runs that
        // handling so the activity can finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void offlineGetStartedStartsNothingAndLabelPageCloses() {
        // Clearing the active network info makes SupportUtils.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GetStartedActivity getStarted = start(GetStartedActivity.class, null);
        getStarted.findViewById(R.id.getStarted).performClick();
        assertEquals(app.getString(R.string.Toast_NoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(started(getStarted));

        // Resetting the toasts keeps the next check from passing on the toast Get Started already
        // showed.
        ShadowToast.reset();
        // An offline label page is expected to finish during setup itself, before any user action.
        assertTrue(labelPage(false).isFinishing());
        assertEquals(app.getString(R.string.Toast_NoInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInVendorHistoryAndLeavesForShopper() {
        LoadScanURLActivity vendor = labelPage(false);
        // The shadow reports that the web view has history, so back has somewhere to go.
        webView(vendor).setCanGoBack(true);
        vendor.onBackPressed();
        assertEquals(1, webView(vendor).getGoBackInvocations());
        assertFalse(vendor.isFinishing());

        LoadScanURLActivity shopper = labelPage(true);
        webView(shopper).setCanGoBack(true);
        shopper.onBackPressed();
        // A shopper page finishes on back even though it has web history.
        assertTrue(shopper.isFinishing());
    }

    @Test
    public void supportAndScanButtons() {
        LoadScanURLActivity page = labelPage(true);
        page.findViewById(R.id.buttonCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
        page.findViewById(R.id.buttonEmail).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).getNextStartedActivity().getAction());

        page.findViewById(R.id.btn_shopper_manualScan).performClick();
        Intent manualScan = shadowOf(page).getNextStartedActivity();
        // Manual entry carries both flags and leaves the page open, so back returns to it.
        assertTrue(manualScan.getBooleanExtra("isEnterUpc", false) && manualScan.getBooleanExtra("isShopper", false));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.btn_shopper_scanOther).performClick();
        Intent scanOther = shadowOf(page).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), scanOther.getComponent().getClassName());
        assertTrue(scanOther.getBooleanExtra("scan_Another", false) && scanOther.getBooleanExtra("isShopper", false));
        // Scanning another item reopens Get Started and finishes the label page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void shopperManualEntryAndSearchOpenTheirPages() {
        GetStartedActivity getStarted = start(GetStartedActivity.class, new Intent().putExtra("isShopper", true));
        getStarted.findViewById(R.id.textManualScan).performClick();
        // The intent Get Started sent is fed into a new LoadScanURLActivity, which follows the hop
        // one screen further.
        LoadScanURLActivity manualEntry = start(LoadScanURLActivity.class, shadowOf(getStarted).getNextStartedActivity());
        assertEquals(SHOPPER_SITE + "search", webView(manualEntry).getLastLoadedUrl());

        // ACTION_UP is the only action BaseActivity.onTouch responds to. It adds isSearch, which
        // leads to the custom search address.
        getStarted.findViewById(R.id.btn_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        LoadScanURLActivity search = start(LoadScanURLActivity.class, shadowOf(getStarted).getNextStartedActivity());
        assertEquals(SHOPPER_SITE + "custom/search", webView(search).getLastLoadedUrl());
    }

    @Test
    public void errorPageShowsItsActionBar() {
        WebViewErrorPageActivity errorPage = start(WebViewErrorPageActivity.class, null);
        ActionBar actionBar = errorPage.getActionBar();
        assertEquals(app.getString(R.string.page_error), ((TextView) actionBar.getCustomView()).getText().toString());
        // Masking keeps only the three display flags. The result equals DISPLAY_SHOW_CUSTOM only
        // when the custom view is shown and both the title and home are hidden.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, actionBar.getDisplayOptions()
                & (ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME));
    }
}
