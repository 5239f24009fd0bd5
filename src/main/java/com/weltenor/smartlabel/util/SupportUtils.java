/*
 * Static helpers shared by the screens: a connectivity check through the system
 * ConnectivityManager, an alert with a single OK button, and intents that dial or mail support
 * using numbers and addresses from resources. handleClick routes a clicked view by its id to one
 * of these actions or to another screen. Each screen it starts receives the caller's "isShopper"
 * flag, so shopper mode carries over from screen to screen.
 */
package com.weltenor.smartlabel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.weltenor.smartlabel.R;
import com.weltenor.smartlabel.activity.GetStartedActivity;
import com.weltenor.smartlabel.activity.LoadScanURLActivity;

/**
 * Network check, alerts and the support actions shared by the screens.
 */
public final class SupportUtils {

	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private SupportUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, for example in
		// airplane mode, so the null check counts that case as offline.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void showAlert(String message, Activity activity) {
		// A null listener on the positive button means the button only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(R.string.dialog_ok, null).show();
	}

	/* Calls support: the dialer with the support number */
	public static void launchAction(Activity activity) {
		Uri number = Uri.parse("tel:" + activity.getString(R.string.support_number));
		// ACTION_DIAL opens the dialer with the number already filled in but does not place the
		// call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, number));
	}

	/* The email app, addressed to support */
	public static void sendEmail(Activity activity) {
		Uri address = Uri.parse("mailto:" + activity.getString(R.string.support_email));
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, address));
	}

	/* Click handler of the support, scan another and manual scan buttons */
	public static void handleClick(View view, Activity activity) {
		// The flag defaults to false, so a screen started without it behaves as a vendor screen.
		boolean isShopper = activity.getIntent().getBooleanExtra("isShopper", false);
		switch (view.getId()) {
		case R.id.buttonCall:
			launchAction(activity);
			break;
		case R.id.buttonEmail:
			sendEmail(activity);
			break;
		case R.id.buttonScanAnother:
		case R.id.btn_shopper_scanOther:
			Intent scanAnother = new Intent(activity, GetStartedActivity.class);
			scanAnother.putExtra("scan_Another", true);
			scanAnother.putExtra("isShopper", isShopper);
			activity.startActivity(scanAnother);
			// Finishing removes this screen from the back stack. The manual scan case below does
			// not finish, so pressing back returns here.
			activity.finish();
			break;
		case R.id.btn_shopper_manualScan:
			Intent manualScan = new Intent(activity, LoadScanURLActivity.class);
			manualScan.putExtra("isShopper", isShopper);
			manualScan.putExtra("isEnterUpc", true);
			activity.startActivity(manualScan);
			break;
		// Other ids are ignored, so a screen can route every one of its clicks through this
		// method.
		default:
			break;
		}
	}

}
