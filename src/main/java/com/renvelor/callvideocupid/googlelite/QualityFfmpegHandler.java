package com.renvelor.callvideocupid.googlelite;

/**
 * FFmpeg response handler for DialogQuality
 */
class QualityFfmpegHandler extends com.github.hiteshsondhi88.libffmpeg.m {
    final DialogQuality qualityDialog;

    QualityFfmpegHandler(DialogQuality qualityDialog) {
        super();
        this.qualityDialog = qualityDialog;
    }

    @Override
    public void b() {
        super.b();
    }
}
