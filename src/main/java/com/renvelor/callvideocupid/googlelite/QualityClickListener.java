/*
 * Routes the quality dialog's buttons: close finishes the dialog activity, next asks it to request
 * storage permission, and other ids do nothing.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

class QualityClickListener implements View.OnClickListener
{
    final DialogQuality quality;

    QualityClickListener(DialogQuality dialogQuality) {
        this.quality = dialogQuality;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_quality_close:
                quality.finish();
                break;

            case R.id.btn_quality_next:
                quality.requestStoragePermission();
                break;

            default:
                break;
        }
    }
}
