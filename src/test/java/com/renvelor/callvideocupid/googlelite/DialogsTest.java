/*
 * Drives the app's small dialog activities under Robolectric and checks what each tap saves,
 * starts or finishes. Each test builds a dialog through its full lifecycle, clicks its views
 * directly and then reads shared preferences, the AppState singleton and the shadow's queue of
 * started activities. The permission test also calls onRequestPermissionsResult by hand, and it
 * grants permissions on the shadow application before it reopens the dialog.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialogsTest extends AppTestBase {

    /**
     * Takes the activity through create, start and resume, so its views and listeners exist before
     * a test clicks them.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Opens the preference file whose name is kept as a string resource, in private mode (0),
     * which is the file the dialogs write.
     */
    private SharedPreferences prefs(int name) {
        return app.getSharedPreferences(app.getString(name), 0);
    }

    /**
     * Gives the drawable resource id that the view's background was created from, so a test can
     * tell which permission icon is showing.
     */
    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the ALERT_NUM extra of the next activity the dialog started; -1 means the extra was
     * missing.
     */
    private static int alertNum(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getIntExtra("ALERT_NUM", -1);
    }

    @Test
    public void turnRecordSavesRecordingOnlyOnRecordAndRemembersDontShow() {
        // Close and No thanks must both finish the dialog without writing record_status or setting
        // the recording flag.
        DialogTurnRecord dialog = open(DialogTurnRecord.class);
        dialog.findViewById(R.id.btn_turnrecord_close).performClick();
        assertTrue(dialog.isFinishing());
        dialog = open(DialogTurnRecord.class);
        dialog.findViewById(R.id.btn_turnrecord_nothanks).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(prefs(R.string.record_preference).contains("record_status"));
        assertFalse(AppState.getInstance().recordEnabled);

        dialog = open(DialogTurnRecord.class);
        // The checkbox saves to call_dontshow_preference, which is a separate file from the
        // privacy popup's dontshow_preference.
        dialog.recordCheckBox.performClick();
        assertTrue(prefs(R.string.call_dontshow_preference).getBoolean("call_dontshow_status", false));
        assertTrue(AppState.getInstance().dontShowAgain);

        // Only the Record button writes record_status and turns on the in-memory flag, and it then
        // closes the dialog.
        dialog.findViewById(R.id.btn_turnrecord_record).performClick();
        assertTrue(prefs(R.string.record_preference).getBoolean("record_status", false));
        assertTrue(AppState.getInstance().recordEnabled);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void privacyPopupOpensPolicyRemembersDontShowAndCloses() {
        Dialog dialog = open(Dialog.class);
        // The link opens the privacy policy URL from resources with a plain view intent.
        dialog.privacyLink.performClick();
        Intent view = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(dialog.getString(R.string.dualverse_privacypolicy_url)), view.getData());

        dialog.recordCheckBox.performClick();
        assertTrue(prefs(R.string.dontshow_preference).getBoolean("dontshow_status", false));
        assertTrue(AppState.getInstance().dontShowAgain);

        dialog.closeButton.performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void permissionDialogRequestsEachAlertsOnPermanentDenialAndClosesOnceAllGranted() {
        DialogPermission dialog = open(DialogPermission.class);
        assertFalse(dialog.isFinishing());
        assertEquals(R.drawable.f1_btn_permission_camera, icon(dialog.cameraView));
        assertEquals(R.drawable.f1_btn_permission_microphone, icon(dialog.microphoneView));
        assertEquals(R.drawable.f1_btn_permission_storage, icon(dialog.photosView));

        // Each icon asks with its own request code: camera 102, microphone 100 and photos 101, and
        // photos asks for two permissions at once.
        dialog.cameraView.performClick();
        assertEquals(102, shadowOf(dialog).getLastRequestedPermission().requestCode);
        dialog.microphoneView.performClick();
        assertEquals(100, shadowOf(dialog).getLastRequestedPermission().requestCode);
        dialog.photosView.performClick();
        assertEquals(101, shadowOf(dialog).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(dialog).getLastRequestedPermission().requestedPermissions.length);
        // Clears the queued starts so that alertNum reads only the alerts raised by the results
        // below.
        shadowOf(dialog).clearNextStartedActivities();

        // The same two-entry array of denials is passed with every request code.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Each denial opens the alert with its own number: 0 for camera, 1 for microphone and 2
        // for storage, matching the messages checked in the alert test.
        dialog.onRequestPermissionsResult(102, new String[] {Manifest.permission.CAMERA}, denied);
        assertEquals(0, alertNum(dialog));
        dialog.onRequestPermissionsResult(100, new String[] {Manifest.permission.RECORD_AUDIO}, denied);
        assertEquals(1, alertNum(dialog));
        dialog.onRequestPermissionsResult(101, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
        assertEquals(2, alertNum(dialog));

        // Ticking the box stores permissionpopup_status in its own preference file.
        dialog.checkBox.performClick();
        assertTrue(prefs(R.string.permissionpopup_preference).getBoolean("permissionpopup_status", false));

        // Granting the camera turns its icon to the done image, but the dialog stays open while
        // microphone and storage are still missing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        dialog.onRequestPermissionsResult(102, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        assertEquals(R.drawable.f1_btn_permission_done, icon(dialog.cameraView));
        assertFalse(dialog.isFinishing());

        // Only read storage is granted here, not write, yet reopening finishes the dialog at once
        // and both remaining icons show done.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog = open(DialogPermission.class);
        assertTrue(dialog.isFinishing());
        assertEquals(R.drawable.f1_btn_permission_done, icon(dialog.microphoneView));
        assertEquals(R.drawable.f1_btn_permission_done, icon(dialog.photosView));
    }

    @Test
    public void alertShowsTheDeniedPermissionAndOpensAppSettingsOrDismisses() {
        // The alert number indexes these messages in order, from 0 to 2.
        int[] messages = {R.string.permission_camera, R.string.permission_microphone, R.string.permission_storage};
        for (int num = 0; num < messages.length; num++) {
            DialogAlert alert = Robolectric.buildActivity(DialogAlert.class,
                    new Intent(app, DialogAlert.class).putExtra("ALERT_NUM", num)).setup().get();
            assertEquals(app.getString(messages[num]), ((TextView) alert.findViewById(R.id.permission_message))
                    .getText().toString());
        }

        // Opened with no extra, the settings and dismiss buttons still work.
        DialogAlert alert = open(DialogAlert.class);
        alert.settingsButton.performClick();
        Intent settings = shadowOf(alert).getNextStartedActivity();
        // Settings opens this app's details page through a package: URI built from the package
        // name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        alert.dismissButton.performClick();
        assertTrue(alert.isFinishing());
    }
}
