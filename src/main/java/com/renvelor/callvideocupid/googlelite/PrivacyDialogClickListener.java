package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Handles close button and privacy link clicks in Dialog
 */
class PrivacyDialogClickListener implements View.OnClickListener {

    final Dialog dialog;

    PrivacyDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
//        Close the dialog or open the privacy policy link
        switch (v.getId()) {
            // Closes the dialog, or opens the policy address from resources. Opening it throws
            // ActivityNotFoundException when no app can handle ACTION_VIEW.
            case R.id.btn_dialog_close:
                dialog.finish();
                break;

            case R.id.url_dualverse_privacy:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.getString(R.string.dualverse_privacypolicy_url)));
                dialog.startActivity(i);
                break;
        }
    }
}
