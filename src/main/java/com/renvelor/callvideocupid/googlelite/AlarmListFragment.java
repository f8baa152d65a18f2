/*
 * Shows the stored alarms in a list backed by a cursor from AlarmUtils, and lets the user edit,
 * toggle, delete or add alarms. onCreateView inflates the layout, wires the header buttons, loads
 * the cursor and the AM/PM strings, then builds the list through AlarmCursorAdapter, which reads
 * each row as an AlarmRecord. Tapping a row saves its id in the "EditAlarms" preferences and sets
 * the SelectionHolder index to 3 before moving to screen 3; ReserveFragment reads both to decide
 * between updating and adding. Banner and promo ads are handled only while BillingSession reports
 * the purchase status "NO".
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmMonitor;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmReceiver;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmRecord;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmScheduler;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmUtils;
import com.renvelor.callvideocupid.googlelite.Alarm.DigitalClock;
import com.renvelor.callvideocupid.googlelite.ads.AdController;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AlarmListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView alarmList;

    private LayoutInflater inflater;
    /**
     * Cursor over the alarms, opened in onCreateView, shared with the list adapter and closed in
     * onDestroy.
     */
    private Cursor cursor;

    /**
     * Locale AM and PM strings, taken from index 0 and 1 of getAmPmStrings; they are copied into
     * every new row and into the header labels on resume.
     */
    private String amText;
    private String pmText;
    TextView titleView;
    ImageButton backButton;
    ImageButton reserveButton;
    ImageButton connectButton;
    ImageView emptyImage;
    AlarmReceiver mAlarmReceiver;
    GregorianCalendar mcalen;
    FrameLayout loadingFrame;
    AdView adView;
    SharedPreferences settings;
    SharedPreferences.Editor preferenceEditor;
    boolean active = true;
    Handler timerHandler = new Handler();
    Handler scheduleHandler = new Handler();
    private final Handler configurationHandler = new Handler();
    View.OnClickListener listener = new SettingsClickListener(this);

    /**
     * Runs from onCreateView, before onResume sets the index to 2, so the index checked here is
     * the one left by the previous screen; an ad is shown only for a non-premium user coming from
     * index 1.
     */
    private void showPromoIfNeeded() {
//        Show an ad if needed
        if (BillingSession.getInstance().getPurchaseStatus().equals("NO")) {
            if (SelectionHolder.getInstance().getSelectedIndex() == 1) {
                AdController.getInstance(getContext()).showAd();
            }
        }
    }

    private void loadAd() {
        Bundle extras = new Bundle();
        // Network extra limiting ads to the "G" content rating; it only takes effect when a
        // request is built below.
        extras.putString("max_ad_content_rating", "G");
//        Load an ad if the user has not purchased premium
        if (BillingSession.getInstance().getPurchaseStatus().equals("NO")) {
            // Any purchase status other than the exact string "NO", including "YES", skips the
            // banner request.
            adView = (AdView) rootView.findViewById(R.id.admob_banner);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Called from onCreateView after the cursor is loaded; the fragment itself handles row taps
     * and context menu creation for the list.
     */
    final void setupAlarmList() {
//        Get the list of alarms and display them
        alarmList = (ListView) rootView.findViewById(R.id.alarms_list);
        alarmList.setAdapter(new AlarmCursorAdapter(getContext(), cursor));
        alarmList.setVerticalScrollBarEnabled(true);
        alarmList.setOnItemClickListener(this);
        alarmList.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
//        Release the alarm monitor and close the cursor
        AlarmMonitor.release();
        // Closes the cursor the adapter reads from, tying its lifetime to the fragment.
        cursor.close();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
//        Update the UI
        if (alarmList.getCount() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        // Marks this list as the current screen; ReserveFragment.saveReserve treats any index
        // other than 3 as adding a new alarm.
        SelectionHolder.getInstance().setSelectedIndex(2);
        updateAmPmLabels();
    }

    /**
     * The header AM/PM views may be absent from the current layout, so each is set only when
     * found.
     */
    protected void updateAmPmLabels() {
//        Update the AM and PM labels
        TextView am = (TextView) rootView.findViewById(R.id.am);
        TextView pm = (TextView) rootView.findViewById(R.id.pm);
        if (am != null) {
            am.setText(amText);
        }
        if (pm != null) {
            pm.setText(pmText);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rebuild work is posted to the handler instead of run inline, so it runs on a later
        // turn of the message loop after this callback returns.
        configurationHandler.post(new DeferredInitRunnable(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Activity activity = getActivity();
        activity.getMenuInflater().inflate(R.menu.context_menu,
                menu);
//        Set up the context menu
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ListAdapter adapter = alarmList.getAdapter();
        // CursorAdapter.getItem moves the shared cursor to the long-pressed position, so
        // AlarmRecord reads that row's columns.
        Cursor cursor = (Cursor) adapter.getItem(adapterMenuInfo.position);
        AlarmRecord alarm = new AlarmRecord(cursor);
        // Starts from the current moment and overwrites the date and time with the alarm's;
        // seconds and milliseconds keep the current values.
        Calendar then = Calendar.getInstance();
        then.set(Calendar.YEAR, alarm.year);
        then.set(Calendar.MONTH, alarm.month);
        then.set(Calendar.DAY_OF_MONTH, alarm.day);
        then.set(Calendar.HOUR_OF_DAY, alarm.hour);
        then.set(Calendar.MINUTE, alarm.minutes);

        Context context = getContext();
        String timeString = AlarmUtils.formatTime(context, then);

        LayoutInflater factory = LayoutInflater.from(context);
        View headerView = factory.inflate(R.layout.context_menu_header, null);
        TextView textView = (TextView) headerView.findViewById(R.id.header_time);
        textView.setText(timeString);

        textView = (TextView) headerView.findViewById(R.id.header_label);
        textView.setText(alarm.label);
        menu.setHeaderView(headerView);
//        If the alarm is enabled, let the user disable it now
        if (alarm.enabled) {
            menu.findItem(R.id.enable_alarm).setTitle(R.string.disable_alarm);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is narrowed to int and committed synchronously, so it is stored before
        // ReserveFragment reads it in onCreateView; index 3 there selects updating this alarm
        // instead of adding one.
        settings = getActivity().getSharedPreferences("EditAlarms", Context.MODE_PRIVATE);
        preferenceEditor = settings.edit();
        preferenceEditor.putInt("alarm_id", (int) id);
        preferenceEditor.commit();
        SelectionHolder.getInstance().setSelectedIndex(3);
        showScreen(3, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//        Create the view
        Activity activity = getActivity();
        rootView = activity.getLayoutInflater().inflate(R.layout.f2_settingfragment, null);
        mAlarmReceiver = new AlarmReceiver();
        mcalen = new GregorianCalendar();
        titleView = (TextView) rootView.findViewById(R.id.txt_settings_title);
//        Set the appropriate typeface
        titleView.setTypeface(typeface);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_settings_back);
        backButton.setOnClickListener(listener);
        reserveButton = (ImageButton) rootView.findViewById(R.id.btn_settings_reserve);
        reserveButton.setOnClickListener(listener);
        connectButton = (ImageButton) rootView.findViewById(R.id.btn_settings_connect);
        connectButton.setOnClickListener(listener);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_no_list);
        loadingFrame = (FrameLayout) rootView.findViewById(R.id.f2_loading_background);
//        Set up the alarm list
        cursor = AlarmUtils.getAlarmsCursor(getContext().getContentResolver());
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] amPmStrings = dfs.getAmPmStrings();
        amText = amPmStrings[0];
        pmText = amPmStrings[1];
        this.inflater = LayoutInflater.from(getContext());
        setupAlarmList();

//        Show the promo if needed
        showPromoIfNeeded();

//        Set up the ad request
        loadAd();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
//        Create the new alarm
        switch (item.getItemId()) {
            case R.id.menu_add_alarm:
                // The new alarm's id is the second path segment of the returned uri; for segments
                // [x, 7] it is 7, and a non-numeric segment makes parseInt throw.
                Uri uri = AlarmUtils.addAlarm(getContext().getContentResolver());
                String segment = uri.getPathSegments().get(1);
                int newId = Integer.parseInt(segment);
                Intent intent = new Intent(getContext(), AlarmScheduler.class);
                intent.putExtra("alarm_id", newId);
                startActivity(intent);
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
//        Alarm list management
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Row id of the long-pressed item, narrowed to int for the delete path.
        int alarmId = (int) adapterMenuInfo.id;
        switch (item.getItemId()) {
            case R.id.delete_alarm:
                // Deletion waits for confirmation: only the OK button's DeleteAlarmClickListener
                // removes the alarm, and cancel does nothing.
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.delete_alarm))
                        .setMessage(getString(R.string.delete_alarm_confirm))
                        .setPositiveButton(android.R.string.ok, new DeleteAlarmClickListener(this, alarmId))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;

            case R.id.enable_alarm:
                ListAdapter adapter = alarmList.getAdapter();
                Cursor cursor = (Cursor) adapter.getItem(adapterMenuInfo.position);
                AlarmRecord alarm = new AlarmRecord(cursor);
                // alarm.enabled still holds the state before the toggle, so the alarm is switched
                // to the opposite state.
                AlarmUtils.enableAlarm(getContext(), alarm.id, !alarm.enabled);

                // Scheduling happens only when the alarm was off and is now being turned on;
                // turning one off only changes its enabled flag through enableAlarm.
                if (!alarm.enabled) {
                    AlarmScheduler.scheduleAlarm(getContext(), alarm.year, alarm.month, alarm.day, alarm.hour, alarm.minutes, alarm.repeat);
                }
                return true;

            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Builds one row per alarm: newView sets the fixed AM/PM text once per inflated row, while
     * bindView fills in the alarm data each time a row is bound or reused.
     */
    class AlarmCursorAdapter extends CursorAdapter {
        /**
         * Outer fragment reference that AlarmToggleListener uses to reach a Context.
         */
        final AlarmListFragment fragment = AlarmListFragment.this;

        public AlarmCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
//        Bind the alarm state, time, date and label
            final AlarmRecord alarm = new AlarmRecord(cursor);
            CheckBox onoff = (CheckBox) view.findViewById(R.id.alarmButton);
            onoff.setChecked(alarm.enabled);
            // A new toggle listener is attached on every bind, so a recycled row always acts on
            // the alarm it now shows.
            onoff.setOnClickListener(new AlarmToggleListener(this, alarm));

            DigitalClock digitalClock =
                    (DigitalClock) view.findViewById(R.id.digitalClock);

            // Only the hour and minute come from the alarm; the date fields stay at today's
            // values, and the alarm's date is shown as text below.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, alarm.hour);
            c.set(Calendar.MINUTE, alarm.minutes);
            digitalClock.setCalendar(c);
            TextView daysOfWeekView =
                    (TextView) digitalClock.findViewById(R.id.daysOfWeek);
            // Calendar months are zero-based, so the month is shifted by one: year Y, month 0, day
            // 5 shows "Y - 1 - 5".
            String daysOfWeekStr = alarm.year + " - " + (alarm.month + 1) + " - " + alarm.day;
            daysOfWeekView.setText(daysOfWeekStr);
            TextView labelView = (TextView) digitalClock.findViewById(R.id.label);
            String label = alarm.label;
            // A null or empty label hides the view so it takes no space in the row.
            if (label != null && label.length() != 0) {
                labelView.setText(alarm.label);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
//        Initialize a new view
            View ret = inflater.inflate(R.layout.alarm_time, parent, false);
            TextView textView = (TextView) ret.findViewById(R.id.am);
            textView.setText(amText);
            textView = (TextView) ret.findViewById(R.id.pm);
            textView.setText(pmText);


            DigitalClock digitalClock = (DigitalClock) ret.findViewById(R.id.digitalClock);
            digitalClock.setLive(false);
            return ret;
        }

    }
}
