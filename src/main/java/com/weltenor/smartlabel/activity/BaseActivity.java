package com.weltenor.smartlabel.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Base of the screens that show the shopper's search button: a touch on it
 * opens the shopper's custom search page.
 */
public class BaseActivity extends AppCompatActivity implements View.OnTouchListener {

	protected Button searchButton;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent search = new Intent(this, LoadScanURLActivity.class);
			search.putExtra("isShopper", true);
			search.putExtra("isSearch", true);
			startActivity(search);
		}
		// Returning false leaves the touch unconsumed, so the button's own press handling still
		// runs; the search page opens only on ACTION_UP.
		return false;
	}

}
