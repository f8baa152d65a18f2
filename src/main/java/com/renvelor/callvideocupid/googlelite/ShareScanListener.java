/*
 * A media scan completion listener whose callback ignores the path and URI it gets; it keeps the
 * share dialog but never reads it.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final DialogSelectShare share;

    ShareScanListener(DialogSelectShare dialogSelectShare) {
        this.share = dialogSelectShare;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
