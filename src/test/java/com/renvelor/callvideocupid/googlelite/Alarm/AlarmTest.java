/*
 * Exercises the alarm package. When a booked call fires, AlarmReceiver posts a notification or
 * opens the call screen, depending on the ActivityPreference flag. RepeatPreference turns ticked
 * days into its summary only when the dialog is confirmed, and AlarmPreference summarizes a chosen
 * tone or silence. AlarmUtils, AlarmProvider and AlarmRecord store, parcel, enable and delete
 * alarm rows and schedule them. The tick helper builds the day-list dialog the way the preference
 * prepares it and clicks the items by position.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.widget.ListView;

import com.renvelor.callvideocupid.googlelite.ActivityPreference;
import com.renvelor.callvideocupid.googlelite.AppTestBase;
import com.renvelor.callvideocupid.googlelite.F4_CallActivity;
import com.renvelor.callvideocupid.googlelite.MainReceiverActivity;
import com.renvelor.callvideocupid.googlelite.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;

/** The booked call firing, the day and tone preferences, and the rules beneath them. */
public class AlarmTest extends AppTestBase {

    @Test
    public void firedCallNotifiesInBackgroundElseOpensCallScreen() {
        // With the flag set, the receiver keeps a wake lock held and posts exactly one
        // notification on the alarm alert channel, whose content intent targets F4_CallActivity;
        // no activity is started.
        ActivityPreference.getInstance(app).setEnabled(true);
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("com.android.cupid.ALARM_ALERT", posted.get(0).getChannelId());
        assertEquals(F4_CallActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the flag cleared, no second notification is posted, and the receiver starts
        // MainReceiverActivity instead.
        ActivityPreference.getInstance(app).setEnabled(false);
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertEquals(1, shadowOf(manager).size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainReceiverActivity.class.getName(), started.getComponent().getClassName());

        // Built from that intent, MainReceiverActivity forwards to F4_CallActivity and finishes
        // itself during setup.
        Activity receiver = Robolectric.buildActivity(MainReceiverActivity.class, started).setup().get();
        assertEquals(F4_CallActivity.class.getName(),
                shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void repeatDaysBecomeSummaryOnlyWhenConfirmed() {
        RepeatPreference preference = new RepeatPreference(app, null);
        // Bit 0 is Monday, so a set of 1 reads Mon.
        preference.setDays(new AlarmRecord.DaysSet(1));
        assertEquals("Mon", preference.getSummary());

        // Ticking items 0, 2 and 6 unticks Monday and ticks Wednesday and Sunday, but a cancelled
        // dialog leaves the summary at Mon.
        assertTrue(!tick(preference, 0, 2, 6).isItemChecked(0));
        preference.onDialogClosed(false);
        assertEquals("Mon", preference.getSummary());

        // Once confirmed, the same three ticks give Wed, Sun.
        preference.setDays(new AlarmRecord.DaysSet(1));
        tick(preference, 0, 2, 6);
        preference.onDialogClosed(true);
        assertEquals("Wed, Sun", preference.getSummary());
        // The reopened list starts from the saved Wed, Sun, so the same ticks now check Monday and
        // clear Wednesday and Sunday.
        ListView days = tick(preference, 0, 2, 6);
        assertTrue(days.isItemChecked(0) && !days.isItemChecked(2) && !days.isItemChecked(6));
    }

    @Test
    public void cancelledTicksAreDroppedWhenTheDayListOpensAgain() {
        RepeatPreference preference = new RepeatPreference(app, null);
        // 0x12 sets bits 1 and 4, which are Tuesday and Friday. The Sunday tick is cancelled, and
        // after reopening only the Wednesday tick is confirmed, so Sunday must not reach the
        // summary.
        preference.setDays(new AlarmRecord.DaysSet(0x12));
        tick(preference, 6);
        preference.onDialogClosed(false);
        tick(preference, 2);
        preference.onDialogClosed(true);
        assertEquals("Tue, Wed, Fri", preference.getSummary());
    }

    @Test
    public void chosenToneTitleOrSilentBecomesSummary() {
        AlarmPreference preference = new AlarmPreference(app, null);
        // The base class registered media info for this resource URI, so RingtoneManager can read
        // a title for it.
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ringtone);
        preference.onSaveRingtone(tone);
        assertEquals(RingtoneManager.getRingtone(app, tone).getTitle(app), preference.getSummary());

        // A null tone counts as silent and shows the silent alarm summary string.
        preference.onSaveRingtone(null);
        assertEquals(app.getString(R.string.silent_alarm_summary), preference.getSummary());
    }

    @Test
    public void recordsDaysAndProviderRowsKeepTheirRules() {
        ContentResolver resolver = app.getContentResolver();
        // Adds two alarms and takes the first one's id from the second path segment of its row
        // URI.
        Uri uri = AlarmUtils.addAlarmAt(resolver, 2031, 4, 9, 21, 5);
        AlarmUtils.addAlarmAt(resolver, 2031, 4, 9, 22, 0);
        int id = Integer.parseInt(uri.getPathSegments().get(1));

        Cursor row = resolver.query(uri, null, null, null, null);
        row.moveToFirst();
        AlarmRecord record = new AlarmRecord(row);
        row.close();
        assertEquals(id, record.id);
        // Changes three fields before the parcel round trip, so they are checked along with the
        // values read from the row.
        record.enabled = true;
        record.label = "Grandma";
        record.repeat = new AlarmRecord.DaysSet(0x41);
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        AlarmRecord copy = AlarmRecord.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(id + " true 2031 4 9 21 5 Grandma", copy.id + " " + copy.enabled + " " + copy.year
                + " " + copy.month + " " + copy.day + " " + copy.hour + " " + copy.minutes + " " + copy.label);
        // 0x41 sets bits 0 and 6, Monday and Sunday; an empty set reads as never, and all seven
        // bits (0x7f) read as every day.
        assertEquals("Mon, Sun", copy.repeat.describe(app, true));
        assertEquals(app.getString(R.string.repeat_never), new AlarmRecord.DaysSet(0).describe(app, true));
        assertEquals(app.getString(R.string.repeat_every_day), new AlarmRecord.DaysSet(0x7f).describe(app, false));

        // Enables this alarm and the one with the next id; the query on this alarm's URI with
        // enabled=1 finds its single row.
        AlarmUtils.enableAlarm(app, id, true);
        AlarmUtils.enableAlarm(app, id + 1, true);
        row = resolver.query(uri, null, "enabled=?", new String[]{"1"}, null);
        assertEquals(1, row.getCount());
        row.close();
        // After this alarm is deleted, one row is left in the provider and the alarm manager holds
        // one scheduled alarm.
        AlarmUtils.deleteAlarm(app, id);
        row = resolver.query(AlarmProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, row.getCount());
        row.close();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** Opens the day list as the preference builds it and ticks the given days (0 is Monday) over. */
    private ListView tick(RepeatPreference preference, int... ticks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(app);
        // Each call builds a new dialog from the preference's current days, so ticks from an
        // earlier dialog carry over only if that dialog was confirmed.
        preference.onPrepareDialogBuilder(builder);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Idles the main looper so the shown dialog's list is in place before any item is clicked.
        idle();
        ListView days = dialog.getListView();
        for (int day : ticks) {
            // A click at a position toggles that day's check in the list; no item view is passed.
            days.performItemClick(null, day, day);
        }
        return days;
    }
}
