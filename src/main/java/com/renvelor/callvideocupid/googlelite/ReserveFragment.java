/*
 * Lets the user pick a date and time and save them as an alarm. The pickers feed the year, month,
 * day, hour and minute fields through ReserveDateListener and ReserveTimeListener. saveReserve
 * then either rewrites the alarm whose id AlarmListFragment stored in the "EditAlarms"
 * preferences, when the SelectionHolder index is 3, or adds a new one; in both cases it enables
 * the alarm and returns to screen 2 after a short delay. Users whose purchase status is not "YES"
 * get DialogPremium instead of a save.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmReceiver;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ReserveFragment extends BaseFragment {
    View view;
    DatePicker datePicker;
    TimePicker timePicker;
    ImageButton backButton;
    ImageButton saveButton;
    private AlarmManager mAlarmManager;
    GregorianCalendar calendar;
    int hour;
    int minute;
    int year;
    int month;
    int day;
    Calendar now;
    private AlarmReceiver mAlarmReceiver;
    SharedPreferences settings;
    /**
     * Id read from "EditAlarms" in onCreateView; -1 when no alarm id was ever stored.
     */
    private int alarm_id;
    final Handler handler = new Handler();
    View.OnClickListener listener = new ReserveClickListener(this);
    DatePicker.OnDateChangedListener mDateChangeListener = new ReserveDateListener(this);
    TimePicker.OnTimeChangedListener mTimeChangeListener = new ReserveTimeListener(this);

    final void saveReserve() {
//        Save the reservation or open the premium dialog
        if (BillingSession.getInstance().getPurchaseStatus().equals("YES")) {
            if (SelectionHolder.getInstance().getSelectedIndex() == 3) {
                updateExistingAlarm();
            } else {
                saveNewAlarm();
            }
        } else {
            Intent i = new Intent(getActivity(), DialogPremium.class);
            startActivity(i);
        }
    }

    private void saveNewAlarm() {
        Uri uri = AlarmUtils.addAlarmAt(getContext().getContentResolver(), year, month, day, hour, minute);
        // As in AlarmListFragment, the new id is the second uri path segment, parsed as an int.
        String segment = uri.getPathSegments().get(1);
        int id = Integer.parseInt(segment);
        AlarmUtils.enableAlarm(getContext(), id, true);
        returnToList();
    }

    private void updateExistingAlarm() {
//        Update an existing alarm and return to the alarm list
        AlarmUtils.enableAlarm(getContext(), alarm_id, false);
        AlarmUtils.updateAlarm(getContext().getContentResolver(), alarm_id, year, month, day, hour, minute);
        AlarmUtils.enableAlarm(getContext(), alarm_id, true);
        returnToList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    void returnToList(){
        // The return to screen 2 is posted 100 ms later on the handler instead of done inline.
        handler.postDelayed(new ReturnToListRunnable(this), 100L);
    }

    public void resetToNow() {
        Calendar calen = Calendar.getInstance();
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);
        hour = calen.get(Calendar.HOUR_OF_DAY);
        minute = calen.get(Calendar.MINUTE);
        // Setting the picker may fire ReserveTimeListener, which also moves the calendar's hour
        // and minute to now.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//        Get references to the buttons
        Activity activity = getActivity();
        view = activity.getLayoutInflater().inflate(R.layout.f3_reservefragment, null);
        mAlarmReceiver = new AlarmReceiver();
        backButton = (ImageButton) view.findViewById(R.id.btn_reserve_back);
        backButton.setOnClickListener(listener);
        saveButton = (ImageButton) view.findViewById(R.id.btn_reserve_save);
        saveButton.setOnClickListener(listener);
        mAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        calendar = new GregorianCalendar();
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
//        Start from today's date
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

//        Set up the time and date pickers
        datePicker.init(year, month, day, mDateChangeListener);
        // The time listener is registered before resetToNow, so the picker updates made there
        // reach it.
        timePicker.setOnTimeChangedListener(mTimeChangeListener);

        now = Calendar.getInstance();
        resetToNow();

        settings = getActivity().getSharedPreferences("EditAlarms", Context.MODE_PRIVATE);
        alarm_id = settings.getInt("alarm_id", -1);
        return view;
    }

}
