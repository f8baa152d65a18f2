/*
 * Exercises the Parents screen inside MainActivity: the list of stored call recordings, its
 * multi-select delete and the settings tab. Recordings are inserted straight into the record table
 * through RecordDatabaseHelper before the activity starts. Results are checked in the adapter, the
 * table, the saved preferences and the fragment that ends up on screen. The static selection-mode
 * flag on ParentsFragment outlives each test, so it is reset before every one, and navigation is
 * driven by clicks followed by idling the main looper.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.ActionMode;
import android.view.View;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmPrefs;
import com.renvelor.callvideocupid.googlelite.Alarm.RecordDatabaseHelper;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.util.ReflectionHelpers;

public class ParentsTest extends AppTestBase {
    /**
     * Image bytes stored as each row's thumbnail; the list test checks that the adapter produces a
     * thumbnail from them.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Before
    public void noSelection() {
        // The flag is static, so a value left true by an earlier test would carry over and keep
        // back stuck on Parents.
        ParentsFragment.inSelectionMode = false;
    }

    /**
     * Inserts one row with a fixed date, time, length text and seconds; only the file and title
     * vary, and the ROWID follows insertion order.
     */
    private void record(String file, String title) {
        ContentValues row = new ContentValues();
        row.put("recordFile", file);
        row.put("recordTitle", title);
        row.put("recordDate", "2024.01.01");
        row.put("recordTime", "12:00");
        row.put("recordChronometter", "00:05");
        row.put("recordThumbnail", PNG);
        row.put("recordSec", 5);
        new RecordDatabaseHelper(app).getWritableDatabase().insert("record", null, row);
    }

    /**
     * Lists stored file names in insertion order, so a test can see which rows survived a delete.
     */
    private List<String> storedFiles() {
        Cursor cursor = new RecordDatabaseHelper(app).getReadableDatabase()
                .rawQuery("SELECT recordFile FROM record ORDER BY ROWID", null);
        List<String> files = new ArrayList<>();
        while (cursor.moveToNext()) {
            files.add(cursor.getString(0));
        }
        cursor.close();
        return files;
    }

    private SharedPreferences prefs(int name) {
        return app.getSharedPreferences(app.getString(name), Context.MODE_PRIVATE);
    }

    @Test
    public void recordingsListNewestFirstAndTapOpensThatRecording() {
        record("a.mp4", "First");
        record("b.mp4", "Second");
        // The video screen's idle player fails its first stop and seek as a device's does.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        MainActivity main = startMain().get();
        // Index 11 brings up the Parents screen, and the result is used as a ParentsFragment.
        ParentsFragment parents = show(main, 11);

        assertEquals(View.VISIBLE, parents.listView.getVisibility());
        assertEquals(2, parents.listView.getCount());
        // The list is newest first: b.mp4 was inserted last, so "Second" is row 0 and "First" is
        // row 1.
        assertEquals("Second", parents.adapter.getItem(0).getTitle());
        assertNotNull(parents.adapter.getItem(0).getThumbnail());

        // Tapping position 1 opens a.mp4, so the video screen shows "First" and saves the files
        // directory plus that file name as the path.
        parents.listView.performItemClick(null, 1, 1);
        idle();
        ParentsVideoFragment video = screen(main);
        assertEquals("First", video.parentsText.getText().toString());
        assertEquals(main.getFilesDir() + "/a.mp4", AlarmPrefs.getVideoPath(main));
        assertEquals("a.mp4", AlarmPrefs.getRecordFileName(main));
    }

    @Test
    public void multiSelectDeleteRemovesCheckedRowsAfterConfirmAndBlocksBackMeanwhile() {
        record("a.mp4", "A");
        record("b.mp4", "B");
        record("c.mp4", "C");
        MainActivity main = startMain().get();
        ParentsFragment parents = show(main, 11);

        // With rows ordered C, B, A, checking positions 0 and 2 selects C and A, and the action
        // mode titles itself "2 Selected".
        parents.listView.setItemChecked(0, true);
        parents.listView.setItemChecked(2, true);
        // The list keeps its contextual action mode in a private field, so the test reads it by
        // reflection to reach the mode's title and menu.
        ActionMode mode = ReflectionHelpers.getField(parents.listView, "mChoiceActionMode");
        assertEquals("2 Selected", mode.getTitle().toString());
        assertEquals(2, parents.adapter.getSelectedItems().size());
        // While rows are selected, back leaves Parents on screen.
        parents.backButton.performClick();
        idle();
        assertSame(parents, screen(main));

        // Delete asks "Are you sure?" first, and rows are removed only after the positive button
        // is tapped.
        mode.getMenu().performIdentifierAction(R.id.delete, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only B remains in both the adapter and the table, selection mode has ended, and back now
        // leads to the main screen.
        assertEquals(1, parents.adapter.getCount());
        assertEquals("B", parents.adapter.getItem(0).getTitle());
        assertEquals(List.of("b.mp4"), storedFiles());
        assertFalse(ParentsFragment.inSelectionMode);
        parents.backButton.performClick();
        idle();
        assertTrue(screen(main) instanceof MainFragment);
    }

    @Test
    public void recordSwitchIsSavedAndShowsPrivacyPopupUnlessDontShowTicked() {
        MainActivity main = startMain().get();
        ParentsFragment parents = show(main, 11);
        // The settings tab shows its container and hides the recordings.
        parents.settingsTab.performClick();
        assertEquals(View.VISIBLE, parents.settingsContainer.getVisibility());
        assertEquals(View.GONE, parents.recordingsContainer.getVisibility());

        // Switching on while don't-show is unticked saves the state, sets the flag and launches
        // the privacy popup.
        parents.recordSwitch.performClick();
        assertTrue(prefs(R.string.record_preference).getBoolean("record_status", false));
        assertTrue(AppState.getInstance().recordEnabled);
        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(Dialog.class.getName(), popup.getComponent().getClassName());

        // Switching off saves false and starts nothing.
        parents.recordSwitch.performClick();
        assertFalse(prefs(R.string.record_preference).getBoolean("record_status", true));
        assertFalse(AppState.getInstance().recordEnabled);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The popup is built from the intent the switch launched, so ticking its box writes the
        // same preference file that the screen reads.
        Dialog dialog = Robolectric.buildActivity(Dialog.class, popup).setup().get();
        dialog.recordCheckBox.performClick();
        assertTrue(prefs(R.string.dontshow_preference).getBoolean("dontshow_status", false));

        // With the in-memory flag cleared, the saved dontshow preference still keeps the popup
        // away on the next visit.
        AppState.getInstance().dontShowAgain = false;
        parents = show(main, 11);
        parents.recordSwitch.performClick();
        assertTrue(AppState.getInstance().recordEnabled);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The saved state comes back on the next visit.
        parents = show(main, 11);
        assertTrue(parents.recordSwitch.isChecked());
    }

    @Test
    public void settingsOpenAboutWhySafeAndPrivacyAndBackReturnsToMain() {
        MainActivity main = startMain().get();
        ParentsFragment parents = show(main, 11);
        // With no recordings stored, the list is hidden.
        assertEquals(View.GONE, parents.listView.getVisibility());

        // The privacy button opens the policy URL with a view intent.
        parents.privacyButton.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getString(R.string.dualverse_privacypolicy_url), view.getDataString());

        // About replaces Parents, and back returns to Parents.
        parents.aboutUsButton.performClick();
        idle();
        assertTrue(screen(main) instanceof AboutFragment);
        main.onBackPressed();
        idle();
        parents = screen(main);
        // Coming back from About, Why safe or More apps lands on the settings tab.
        assertEquals(View.VISIBLE, parents.settingsContainer.getVisibility());

        parents.whySafeButton.performClick();
        idle();
        assertTrue(screen(main) instanceof WhySafeFragment);

        // Reopening Parents and tapping back leads to the main screen.
        parents = show(main, 11);
        parents.backButton.performClick();
        idle();
        assertTrue(screen(main) instanceof MainFragment);
    }
}
