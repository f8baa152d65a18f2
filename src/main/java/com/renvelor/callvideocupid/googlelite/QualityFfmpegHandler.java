/*
 * Response handler for loading the FFmpeg binary for DialogQuality; success goes straight to the
 * library's base handler, and the dialog reference is only stored.
 */
package com.renvelor.callvideocupid.googlelite;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

/**
 * FFmpeg response handler for DialogQuality
 */
class QualityFfmpegHandler extends LoadBinaryResponseHandler {
    final DialogQuality qualityDialog;

    QualityFfmpegHandler(DialogQuality qualityDialog) {
        super();
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
    }
}
