/*
 * Shows a permission warning as a transparent activity with no title bar. onCreate reads the
 * ALERT_NUM extra and picks the matching message. The dismiss and settings buttons share one
 * AlertClickListener built with this activity. openAppSettings opens the system details page for
 * this app. onStop and onDestroy both call finish, so the alert closes once it leaves the screen.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogAlert extends Activity {

    View.OnClickListener clickListener = new AlertClickListener(this);

    RelativeLayout dismissButton;
    RelativeLayout settingsButton;
    TextView messageView;

    int alertType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_alert);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Make dialog background transparent

        dismissButton = (RelativeLayout)findViewById(R.id.permission_dismiss_btn);
        settingsButton = (RelativeLayout)findViewById(R.id.permission_settings_btn);

        dismissButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);

        messageView = (TextView)findViewById(R.id.permission_message);

        Intent intent = getIntent();
        // A missing extra gives -1. Then -1, or any value other than 0 to 2, matches no case, and
        // the message view keeps the text from the layout.
        alertType = intent.getIntExtra("ALERT_NUM", -1);

        // 0: camera, 1: microphone, 2: storage
        switch (alertType) {
            case 0:
                messageView.setText(getString(R.string.permission_camera));
                break;
            case 1:
                messageView.setText(getString(R.string.permission_microphone));
                break;
            case 2:
                messageView.setText(getString(R.string.permission_storage));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Opening the settings screen stops this activity, and finishing it here means the user
        // does not see the alert again on return.
        finish();
    }

    final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package URI for this app, in the form package:<package name>, which tells the
        // details screen which app to show.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
