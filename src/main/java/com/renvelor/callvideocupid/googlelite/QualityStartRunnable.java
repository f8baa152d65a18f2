/*
 * When run, has the quality dialog copy its render asset; it holds no state other than the dialog.
 */
package com.renvelor.callvideocupid.googlelite;

class QualityStartRunnable implements Runnable
{
    final DialogQuality quality;

    QualityStartRunnable(DialogQuality dialogQuality) {
        this.quality = dialogQuality;
    }

    @Override
    public void run() {
        this.quality.copyRenderAsset();
    }
}
