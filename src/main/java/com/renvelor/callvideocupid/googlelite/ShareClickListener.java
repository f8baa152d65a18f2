/*
 * Handles the share dialog's buttons for a video stored in the app's external Downloads folder
 * under share.fileName. Save copies it into public Pictures under the stamp plus "_cupid.mp4".
 * Share sends it through a chooser, and close finishes the dialog.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

class ShareClickListener implements View.OnClickListener
{
    final DialogSelectShare share;

    ShareClickListener(DialogSelectShare dialogSelectShare) {
        this.share = dialogSelectShare;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_gallery:
                // A stamp of 42 gives the target name "42_cupid.mp4"; the source path and target
                // folder are joined with "/" as plain strings.
                share.copyVideoToGallery(
                        share.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + share.fileName,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/",
                        share.stamp + "_cupid.mp4");
                break;
            case R.id.btn_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                File file = new File(share.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + share.fileName);
                Uri uri = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(share.getApplicationContext(),
                            share.getApplicationContext().getPackageName() + ".fileprovider", file);
                } else
                    uri = Uri.fromFile(file);
                //Share URI
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser makes the user pick the receiving app on each share.
                share.startActivity(Intent.createChooser(intent, "Share Video Cupid"));
                break;
            case R.id.btn_share_select_close:
                share.finish();
                break;

            default:
                break;
        }
    }
}
