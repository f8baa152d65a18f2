/*
 * Shows a popup without a title bar and with a transparent window background that asks whether to
 * turn call recording on. The close, no-thanks and record buttons share one click listener, and
 * the checkbox gets its own listener. Choosing to record goes through saveRecordStatus. That
 * method stores record_status in the record preference file, sets the shared AppState flag and
 * closes the popup. Touches that land outside the window's bounds are dropped.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

public class DialogTurnRecord extends Activity {

	SharedPreferences recordPreferences;
	SharedPreferences.Editor recordPreferencesEditor;

	SharedPreferences callPreferences;
	SharedPreferences.Editor callPreferencesEditor;
	CheckBox recordCheckBox;

	ImageButton closeButton, noThanksButton, recordButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.turnrecord_popup);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		closeButton = (ImageButton) findViewById(R.id.btn_turnrecord_close);
		noThanksButton = (ImageButton) findViewById(R.id.btn_turnrecord_nothanks);
		recordButton = (ImageButton) findViewById(R.id.btn_turnrecord_record);

		closeButton.setOnClickListener(clickListener);
		noThanksButton.setOnClickListener(clickListener);
		recordButton.setOnClickListener(clickListener);

		recordCheckBox = (CheckBox) findViewById(R.id.tgg_call_record_popup);
		recordCheckBox.setOnCheckedChangeListener(new TurnRecordCheckListener(this));

	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when onCreate wires the three buttons.
	 */
	View.OnClickListener clickListener = new TurnRecordClickListener(this);

	final void saveRecordStatus() {
		
		// Same preference file name and mode that F4_CallActivity reads, so its next resume sees
		// the saved choice.
		recordPreferences = getApplicationContext().getSharedPreferences(
				getString(R.string.record_preference),
				Activity.MODE_PRIVATE);
		recordPreferencesEditor = recordPreferences.edit();
		recordPreferencesEditor.putBoolean("record_status", true);
		// commit writes synchronously, so the value is on disk before finish closes the popup.
		recordPreferencesEditor.commit();
		
		AppState.getInstance().recordEnabled = true;
		finish();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);

		// A point outside the decor view's hit rect is reported unhandled and never reaches the
		// popup's views; the popup stays open rather than closing.
		if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	
}
