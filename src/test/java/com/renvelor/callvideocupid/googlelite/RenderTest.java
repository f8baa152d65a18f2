/*
 * Runs the sharing flow end to end. A real clip made with ffmpeg is opened from Parents,
 * DialogQuality renders it at a chosen quality, and the result is handed to DialogSelectShare. The
 * tests need ffmpeg and ffprobe on the PATH, both to make the input and to check the output. The
 * render completes asynchronously, so render sleeps in real time and idles the looper until the
 * dialog finishes. Other tests cover the premium lock on high quality, the storage permission
 * request, and the share screen's save and share buttons; those buttons are given a small text
 * file written under the render's name.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.vending.billing.InAppBillingService;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmPrefs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class RenderTest extends AppTestBase {
    private static final String FILE = "20240101_120000.mp4";
    /**
     * These are the two permissions DialogQuality asks for together, granted up front where a test
     * needs storage.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Runs an external command with stderr merged into stdout; a nonzero exit fails the test and
     * shows the tool's output as the message.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** Records a 2 s call, opens it in Parents and taps share, as a parent would. */
    private DialogQuality openQuality() throws Exception {
        // The recording is written into the app's files directory.
        File recording = new File(app.getFilesDir(), FILE);
        // Makes two seconds of a synthetic 160×120 test pattern at 15 fps with a 440 Hz tone,
        // encoded as H.264 and AAC; -shortest stops at the end of the shorter stream.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc2=size=160x120:rate=15",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "2", "-shortest",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", recording.getPath());
        // Saves the clip as a recording with its title, full path, date, time, "00:02" and 2
        // seconds, then saves the file name so the video screen can find it.
        AlarmPrefs.saveRecording(app, "First call", recording.getPath(), "2024.01.01", "12:00", "00:02", "2");
        AlarmPrefs.saveRecordFileName(app, FILE);

        // A device ignores a seek on a player with no source yet; Robolectric's would answer it and fail.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
        MainActivity main = startMain().get();
        // Parents is shown before the video screen at index 12, the same way a parent would reach
        // it.
        show(main, 11);
        ParentsVideoFragment video = show(main, 12);
        video.shareButton.performClick();
        // The quality dialog is built from the intent that share started, so it keeps the duration
        // and file name extras.
        return Robolectric.buildActivity(DialogQuality.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps next and waits for Debian's ffmpeg to render, then returns the share screen's intent. */
    private static Intent render(DialogQuality quality) throws Exception {
        quality.nextButton.performClick();
        // Polls for up to 60 s, sleeping 50 ms and idling the main looper on each turn so that
        // callbacks posted by the render get run; a timeout fails with a message.
        for (long end = System.currentTimeMillis() + 60_000; !quality.isFinishing() && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("render did not finish", quality.isFinishing());
        return shadowOf(quality).getNextStartedActivity();
    }

    @Test
    public void lowQualityRendersTheRecordingWithFfmpegAndOpensShareScreen() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        DialogQuality quality = openQuality();
        // Choosing low starts nothing; only next begins the render.
        quality.lowRadio.performClick();
        assertNull(shadowOf(quality).getNextStartedActivity());

        Intent share = render(quality);
        assertEquals(DialogSelectShare.class.getName(), share.getComponent().getClassName());
        // A low-quality render gets the "l_" prefix on its output name.
        assertEquals("l_" + FILE, share.getStringExtra("QUALITY_FILE_NAME"));
        assertFalse(quality.renderDialog.isShowing());
        // The last progress message ends in a number followed by a percent sign.
        String progress = shadowOf(quality.renderDialog).getMessage().toString();
        assertTrue(progress, progress.matches(".* \\d+%"));
        // A progress line with no time yet leaves the percentage as it was.
        new QualityFfmpegListener(quality).onProgress("frame=    0 fps=0.0 q=0.0 size=       0kB time=N/A bitrate=N/A speed=N/A");
        assertEquals(progress, shadowOf(quality.renderDialog).getMessage().toString());

        String asset = app.getString(R.string.render_video_name);
        // The render asset is copied whole from the app's assets into the external files
        // directory, so the byte lengths match.
        assertEquals(app.getAssets().openFd(asset).getLength(), new File(quality.getExternalFilesDir(null), asset).length());
        File output = new File(quality.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "l_" + FILE);
        // ffprobe lists the streams in order: one 160×120 H.264 video, then one AAC audio, so the
        // render kept both the size and the sound.
        assertEquals("h264,video,160,120\naac,audio\n", run("ffprobe", "-v", "error",
                "-show_entries", "stream=codec_type,codec_name,width,height", "-of", "csv=p=0", output.getPath()));
    }

    @Test
    public void unpaidHighQualityIsLockedAndOpensPremium() throws Exception {
        DialogQuality quality = openQuality();
        // Medium is selected at the start; picking high without a purchase opens premium and
        // closes the quality dialog.
        assertTrue(quality.mediumRadio.isChecked());
        quality.highRadio.performClick();
        assertEquals(DialogPremium.class.getName(),
                shadowOf(quality).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quality.isFinishing());
    }

    @Test
    public void paidHighQualityRendersWithHighPrefix() throws Exception {
        // Marking the item as owned makes the billing session report "YES" by the time the dialog
        // opens, which unlocks high quality.
        installStore();
        InAppBillingService.recordOwned(app.getString(R.string.InappItem));
        shadowOf(app).grantPermissions(STORAGE);
        DialogQuality quality = openQuality();
        assertEquals("YES", BillingSession.getInstance().getPurchaseStatus());
        quality.highRadio.performClick();
        assertNull(shadowOf(quality).getNextStartedActivity());

        assertEquals("h_" + FILE, render(quality).getStringExtra("QUALITY_FILE_NAME"));
        assertTrue(new File(quality.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "h_" + FILE).length() > 0);
    }

    @Test
    public void withoutStorageNextAsksAndADenialOpensTheStorageAlert() throws Exception {
        DialogQuality quality = openQuality();
        // Without storage granted, next asks for both permissions with code 101 and builds no
        // progress dialog.
        quality.nextButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(quality).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(quality.renderDialog);

        // A single denial between the two is enough to open the storage alert, number 2.
        quality.onRequestPermissionsResult(101, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Intent alert = shadowOf(quality).getNextStartedActivity();
        assertEquals(DialogAlert.class.getName(), alert.getComponent().getClassName());
        assertEquals(2, alert.getIntExtra("ALERT_NUM", -1));
    }

    private DialogSelectShare openShare() throws Exception {
        // Writes known text under the low render's name, so save and share have a file to work on
        // without rendering.
        File rendered = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "l_" + FILE);
        Files.write(rendered.toPath(), "rendered video".getBytes());
        return Robolectric.buildActivity(DialogSelectShare.class,
                new Intent(app, DialogSelectShare.class).putExtra("QUALITY_FILE_NAME", "l_" + FILE)).setup().get();
    }

    @Test
    public void saveCopiesTheRenderToTheGallery() throws Exception {
        DialogSelectShare share = openShare();
        share.saveButton.performClick();
        // The stamp is 8 digits, an underscore and 6 digits, and it forms the gallery file's name.
        assertTrue(share.stamp.matches("\\d{8}_\\d{6}"));
        // The copy lands in a DCIM subfolder with a "_cupid.mp4" suffix, and its content must
        // equal the source file.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Video Cupid/" + share.stamp + "_cupid.mp4");
        assertEquals("rendered video", new String(Files.readAllBytes(saved.toPath())));
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheRenderThroughTheFileProviderAndCloseFinishes() throws Exception {
        DialogSelectShare share = openShare();
        share.shareButton.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The stream URI uses the package name plus ".fileprovider" as its authority, then the
        // "download" path and the file name.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/download/l_" + FILE,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Close finishes the share screen.
        share.closeButton.performClick();
        assertTrue(share.isFinishing());
    }
}
