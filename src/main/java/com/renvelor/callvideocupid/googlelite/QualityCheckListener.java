package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.widget.RadioGroup;

/**
 * Handles a change in the selected radio button in DialogQuality
 */
class QualityCheckListener implements RadioGroup.OnCheckedChangeListener {
    final DialogQuality qualityDialog;

    QualityCheckListener(DialogQuality qualityDialog) {
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
//        If the user chose the high quality option, open the premium dialog
        if (checkedId == R.id.high_radio_btn) {
            Intent i = new Intent(qualityDialog, DialogPremium.class);
            qualityDialog.startActivity(i);
            qualityDialog.finish();
        }

    }
}
