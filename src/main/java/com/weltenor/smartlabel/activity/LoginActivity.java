/*
 * Login screen that picks the app mode from fixed credentials and opens GetStartedActivity in that
 * mode. onClick compares the trimmed fields with two built-in user-name and password pairs. One
 * pair opens the standard mode and the other the shopper mode, and that flag travels on as the
 * isShopper extra. Empty or wrong input shows an alert through SupportUtils, and each time the
 * screen resumes, all WebView cookies are removed.
 */
package com.weltenor.smartlabel.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;

import com.weltenor.smartlabel.R;
import com.weltenor.smartlabel.util.SupportUtils;

public class LoginActivity extends AppCompatActivity implements
		OnClickListener {

	private EditText usernameField;
	private EditText passwordField;
	private Button loginButton;
	private Button signUpButton;

	/**
	 * Finishing removes login from the back stack, so pressing back on the next screen does not
	 * return here.
	 */
	private void openGetStarted(boolean isShopper) {
		Intent launchGetStarted = new Intent(this, GetStartedActivity.class);
		launchGetStarted.putExtra("isShopper", isShopper);
		startActivity(launchGetStarted);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			// Both fields are trimmed, so leading or trailing spaces still match, and a field of
			// only spaces counts as empty.
			String username = usernameField.getText().toString().trim();
			String password = passwordField.getText().toString().trim();
			if (TextUtils.equals(username, "demo_user") && TextUtils.equals(password, "DEMO_PASSWORD_PLACEHOLDER")) {
				openGetStarted(false);
			} else if (TextUtils.equals(username, "demo_shopper") && TextUtils.equals(password, "SHOPPER_PASSWORD_PLACEHOLDER")) {
				openGetStarted(true);
			} else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				String msg = getString(R.string.dialog_enter_user_name);
				SupportUtils.showAlert(msg, this);
			} else {
				String msg = getString(R.string.dialog_invalid_credentials);
				SupportUtils.showAlert(msg, this);
				// Wrong credentials clear both fields and put the cursor back in the user name.
				usernameField.setText("");
				passwordField.setText("");
				usernameField.requestFocus();
			}
			break;
		case R.id.btn_signUp:
			// Sign-up uses the same SupportUtils.launchAction as the call button on the capture
			// screen.
			SupportUtils.launchAction(this);
			break;
		default:
			break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		usernameField = (EditText)findViewById(R.id.edt_username);
		passwordField = (EditText)findViewById(R.id.edt_password);
		loginButton = (Button)findViewById(R.id.btn_login);
		signUpButton = (Button)findViewById(R.id.btn_signUp);

		loginButton.setOnClickListener(this);
		signUpButton.setOnClickListener(this);

	}
	
	@Override
	protected void onResume() {
		// Cookies are cleared on every resume, not only on first start, so a page opened after
		// logging in again does not see cookies from an earlier session.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
		    Log.d("CookieManager","Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);
		    CookieManager cookieStore = CookieManager.getInstance();
		    cookieStore.removeAllCookies( null );
		    cookieStore.flush();
		} else {
		    Log.d("CookieManager","Using clearCookies code for API <" + Build.VERSION_CODES.LOLLIPOP_MR1);
		    // Older devices wrap the removal in CookieSyncManager, and the final sync writes the
		    // cleared state to storage.
		    CookieSyncManager cookieStore = CookieSyncManager.createInstance(this);
		    cookieStore.startSync();
		    CookieManager cookieManager = CookieManager.getInstance();
		    cookieManager.removeAllCookie();
		    cookieManager.removeSessionCookie();
		    cookieStore.stopSync();
		    cookieStore.sync();
		}
		super.onResume();
	}

}
