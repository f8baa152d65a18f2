/*
 * Parcelable creator that rebuilds an AlarmRecord from a Parcel through its Parcel constructor and
 * allocates typed AlarmRecord arrays.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.os.Parcel;
import android.os.Parcelable;

final class DaysOfWeekCreator implements Parcelable.Creator<AlarmRecord> {
    @Override
    public AlarmRecord createFromParcel(Parcel arg) {
        return new AlarmRecord(arg);
    }

    @Override
    public AlarmRecord[] newArray(int size) {
        return new AlarmRecord[size];
    }
}
