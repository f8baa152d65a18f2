/*
 * Drives F4_CallActivity through ringing, answering, video playback, camera preview, recording and
 * the ways a call ends. Helpers set the shared preference flags the screen reads and describe a
 * device with two cameras and a camcorder profile. They also build the activity with its window
 * made visible, so the chronometer's running state can be read. The recording and permission tests
 * check that the front camera is used and that ending an answered, recorded call saves one row
 * into the record table. They also check which alert a permission denial opens.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.view.KeyEvent;
import android.view.View;

import com.renvelor.callvideocupid.googlelite.Alarm.RecordDatabaseHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class CallTest extends AppTestBase {

    /**
     * Order matters: the result arrays passed to onRequestPermissionsResult below line up with
     * these entries by position.
     */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Sets one boolean flag to true in the named preferences file; commit writes synchronously, so
     * an activity built right after reads the flag.
     */
    private void prefs(int file, String key) {
        app.getSharedPreferences(app.getString(file), 0).edit().putBoolean(key, true).commit();
    }

    private F4_CallActivity call() {
        F4_CallActivity call = Robolectric.buildActivity(F4_CallActivity.class).setup().get();
        // The window server shows the window, so the chronometer ticks as on a device.
        ReflectionHelpers.callInstanceMethod(call.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs what setup and the visibility change posted to the main looper before the test
        // looks at the screen.
        idle();
        return call;
    }

    /**
     * Chronometer keeps whether it was started in its private mStarted field, which start sets and
     * stop clears.
     */
    private static boolean running(F4_CallActivity call) {
        return ReflectionHelpers.getField(call.callChronometer, "mStarted");
    }

    /** A device with a front camera 0 and a back camera 1, and recording switched on. */
    private void recordingDevice() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is the front camera and camera 1 the back one; the recording tests expect
        // camera 0 to be opened.
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        // Only camera 0 gets a QVGA camcorder profile.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_QVGA, ShadowCamcorderProfile.createProfile(
                30, 1, 2, 2, 1000000, 30, 320, 240, 3, 64000, 44100, 1));
        // Switches recording on; the preview test shows that before this setup the screen opens no
        // camera.
        prefs(R.string.record_preference, "record_status");
    }

    @Test
    public void ringsUntilAnsweredThenPlaysVideoAndFadesInEndButton() throws Exception {
        // Dismissing the record popup keeps DialogTurnRecord from starting over the call screen.
        prefs(R.string.call_dontshow_preference, "call_dontshow_status");
        // Names asset file descriptors by their start offset, so the media info registered below
        // matches the source built for the bundled video.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetFileDescriptor video = app.getAssets().openFd("cupid_call.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getFileDescriptor(), video.getStartOffset(),
                video.getLength()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        F4_CallActivity call = call();
        // While ringing, the ringtone loops, only the ring layout shows and the video surface is
        // hidden.
        assertTrue(call.ringtonePlayer.isPlaying());
        assertTrue(call.ringtonePlayer.isLooping());
        assertEquals(View.VISIBLE, call.ringLayout.getVisibility());
        assertEquals(View.GONE, call.connectLayout.getVisibility());
        assertFalse(call.textureView.isShown());

        // Answering stops the ringtone, swaps to the connect layout, shows the texture view and
        // starts the chronometer.
        call.findViewById(R.id.btn_ring_answer).performClick();
        assertFalse(call.ringtonePlayer.isPlaying());
        assertEquals(View.GONE, call.ringLayout.getVisibility());
        assertEquals(View.VISIBLE, call.connectLayout.getVisibility());
        assertTrue(call.textureView.isShown());
        assertTrue(running(call));

        // A ready surface starts the video; the end button stays hidden for 1999 ms and appears at
        // 2000 ms.
        call.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        idle();
        assertTrue(call.videoPlayer.isPlaying());
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, call.endButton.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, call.endButton.getVisibility());

        // The video's end finishes the call.
        ShadowLooper.idleMainLooper(30000, TimeUnit.MILLISECONDS);
        // Completion sets both players to null and stops the chronometer.
        assertNull(call.videoPlayer);
        assertNull(call.ringtonePlayer);
        assertFalse(running(call));
    }

    @Test
    public void previewOpensTheFrontCameraAtItsLargestSizeUpright() {
        // With no cameras described and recording off, no camera is opened and the preview surface
        // stays gone.
        F4_CallActivity call = call();
        assertNull(call.camera);
        assertEquals(View.GONE, call.surfaceView.getVisibility());

        // After recordingDevice, a second call screen opens camera 0, the front one.
        recordingDevice();
        call = call();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters params = call.camera.getParameters();
        // Adds two preview sizes to the opened camera's parameters before the surface callbacks
        // choose one.
        ShadowCamera.ShadowParameters sizes = Shadow.extract(params);
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(640, 480);
        sizes.addSupportedPreviewSize(1280, 720);
        call.camera.setParameters(params);
        // The surface callbacks bind the holder, start the preview, set a 90 degree display
        // orientation and pick the 1280-wide size, the larger of the two.
        call.surfaceCallback.surfaceCreated(call.surfaceHolder);
        call.surfaceCallback.surfaceChanged(call.surfaceHolder, 0, 90, 120);

        ShadowCamera camera = shadowOf(call.camera);
        assertSame(call.surfaceHolder, camera.getPreviewDisplay());
        assertTrue(camera.isPreviewing());
        assertEquals(90, camera.getDisplayOrientation());
        assertEquals(1280, call.camera.getParameters().getPreviewSize().width);
    }

    @Test
    public void declineReleasesAndEndOrBackEndsTheCall() {
        F4_CallActivity call = call();
        // Declining while ringing releases the ringtone player and finishes the screen.
        call.findViewById(R.id.btn_ring_decline).performClick();
        assertNull(call.ringtonePlayer);
        assertTrue(call.isFinishing());

        call = call();
        call.findViewById(R.id.btn_ring_answer).performClick();
        // The end button after answering releases the player, stops the chronometer and finishes.
        call.findViewById(R.id.btn_connect_end).performClick();
        assertNull(call.ringtonePlayer);
        assertFalse(running(call));
        assertTrue(call.isFinishing());

        call = call();
        call.findViewById(R.id.btn_ring_answer).performClick();
        // Volume goes on to its default handling; back ends the call once, on release.
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(running(call));
        // dispatchKeyEvent returns true for both back events, so neither reaches the default back
        // handling.
        assertTrue(call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(running(call));
        assertTrue(call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertNull(call.ringtonePlayer);
        assertFalse(running(call));
        assertTrue(call.isFinishing());
    }

    @Test
    public void backWhileRingingWithRecordingOnRecordsAndSavesNothing() {
        recordingDevice();
        F4_CallActivity call = call();
        // Releasing back before answering finishes the screen with the recorder never started and
        // no record row written.
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(call.recorder).getState());
        Cursor rows = new RecordDatabaseHelper(app).getReadableDatabase().query("record", null, null, null,
                null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
        assertTrue(call.isFinishing());
    }

    @Test
    public void recordPopupOpensOnlyWhenNeitherDismissedNorRecording() {
        // With neither flag set, the call screen starts DialogTurnRecord.
        Intent popup = shadowOf(call()).getNextStartedActivity();
        assertEquals(DialogTurnRecord.class.getName(), popup.getComponent().getClassName());

        // Dismissing the popup starts nothing, and neither does clearing that flag and switching
        // recording on.
        prefs(R.string.call_dontshow_preference, "call_dontshow_status");
        assertNull(shadowOf(call()).getNextStartedActivity());

        app.getSharedPreferences(app.getString(R.string.call_dontshow_preference), 0).edit().clear().commit();
        prefs(R.string.record_preference, "record_status");
        assertNull(shadowOf(call()).getNextStartedActivity());
    }

    @Test
    public void answeringRecordsFrontCameraAndEndingSavesTheRecording() {
        recordingDevice();
        // Both permissions are granted up front, so answering goes straight to recording.
        shadowOf(app).grantPermissions(CALL_PERMISSIONS);
        F4_CallActivity call = call();
        call.findViewById(R.id.btn_ring_answer).performClick();
        idle();

        ShadowMediaRecorder recorder = shadowOf(call.recorder);
        // The output file name is the screen's recordFileStamp plus the video file name string,
        // and the file sits in the app's files directory.
        String file = call.recordFileStamp + call.getString(R.string.video_file_name);
        String path = call.getFilesDir() + "/" + file;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(path, recorder.getOutputPath());

        // What the device's file would report to the thumbnailer.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // Advancing 3.5 s puts the chronometer at 3 seconds, which the row stores as 00:03 and 3.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        call.findViewById(R.id.btn_connect_end).performClick();

        // Ending writes one row holding the file name without its directory, the title Untitled,
        // the chronometer text, the seconds and a non-empty thumbnail.
        Cursor row = new RecordDatabaseHelper(app).getReadableDatabase().query("record", null, null, null,
                null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(file, row.getString(row.getColumnIndex("recordFile")));
        assertEquals("Untitled", row.getString(row.getColumnIndex("recordTitle")));
        assertEquals("00:03", row.getString(row.getColumnIndex("recordChronometter")));
        assertEquals(3, row.getInt(row.getColumnIndex("recordSec")));
        assertTrue(row.getBlob(row.getColumnIndex("recordThumbnail")).length > 0);
        row.close();
    }

    @Test
    public void answeringWithoutPermissionsAsksAndPermanentDenialOpensAlert() {
        recordingDevice();
        F4_CallActivity call = call();
        call.findViewById(R.id.btn_ring_answer).performClick();
        // Without grants, answering requests the permissions with code 111 and the call keeps
        // ringing.
        assertEquals(111, shadowOf(call).getLastRequestedPermission().requestCode);
        // Drops whatever has been started so far, so the next check sees only what the permission
        // result starts.
        shadowOf(call).clearNextStartedActivities();
        assertEquals(View.VISIBLE, call.ringLayout.getVisibility());

        // When both are denied and neither has a rationale to show, the started activity carries
        // ALERT_NUM 0.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        call.onRequestPermissionsResult(111, CALL_PERMISSIONS, denied);
        assertEquals(0, shadowOf(call).getNextStartedActivity().getIntExtra("ALERT_NUM", -1));

        // Once the camera permission has a rationale, a denial opens DialogAlert with ALERT_NUM 1.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        call.onRequestPermissionsResult(111, CALL_PERMISSIONS, denied);
        Intent alert = shadowOf(call).getNextStartedActivity();
        assertEquals(DialogAlert.class.getName(), alert.getComponent().getClassName());
        assertEquals(1, alert.getIntExtra("ALERT_NUM", -1));

        // Both still askable: nothing opens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        call.onRequestPermissionsResult(111, CALL_PERMISSIONS, denied);
        assertNull(shadowOf(call).getNextStartedActivity());

        // With both permissions granted, the same result connects the call.
        shadowOf(app).grantPermissions(CALL_PERMISSIONS);
        call.onRequestPermissionsResult(111, CALL_PERMISSIONS, new int[] {0, 0});
        assertEquals(View.VISIBLE, call.connectLayout.getVisibility());
    }
}
