/*
 * Compound view that shows a time in a TextView next to an AM/PM indicator taken from its own
 * layout. In live mode it resets its Calendar to the current time on every update and registers
 * TimeChangeReceiver for time ticks, clock changes and time-zone changes. Otherwise it shows
 * whatever Calendar setCalendar supplies. A content observer on the system settings re-reads the
 * 12/24-hour choice and redraws. onFinishInflate must run before the view is attached, because
 * updateTime needs the calendar, text view and indicator that it sets up.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvelor.callvideocupid.googlelite.R;

import java.util.Calendar;

public class DigitalClock extends LinearLayout {

    Calendar calendar;
    private TextView timeDisplay;
    private AmPmIndicator amPmIndicator;
    private String timeFormat;
    /**
     * Guards against registering or unregistering twice if attach or detach callbacks repeat.
     */
    private boolean attached;
    /**
     * Read at both attach and detach, so it should not change while the view is attached;
     * otherwise registering and unregistering the receiver no longer pair up.
     */
    boolean live = true;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context passed in.
     */
    private Context context = getContext();

    /**
     * Bound to the thread that constructs the view; the time receiver's broadcasts are delivered
     * on it.
     */
    private final Handler handler = new Handler();

    private ContentObserver settingsObserver;

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attached) return;
        attached = true;
        if (live) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(timeChangeReceiver, filter, null, handler);
        }

        // A fresh observer is made on each attach, and the one kept in the field is the one
        // removed on detach.
        settingsObserver = new SettingsObserver();
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!attached) return;
        attached = false;

        Drawable drawable = getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            anim.stop();
        }
        if (live) {
            context.unregisterReceiver(timeChangeReceiver);
        }
        context.getContentResolver().unregisterContentObserver(
                settingsObserver);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeDisplay = (TextView) findViewById(R.id.timeDisplay);
        amPmIndicator = new AmPmIndicator(this);
        calendar = Calendar.getInstance();
        updateTimeFormat();
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * With live off, the calendar is left as is, so a value from setCalendar is shown unchanged.
     * Example: in 12-hour mode at 14:05 the text reads 2:05 and the PM label gets the on colour.
     */
    final void updateTime() {
        if (live) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        CharSequence newTime = DateFormat.format(timeFormat, calendar);
        timeDisplay.setText(newTime);
        amPmIndicator.highlightPm(calendar.get(Calendar.AM_PM) == Calendar.PM);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        updateTime();
    }

    private void updateTimeFormat() {
        boolean format24 = AlarmUtils.is24HourFormat(context);
        // kk is the 24-hour hour field and h the 12-hour one; the AM/PM indicator is shown only
        // with the 12-hour pattern.
        timeFormat = format24 ? "kk:mm" : "h:mm";
        amPmIndicator.setIndicatorVisible(timeFormat == "h:mm");
    }

    static class AmPmIndicator {
        private TextView amView;
        private TextView pmView;
        private LinearLayout container;
        private int onColor;
        private int offColor;

        /**
         * Expects a child with id am_pm that holds the am and pm TextViews; both colours are read
         * once here.
         */
        AmPmIndicator(View layout) {
            container = (LinearLayout) layout.findViewById(R.id.am_pm);
            amView = (TextView) container.findViewById(R.id.am);
            pmView = (TextView) container.findViewById(R.id.pm);
            Resources res = layout.getResources();
            onColor = res.getColor(R.color.ampm_on);
            offColor = res.getColor(R.color.ampm_off);
        }
        void highlightPm(boolean pm) {
            amView.setTextColor(pm ? offColor : onColor);
            pmView.setTextColor(pm ? onColor : offColor);
        }
        void setIndicatorVisible(boolean visible) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private final BroadcastReceiver timeChangeReceiver = new TimeChangeReceiver(this);

    /**
     * Its Handler binds to the thread that creates it, the main thread during onAttachedToWindow,
     * so onChange can touch views. It is registered on all of Settings.System with descendants, so
     * it fires for any system setting change, not only the time format.
     */
    private class SettingsObserver extends ContentObserver {
        public SettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateTimeFormat();
            updateTime();
        }
    }
}
