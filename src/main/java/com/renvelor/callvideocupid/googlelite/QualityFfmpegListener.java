/*
 * Follows an FFmpeg run for the quality dialog. Each progress line is scanned for its time= value,
 * which becomes a percentage of the dialog's duration shown in the render dialog. When the run
 * finishes, the listener opens the share screen, cancels the progress dialog and finishes the
 * activity.
 */
package com.renvelor.callvideocupid.googlelite;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.util.Scanner;
import java.util.regex.Pattern;

class QualityFfmpegListener extends ExecuteBinaryResponseHandler
{
    final DialogQuality quality;

    QualityFfmpegListener(DialogQuality dialogQuality) {
        this.quality = dialogQuality;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.quality.openShareScreen();
        this.quality.renderDialog.cancel();
        this.quality.finish();
    }

    @Override
    public void onFailure(String str) {
        super.onFailure(str);
    }

    @Override
    public void onProgress(String str) {
        super.onProgress(str);
        // The lookbehind keeps only the digits, colons and dots after "time=", so "...
        // time=00:01:05.50 bitrate=..." yields "00:01:05.50".
        Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]+");
        Scanner scanner = new Scanner(str);
        String timeText = scanner.findWithinHorizon(timePattern, 0);

        // Lines without a time value, such as "time=N/A", leave the message unchanged.
        if (timeText != null) {
            String[] timeParts = timeText.split(":");
            // With a duration of zero the percentage is skipped, so no value is shown until a
            // duration is known.
            if (quality.durationSeconds != 0) {
                // Hours and minutes become seconds and the fractional seconds are added. For
                // example, 00:01:05.50 against 131 seconds gives 65.5/131*100 = 50, formatted by
                // %.0f as "50".
                quality.progressPercent = String.format("%.0f",((((Integer.parseInt(timeParts[0])*3600)+(Integer.parseInt(timeParts[1])*60)) + Float.parseFloat(timeParts[2]))/quality.durationSeconds)*100);
                quality.renderDialog.setMessage("Reproducción..  "+quality.progressPercent+"%");
            }
        }
    }

    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
