/*
 * Shows the privacy popup as an activity with no title bar. onCreate inflates popup_dialog and
 * gives the close button and the privacy link one shared PrivacyDialogClickListener. It gives the
 * record checkbox a DontShowCheckListener, and both listeners receive this activity.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

public class Dialog extends Activity {

    /**
     * This field is built when the activity object is constructed, before onCreate, so a single
     * listener instance serves both clickable views.
     */
    View.OnClickListener clickListener = new PrivacyDialogClickListener(this);

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ImageButton closeButton;
    TextView privacyLink;
    CheckBox recordCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_dialog);

        closeButton = (ImageButton)findViewById(R.id.btn_dialog_close);
        privacyLink = (TextView)findViewById(R.id.url_dualverse_privacy);

        closeButton.setOnClickListener(clickListener);
        privacyLink.setOnClickListener(clickListener);

        recordCheckBox = (CheckBox)findViewById(R.id.tgg_record_popup);
        recordCheckBox.setOnCheckedChangeListener(new DontShowCheckListener(this));
    }
}
