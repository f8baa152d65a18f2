package com.renvelor.callvideocupid.googlelite;

import android.view.View;

/**
 * Buttons on the permission alert: dismiss closes it, settings opens the app's settings page.
 */
class AlertClickListener implements View.OnClickListener {
    final DialogAlert alert;

    AlertClickListener(DialogAlert dialogAlert) {
        this.alert = dialogAlert;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.permission_dismiss_btn:
                alert.finish();
                break;
            case R.id.permission_settings_btn:
                alert.openAppSettings();
                break;
        }
    }
}
