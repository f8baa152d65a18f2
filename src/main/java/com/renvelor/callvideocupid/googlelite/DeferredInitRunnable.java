package com.renvelor.callvideocupid.googlelite;

class DeferredInitRunnable implements Runnable
{
    final AlarmListFragment fragment;

    DeferredInitRunnable(AlarmListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        // setupAlarmList runs before updateViews.
        fragment.setupAlarmList();
        fragment.updateViews();
    }
}
