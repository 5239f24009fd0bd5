/*
 * Loads the label or shopper page for a scanned or entered code in a WebView, then routes to a
 * follow-up screen based on that page's HTTP status. onCreate picks the URL from the isShopper,
 * isEnterUpc, isSearch and UPCId extras, shows a progress dialog, then loads the page. From
 * Android M, the WebViewClient's HTTP error callback decides the outcome. Below M, each page start
 * launches StatusCheckTask to fetch the same URL separately and read its status. A 404 leads to
 * showItemNotFound and other failures to showErrorPage; success, or enough load progress, reveals
 * the button bar and dismisses the dialog.
 */
package com.weltenor.smartlabel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weltenor.smartlabel.R;
import com.weltenor.smartlabel.util.SupportUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadScanURLActivity extends BaseActivity implements
		OnClickListener {

	private WebView webView;
	private ProgressDialog progressDialog;
	/**
	 * The target page chosen in onCreate; the web callbacks compare the current page against it,
	 * and StatusCheckTask requests it.
	 */
	String url;
	/**
	 * Set after the first HTTP error on the target page, so later errors for the same page do not
	 * navigate again.
	 */
	boolean responseHandled = false;
	/**
	 * Static and reassigned on each shopper error; the OK listener dismisses whichever dialog it
	 * holds at that moment.
	 */
	static AlertDialog alertDialog;
	private Button callButton;
	private Button emailButton;
	private Button scanAnotherButton;
	private Button shopperManualScanButton;
	RelativeLayout buttonParentLayout;
	private boolean isEnterUpc = false, isSearch = false, isShopper = false;
	private RelativeLayout mainLayout;
	private LinearLayout shopperLayout;
	private String dialogTitle;

	/**
	 * Dismisses only while the dialog is showing, so the progress, page-finished, status-task and
	 * onDestroy paths can each call it without tracking which ran first.
	 */
	final void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/*******
	 * Navigate to ItemNotFoundActivity (For Shopper Application This method
	 * will be returned before executing other logic)
	 *******/
	public final void showItemNotFound() {
		// In shopper mode nothing happens, and the page that returned the 404 stays on screen.
		if (isShopper) {
			return;
		}
		Intent itemNotFound = new Intent(this, ItemNotFoundActivity.class);
		// Reads the same extra the isShopper field was set from, so past the early return this is
		// always false.
		boolean isShopper = getIntent().getBooleanExtra("isShopper", false);
		itemNotFound.putExtra("isShopper", isShopper);
		startActivity(itemNotFound);
		// Finishing removes the web page from the back stack, so pressing back on the not-found
		// screen skips it.
		finish();
	}

	/*******
	 * Navigate to Scan Error Page Activity (For Shopper Application a
	 * network error dialog is shown instead)
	 *******/
	public final void showErrorPage() {
		if (isShopper) {
			// For the shopper application the activity is finished once the
			// error dialog is confirmed
			webView.loadUrl("about:blank");
			String message = getResources()
					.getString(R.string.dialog_network_error);
			String title = getResources().getString(R.string.app_name);
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMessage(message).setTitle(title);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					finish();
				}
			};
			// OK is the only button; it dismisses the dialog and finishes this activity, returning
			// to the screen that opened it.
			builder.setPositiveButton(R.string.dialog_ok, listener);
			alertDialog = builder.create();
			alertDialog.show();
		} else {
			Intent scanErrorPage = new Intent(this, WebViewErrorPageActivity.class);
			boolean isShopper = getIntent().getBooleanExtra("isShopper", false);
			scanErrorPage.putExtra("isShopper", isShopper);
			startActivity(scanErrorPage);
			finish();
		}

	}

	@Override
	public void onBackPressed() {

		// Shopper mode never steps back through the WebView history; there, back always leaves the
		// screen after clearing the cache, including files on disk.
		if (webView.canGoBack() && !isShopper) {
			webView.goBack();
		} else {
			webView.clearCache(true);
			super.onBackPressed();
		}
	}

	/*
	 * Handles click events.
	 */
	@Override
	public void onClick(View view) {
		SupportUtils.handleClick(view,this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied after super.onCreate but before setContentView, so the inflated layout uses the
		// no-action-bar theme.
		setTheme(R.style.AppBaseThemeNoActionBar);
		setContentView(R.layout.activity_load_scan_url);
		boolean isNetworkAvailable = SupportUtils.isNetworkAvailable(this);
		if (!isNetworkAvailable) {
			Toast.makeText(this, R.string.Toast_NoInternet, Toast.LENGTH_LONG)
					.show();
			// Finishing here leaves webView and progressDialog unset; onDestroy checks webView for
			// this case.
			finish();
		} else {

			isShopper = getIntent().getBooleanExtra("isShopper", false);

			if (isShopper) {
				// isEnterUpc wins over isSearch when both are set; with neither, the UPCId extra
				// is appended to the shopper item path.
				isEnterUpc = getIntent().getBooleanExtra("isEnterUpc", false);
				isSearch = getIntent().getBooleanExtra("isSearch", false);
				if (isEnterUpc){
					url = "https://apps.vendor.example/bac/shopper/item/search";
				} else if (isSearch){
					url = "https://apps.vendor.example/bac/shopper/item/custom/search";
				} else{
					url = "https://apps.vendor.example/bac/shopper/item/"
							+ getIntent().getExtras().getString("UPCId");
				}
			} else {
				// Non-shopper mode always builds an item URL from the UPCId extra.
				url = "http://brand.labelsite.example/demo/upc/" + getIntent().getExtras().getString("UPCId");
			}

			webView = (WebView) findViewById(R.id.loadURL);
			WebSettings webSettings = webView.getSettings();
			webSettings.setDomStorageEnabled(true);
			webSettings.setJavaScriptEnabled(true);

			// Shown before loading starts, and dismissed by whichever of the progress,
			// page-finished or status callbacks reveals the buttons first.
			progressDialog = ProgressDialog.show(LoadScanURLActivity.this,
					dialogTitle, "Loading...");

			webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					Log.i("LoadScanURLActivity", "progressBar " + progress);

					// Reveals the buttons once loading reaches 16 percent, but not at exactly 100.
					// For example, updates of 10, 40 and 100 reveal them at 40, whereas a single
					// jump straight to 100 leaves that to onPageFinished or the status task.
					if (progress >= 16 && progress != 100) {
						buttonParentLayout.setVisibility(View.VISIBLE);
						dismissProgress();
					}
				}
			});

			webView.setWebViewClient(new WebViewClient() {
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					Log.i("LoadScanURLActivity", "onPageStarted URL: " + url);
					/*
					 * below Android M the page status code is checked
					 * with a separate request
					 */
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						// Checks the activity's target URL, not the page that just started, so a
						// link followed below M triggers another request for the original page.
						StatusCheckTask servercheck = new StatusCheckTask(
								LoadScanURLActivity.this.url);
						servercheck.execute();
					}

					super.onPageStarted(view, url, favicon);
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.i("LoadScanURLActivity", "onPage Processing webview url click...");
					// Loads every link inside this WebView instead of handing it to another app;
					// returning true skips the default handling.
					view.loadUrl(url);
					return true;
				}

				public void onPageFinished(WebView view, String url) {
					Log.i("LoadScanURLActivity", "onPageFinished URL: " + url);
					String webViewUrl = view.getUrl();
					// Only the target page counts; pages reached through links do not reveal the
					// buttons here, and below M the status task does this instead.
					if (webViewUrl.matches(LoadScanURLActivity.this.url)) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							buttonParentLayout.setVisibility(View.VISIBLE);
							dismissProgress();
						}
					}
				}

				@Override
				public void onReceivedHttpError(WebView view,
						WebResourceRequest request,
						WebResourceResponse errorResponse) {
					String webViewUrl = view.getUrl();
					Log.i("LoadScanURLActivity", "onReceivedHttpError: "
							+ webViewUrl);
					// The check uses the WebView's current page, not the failing request, so any
					// HTTP error reported while the target page is current is acted on.
					if (webViewUrl.matches(LoadScanURLActivity.this.url)) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							Log.i("LoadScanURLActivity", "errorResponse  "
									+ errorResponse.getStatusCode());
							if (!responseHandled) {
								int errorCode = errorResponse.getStatusCode();
								// 404 means the item is unknown; any other error status, for
								// example 500, opens the error page.
								if (errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
									showItemNotFound();
								} else {
									showErrorPage();
								}
							}
							// Set even in shopper mode, where showItemNotFound does nothing, so a
							// later error cannot override the first.
							responseHandled = true;
						}
					}
					super.onReceivedHttpError(view, request, errorResponse);
				}

			});

			/* Load the Web Page using url */
			webView.loadUrl(url);

			callButton = (Button) findViewById(R.id.buttonCall);
			emailButton = (Button) findViewById(R.id.buttonEmail);
			// The web callbacks that read this arrive on the main thread after onCreate returns,
			// by which time it is set.
			buttonParentLayout = (RelativeLayout) findViewById(R.id.rlytLayoutButtonParent);
			mainLayout = (RelativeLayout)findViewById(R.id.im_rlyt);
			shopperLayout = (LinearLayout) findViewById(R.id.shopper_lLyt);
			searchButton = (Button) findViewById(R.id.btn_search);

			// Shopper mode swaps in its own layout and takes its scan-another button from it; the
			// call and email buttons come from the same ids in both modes.
			if (isShopper) {
				scanAnotherButton = (Button) findViewById(R.id.btn_shopper_scanOther);
				shopperManualScanButton = (Button) findViewById(R.id.btn_shopper_manualScan);
				searchButton.setOnTouchListener(this);
				shopperManualScanButton.setOnClickListener(this);
				mainLayout.setVisibility(View.GONE);
				shopperLayout.setVisibility(View.VISIBLE);
				dialogTitle = "ShopperApp";
			} else {
				scanAnotherButton = (Button) findViewById(R.id.buttonScanAnother);
				mainLayout.setVisibility(View.VISIBLE);
				shopperLayout.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				dialogTitle = "Label Viewer";
			}

			scanAnotherButton.setPaintFlags(scanAnotherButton.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);

			callButton.setOnClickListener(this);
			emailButton.setOnClickListener(this);
			scanAnotherButton.setOnClickListener(this);

		}

	}

	@Override
	protected void onDestroy() {
		// webView is null only when onCreate finished early offline, and then progressDialog was
		// never created either, so both steps are skipped.
		if (webView != null) {
			// Loading a blank page stops any page that is still loading before the activity goes
			// away.
			webView.loadUrl("about:blank");
			dismissProgress();
		}
		super.onDestroy();
	}


	/**
	 * Used only below M: it sends a GET for the URL on a background thread and acts on the status
	 * code back on the main thread.
	 */
	final class StatusCheckTask extends AsyncTask<Object, Object, Object> {
		String url;

		public StatusCheckTask(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestStatusCode();
		}

		/*
		 * Depending on the status code, shows the item not found page,
		 * reveals the buttons, or shows the error page
		 */
		@Override
		protected void onPostExecute(Object result) {
			// Never null, because requestStatusCode returns 0 when the request fails.
			Integer status = (Integer) result;
			Log.i("LoadScanURLActivity", "status Code: " + status);
			// 404 leads to the not-found screen and 200 reveals the buttons; anything else,
			// including 0 from a failed request or a 500, leads to the error page.
			if (status == HttpURLConnection.HTTP_NOT_FOUND) {
				showItemNotFound();
			} else if (status == HttpURLConnection.HTTP_OK) {
				buttonParentLayout.setVisibility(View.VISIBLE);
				dismissProgress();
			} else {
				showErrorPage();
			}
		}

		private Integer requestStatusCode() {
			int status = 0;
			try {

				// Only the status code is read; the response body is left unread.
				URL curl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) curl
						.openConnection();
				connection.setRequestMethod("GET");
				connection.connect();

				status = connection.getResponseCode();

			} catch (IOException e) {
				e.printStackTrace();
			}
			return status;
		}

	};
}
