/*
 * Runs deferred setup on an AlarmListFragment: its alarm list first, then its AM/PM labels.
 */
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
        // setupAlarmList runs before updateAmPmLabels.
        fragment.setupAlarmList();
        fragment.updateAmPmLabels();
    }
}
