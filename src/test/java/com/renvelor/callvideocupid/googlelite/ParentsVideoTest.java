/*
 * Checks the single-recording screen that opens when a row on Parents is tapped: playing and
 * stopping both the recording and the bundled asset video, the seek bar and duration, retitling,
 * sharing and going back. openRecording stores one row and adjusts Robolectric's media player so
 * the asset video can be prepared. It then hands the fragment a surface texture so that its asset
 * player gets set up. Tests click the fragment's buttons, idle the main looper and read the
 * VideoView and MediaPlayer shadows, the record table and the intents MainActivity starts. The
 * activity controller is kept so a test can send the app to the background and back.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvelor.callvideocupid.googlelite.Alarm.RecordDatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class ParentsVideoTest extends AppTestBase {
    /**
     * The file name is shared by the inserted row, the expected video path and the share extras.
     */
    private static final String FILE = "20240101_120000.mp4";

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Stores one recording, opens Parents and taps its row, as a parent would. */
    private ParentsVideoFragment openRecording() {
        // Compresses a 4×4 bitmap to PNG, so the row holds a real thumbnail image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The values are positional, in column order: file, title, date, time, length text,
        // thumbnail, seconds. The seconds value 2 is what share later passes on as "2".
        new RecordDatabaseHelper(app).getWritableDatabase().execSQL("INSERT INTO record VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {FILE, "First call", "2024.01.01", "12:00", "00:02", png.toByteArray(), 2});

        // A device ignores a seek on a player with no source yet; Robolectric's would answer it and fail.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
        // The asset player opens the bundled call video by file descriptor.
        String asset = app.getString(R.string.video_name) + ".mp4";
        // Every file descriptor resolves to the asset's name, so the media info registered next
        // applies to the bundled video.
        DataSource.setFileDescriptorTransform((fd, offset) -> asset);
        // Registering media info for that source lets prepare succeed instead of failing on
        // unknown media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(asset), new ShadowMediaPlayer.MediaInfo(2534, 0));

        controller = startMain();
        main = controller.get();
        // Index 11 is the Parents screen, and tapping row 0 opens the only recording.
        ListView list = ((ParentsFragment) show(main, 11)).listView;
        list.performItemClick(null, 0, 0);
        idle();
        ParentsVideoFragment fragment = screen(main);
        // The view keeps its texture while the app is away, as on a device.
        SurfaceTexture texture = new SurfaceTexture(0);
        // The texture is set and announced by hand, with a 320×240 size, because the test itself
        // supplies the surface callback.
        fragment.santaTextureView.setSurfaceTexture(texture);
        fragment.onSurfaceTextureAvailable(texture, 320, 240);
        idle();
        return fragment;
    }

    /**
     * Reads the stored title straight from the table, so a test checks what was saved and not only
     * what is shown.
     */
    private String title() {
        Cursor cursor = new RecordDatabaseHelper(app).getReadableDatabase()
                .rawQuery("SELECT recordTitle FROM record WHERE recordFile = ?", new String[] {FILE});
        cursor.moveToFirst();
        String title = cursor.getString(0);
        cursor.close();
        return title;
    }

    @Test
    public void tappingARowOpensItAndPlayStopToggleBothVideos() {
        ParentsVideoFragment fragment = openRecording();
        ShadowVideoView video = shadowOf(fragment.videoView);
        ShadowMediaPlayer asset = shadowOf(fragment.mediaPlayer);

        // Opening a recording moves the selection to index 12, and back resets it to 11.
        assertEquals(12, SelectionHolder.getInstance().getSelectedIndex());
        assertEquals("First call", fragment.parentsText.getText().toString());
        assertEquals(View.VISIBLE, fragment.playButton.getVisibility());
        assertEquals(View.GONE, fragment.stopButton.getVisibility());

        // Play starts the recording file in the VideoView and the asset player together, and it
        // swaps play for stop.
        fragment.playButton.performClick();
        idle();
        assertEquals(View.GONE, fragment.playButton.getVisibility());
        assertEquals(View.VISIBLE, fragment.stopButton.getVisibility());
        assertEquals(app.getFilesDir() + "/" + FILE, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(asset.isReallyPlaying());
        // The asset player's volumes add up to zero, so it plays muted.
        assertEquals(0f, asset.getLeftVolume() + asset.getRightVolume(), 0f);

        // Stop halts both players and brings back the play button.
        fragment.stopButton.performClick();
        idle();
        assertEquals(View.VISIBLE, fragment.playButton.getVisibility());
        assertEquals(View.GONE, fragment.stopButton.getVisibility());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(!asset.isReallyPlaying());

        // Play again; the end of the recording stops it.
        fragment.playButton.performClick();
        idle();
        assertTrue(asset.isReallyPlaying());
        // Firing the completion listener, as when the recording ends, stops the video and shows
        // play again.
        video.getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(View.VISIBLE, fragment.playButton.getVisibility());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void afterLeavingTheAppAndReturningPlayStillPlaysTheAssetVideo() {
        ParentsVideoFragment fragment = openRecording();
        // A full trip to the background and back; mediaPlayer is read afresh afterwards, so the
        // check covers whichever player the fragment holds after resuming.
        controller.pause().stop().start().resume();
        idle();
        fragment.playButton.performClick();
        idle();
        assertTrue(shadowOf(fragment.mediaPlayer).isReallyPlaying());
    }

    @Test
    public void preparedRecordingShowsItsDurationAndTheSeekBarFollowsIt() {
        ParentsVideoFragment fragment = openRecording();
        fragment.playButton.performClick();
        ShadowVideoView video = shadowOf(fragment.videoView);
        // The duration is set on the shadow before onPrepared runs. 125000 ms is 2 min 5 s, shown
        // as "02:05", and it becomes the seek bar's max.
        video.setDuration(125_000);
        video.getOnPreparedListener().onPrepared(null);

        SeekBar seekBar = fragment.seekBar;
        assertEquals("02:05", ((TextView) fragment.rootView.findViewById(R.id.video_time_text)).getText().toString());
        assertEquals(125_000, seekBar.getMax());
        // Advancing the main looper by 100 ms lets the seek bar catch up with the position set by
        // seekTo.
        fragment.videoView.seekTo(1_500);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1_500, seekBar.getProgress());
        fragment.videoView.seekTo(4_000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(4_000, seekBar.getProgress());
    }

    /** Opens the title dialog, checks what it offers, types a title and taps OK. */
    private static void retitle(ParentsVideoFragment fragment, String offered, String typed) {
        fragment.editButton.performClick();
        assertEquals(offered, fragment.titleEdit.getText().toString());
        fragment.titleEdit.setText(typed);
        // OK belongs to the most recently shown alert dialog, which is the title dialog opened by
        // edit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editedTitleIsCappedSavedAndShownAndAnEmptyOneIsUntitled() {
        ParentsVideoFragment fragment = openRecording();
        retitle(fragment, "First call", "Birthday call with Grandma");
        // Titles are cut to 15 characters, so "Birthday call with Grandma" keeps only "Birthday
        // call w".
        assertEquals("Birthday call w", fragment.parentsText.getText().toString());
        assertEquals("Birthday call w", title());

        retitle(fragment, "Birthday call w", "");
        // An empty title is shown and stored as "Untitled".
        assertEquals("Untitled", fragment.parentsText.getText().toString());
        assertEquals("Untitled", title());
        // The placeholder is not offered for editing.
        retitle(fragment, "", "Party");
        assertEquals("Party", title());
    }

    @Test
    public void titleWithAnApostropheIsSavedAsTyped() {
        ParentsVideoFragment fragment = openRecording();
        // The apostrophe comes through unchanged both on screen and in the table.
        retitle(fragment, "First call", "Mom's call");
        assertEquals("Mom's call", fragment.parentsText.getText().toString());
        assertEquals("Mom's call", title());
    }

    @Test
    public void shareOpensQualityDialogWithSecondsAndFileName() {
        ParentsVideoFragment fragment = openRecording();
        fragment.shareButton.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogQuality.class.getName(), next.getComponent().getClassName());
        // The duration travels as the string "2", the row's seconds value, along with the file
        // name.
        assertEquals("2", next.getStringExtra("F12_FILE_DURATION"));
        assertEquals(FILE, next.getStringExtra("F12_REC_FILE_NAME"));
    }

    @Test
    public void backReturnsToParents() {
        ParentsVideoFragment fragment = openRecording();
        fragment.backButton.performClick();
        idle();
        assertTrue(screen(main) instanceof ParentsFragment);
        assertEquals(11, SelectionHolder.getInstance().getSelectedIndex());
    }
}
