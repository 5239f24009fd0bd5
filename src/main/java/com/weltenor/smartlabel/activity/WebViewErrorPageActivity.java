/*
 * Error screen shown when the label page fails to load outside shopper mode. It replaces the
 * action bar content with a custom view and sends call, email and scan-another taps to
 * SupportUtils.handleClick.
 */
package com.weltenor.smartlabel.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.weltenor.smartlabel.R;
import com.weltenor.smartlabel.util.SupportUtils;

public class WebViewErrorPageActivity extends AppCompatActivity implements
		OnClickListener {

	private Button callButton;
	private Button emailButton;
	private Button scanAnotherButton;

	/**
	 * Handle click events
	 */
	@Override
	public void onClick(View view) {
		
		// The tapped view and this activity go to handleClick, which picks the action.
		SupportUtils.handleClick(view,this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getDelegate().getSupportActionBar();
		// The home icon and title are hidden so only the inflated custom view shows in the bar.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		// Inflated with a null parent, so the custom view gets the action bar's default layout
		// parameters.
		actionBar
				.setCustomView(LayoutInflater.from(this).inflate(R.layout.custom_action_bar,
						null));
		actionBar.setDisplayShowCustomEnabled(true);
		setContentView(R.layout.web_view_http_error);

		callButton = (Button) findViewById(R.id.buttonCall);
		emailButton = (Button) findViewById(R.id.buttonEmail);
		scanAnotherButton = (Button) findViewById(R.id.buttonScanAnother);

		callButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		scanAnotherButton.setOnClickListener(this);
		// Keeps the existing paint flags and adds underline, so the button reads as a link.
		scanAnotherButton.setPaintFlags(scanAnotherButton.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
	}

}
