/*
 * Drives the booked-calls list and the booking screen through their real views, then checks the
 * result in two places. The first is the alarm content provider, read back as one compact string
 * by rows(). The second is the shadow AlarmManager, where assertOnlyScheduled expects exactly one
 * broadcast to AlarmReceiver at the booked minute. Calls are seeded into the provider with
 * AlarmUtils before the list is shown. Premium tests first install the store and record the in-app
 * item as owned, while the others run without a store, so saving opens the premium dialog instead.
 * Months are zero-based throughout, as Calendar and DatePicker take them.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.vending.billing.InAppBillingService;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmProvider;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmReceiver;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The booked-calls list (screen 2) and booking (screen 3). */
public class ReserveTest extends AppTestBase {

    @Test
    public void listShowsEachCallsTimeDateAndLabelOrTheEmptyPicture() {
        MainActivity main = startMain().get();
        AlarmListFragment list = show(main, 2);
        // With no calls stored, the empty picture is visible.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.img_no_list).getVisibility());

        // This call is added first but dated later (month index 4, 21:05), so it must appear
        // second: the list orders rows by date, not by insertion.
        Uri labelled = AlarmUtils.addAlarmAt(app.getContentResolver(), 2031, 4, 9, 21, 5);
        ContentValues label = new ContentValues();
        label.put("label", "Grandma");
        app.getContentResolver().update(labelled, label, null, null);
        AlarmUtils.addAlarmAt(app.getContentResolver(), 2030, 0, 2, 7, 30);
        // The list is shown again after seeding so that the new rows appear.
        list = show(main, 2);

        assertEquals(View.GONE, list.getView().findViewById(R.id.img_no_list).getVisibility());
        // Rows show a 12-hour time with padded minutes (21:05 as "9:05") and a one-based month
        // (index 0 as 1). The unlabelled call hides its label view, which assertRow reads as null.
        assertRow(row(list, 0), "7:30", "2030 - 1 - 2", null);
        assertRow(row(list, 1), "9:05", "2031 - 5 - 9", "Grandma");
        // Each row draws its matching marker in the on colour: AM for 7:30 and PM for 21:05.
        int on = app.getColor(R.color.ampm_on);
        assertEquals(on, ((TextView) row(list, 0).findViewById(R.id.am)).getCurrentTextColor());
        assertEquals(on, ((TextView) row(list, 1).findViewById(R.id.pm)).getCurrentTextColor());
    }

    @Test
    public void tickAndContextMenuTurnCallOnAndOffAndDeleteIsConfirmed() {
        // The call is seeded disabled, so the first tick turns it on.
        int id = id(AlarmUtils.addAlarmAt(app.getContentResolver(), 2031, 4, 9, 21, 5));
        AlarmListFragment list = show(startMain().get(), 2);

        // The tick toggles on each click, and each change updates the enabled column and also adds
        // or cancels the scheduled alarm.
        row(list, 0).findViewById(R.id.alarmButton).performClick();
        assertTurned(id, true);
        row(list, 0).findViewById(R.id.alarmButton).performClick();
        assertTurned(id, false);
        // The context-menu item toggles the call the same way and reports the selection as
        // handled.
        assertTrue(list.onContextItemSelected(contextItem(list, R.id.enable_alarm)));
        assertTurned(id, true);
        list.onContextItemSelected(contextItem(list, R.id.enable_alarm));
        assertTurned(id, false);

        // Delete asks first: until the dialog's positive button is pressed, the row stays, still
        // disabled.
        list.onContextItemSelected(contextItem(list, R.id.delete_alarm));
        idle();
        assertEquals(id + " 2031 4 9 21 5 0;", rows());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", rows());
    }

    @Test
    public void connectStartsTheCallAndBackReturnsToMainScreen() {
        MainActivity main = startMain().get();
        AlarmListFragment list = show(main, 2);
        // Connect launches the call activity, and back then returns to the main screen.
        list.getView().findViewById(R.id.btn_settings_connect).performClick();
        assertEquals(F4_CallActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.getView().findViewById(R.id.btn_settings_back).performClick();
        idle();
        assertTrue(screen(main) instanceof MainFragment);
    }

    @Test
    public void premiumSaveBooksChosenTimeSchedulesItAndReturnsToListAfter100ms() {
        MainActivity main = startPremium();
        // Reserve on the list opens the booking screen.
        show(main, 2).getView().findViewById(R.id.btn_settings_reserve).performClick();
        idle();
        ReserveFragment reserve = screen(main);
        book(reserve, 2031, 4, 9, 21, 5);
        // The provider assigns the id, so only its digits are matched; the saved call is enabled
        // (1).
        assertTrue(rows().matches("\\d+ 2031 4 9 21 5 1;"));
        assertOnlyScheduled(time(2031, 4, 9, 21, 5));

        // The booking form stays for 99 ms and switches back to the list at exactly 100 ms.
        ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
        assertTrue(screen(main) == reserve);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(screen(main) instanceof AlarmListFragment);
    }

    @Test
    public void premiumSaveAfterTappingACallChangesThatCall() {
        MainActivity main = startPremium();
        int id = id(AlarmUtils.addAlarmAt(app.getContentResolver(), 2031, 4, 9, 21, 5));
        // Enabling the call first puts an alarm at the old time; the save must replace it, so one
        // alarm is left.
        AlarmUtils.enableAlarm(app, id, true);
        AlarmListFragment list = show(main, 2);
        // Tapping a row stores its id under "alarm_id" in the "EditAlarms" preferences and opens
        // the booking screen with index 3.
        listView(list).performItemClick(row(list, 0), 0, id);
        idle();
        assertEquals(id, main.getSharedPreferences("EditAlarms", 0).getInt("alarm_id", -1));
        assertEquals(3, SelectionHolder.getInstance().getSelectedIndex());

        book((ReserveFragment) screen(main), 2032, 0, 15, 10, 45);
        // The id is the same but the date and time are new, so the save edited the row instead of
        // adding one.
        assertEquals(id + " 2032 0 15 10 45 1;", rows());
        assertOnlyScheduled(time(2032, 0, 15, 10, 45));
    }

    @Test
    public void unpaidSaveOpensPremiumDialogAndBooksNothing() {
        MainActivity main = startMain().get();
        // There is no store and no owned item, so this user counts as unpaid.
        ReserveFragment reserve = show(main, 3);
        reserve.getView().findViewById(R.id.btn_reserve_save).performClick();
        idle();
        assertEquals(DialogPremium.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", rows());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    private MainActivity startPremium() {
        // The store and the owned item are set up before the activity starts, so they are already
        // in place when it launches.
        installStore();
        InAppBillingService.recordOwned(app.getString(R.string.InappItem));
        return startMain().get();
    }

    /**
     * Sets both pickers and then presses save; month is zero-based and hour uses the 24-hour
     * clock.
     */
    private static void book(ReserveFragment reserve, int year, int month, int day, int hour, int minute) {
        ((DatePicker) reserve.getView().findViewById(R.id.date_picker)).updateDate(year, month, day);
        TimePicker timePicker = reserve.getView().findViewById(R.id.time_picker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        reserve.getView().findViewById(R.id.btn_reserve_save).performClick();
    }

    /** A null label means the label view is hidden. */
    private static void assertRow(View row, String time, String date, String label) {
        assertEquals(time, ((TextView) row.findViewById(R.id.timeDisplay)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.daysOfWeek)).getText().toString());
        TextView labelView = row.findViewById(R.id.label);
        assertEquals(label, labelView.getVisibility() == View.GONE ? null : labelView.getText().toString());
    }

    /**
     * Idles before reading so that work queued by the click has run. The seeded call (2031, index
     * 4, day 9, 21:05) must show the given state, with one alarm when on and none when off.
     */
    private void assertTurned(int id, boolean on) {
        idle();
        assertEquals(id + " 2031 4 9 21 5 " + (on ? 1 : 0) + ";", rows());
        if (on) assertOnlyScheduled(time(2031, 4, 9, 21, 5));
        else assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /**
     * Expects exactly one alarm, at the given millisecond, delivered as a broadcast whose intent
     * names AlarmReceiver.
     */
    private void assertOnlyScheduled(long time) {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(time, scheduled.get(0).triggerAtTime);
        assertTrue(shadowOf(scheduled.get(0).operation).isBroadcast());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    private static MenuItem contextItem(AlarmListFragment list, int itemId) {
        // The menu item carries the first row's context info (position 0 and its adapter id), as a
        // long press on that row would supply.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row(list, 0), 0,
                listView(list).getItemIdAtPosition(0));
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    private static ListView listView(AlarmListFragment list) {
        return list.getView().findViewById(R.id.alarms_list);
    }

    /**
     * getChildAt counts only the laid-out children, so a position is valid only for rows currently
     * on screen.
     */
    private static View row(AlarmListFragment list, int position) {
        return listView(list).getChildAt(position);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Each booked call as "id year month day hour minutes enabled;". */
    private String rows() {
        // Reads all rows in provider order, with no selection and no sort.
        Cursor c = app.getContentResolver().query(AlarmProvider.CONTENT_URI, null, null, null, null);
        StringBuilder text = new StringBuilder();
        while (c.moveToNext()) {
            for (String column : new String[]{"_id", "year", "month", "day", "hour", "minutes", "enabled"}) {
                // Each column is read as an int. "enabled" closes a row with ";" and the others
                // are followed by a space, for example "5 2031 4 9 21 5 1;".
                text.append(c.getInt(c.getColumnIndexOrThrow(column))).append(column.equals("enabled") ? ";" : " ");
            }
        }
        c.close();
        return text.toString();
    }

    private static int id(Uri uri) {
        // The provider's item Uri ends in the row id.
        return Integer.parseInt(uri.getLastPathSegment());
    }

    /**
     * Returns local-time epoch milliseconds for the given minute, for comparison with an alarm's
     * trigger time.
     */
    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, 0);
        // set() keeps the current time's milliseconds, so they are cleared to match an alarm set
        // on the whole minute.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
