/*
 * Holds one booked call as public fields, filled from a provider cursor or a parcel and written
 * back to a parcel in the same field order. Repeat days live in the nested DaysSet bit mask, which
 * can be set day by day, read back as seven flags, or turned into text.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.renvelor.callvideocupid.googlelite.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * One booked call, read from a row of AlarmProvider's table or from a parcel.
 */
public final class AlarmRecord implements Parcelable {
    /**
     * Android reads this static field to rebuild records from parcels.
     */
    public static final Parcelable.Creator<AlarmRecord> CREATOR = new DaysOfWeekCreator();

    public int id;
    public boolean enabled;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minutes;
    public DaysSet repeat;
    public String label;

    /**
     * The cursor must be on a row and carry every column read here, or getColumnIndexOrThrow
     * throws; enabled is true only for the stored value 1.
     */
    public AlarmRecord(Cursor c) {
        id = c.getInt(c.getColumnIndexOrThrow("_id"));
        enabled = c.getInt(c.getColumnIndexOrThrow("enabled")) == 1;
        year = c.getInt(c.getColumnIndexOrThrow("year"));
        month = c.getInt(c.getColumnIndexOrThrow("month"));
        day = c.getInt(c.getColumnIndexOrThrow("day"));
        hour = c.getInt(c.getColumnIndexOrThrow("hour"));
        minutes = c.getInt(c.getColumnIndexOrThrow("minutes"));
        repeat = new DaysSet(c.getInt(c.getColumnIndexOrThrow("repeat")));
        label = c.getString(c.getColumnIndexOrThrow("label"));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    AlarmRecord(Parcel p) {
        id = p.readInt();
        enabled = p.readInt() == 1;
        year = p.readInt();
        month = p.readInt();
        day = p.readInt();
        hour = p.readInt();
        minutes = p.readInt();
        repeat = new DaysSet(p.readInt());
        label = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(year);
        p.writeInt(month);
        p.writeInt(day);
        p.writeInt(hour);
        p.writeInt(minutes);
        p.writeInt(repeat.bits);
        p.writeString(label);
    }

    /**
     * Repeat days as bits, bit 0 for Monday through bit 6 for Sunday.
     */
    public static final class DaysSet {
        /**
         * Maps bit index to the Calendar constant that indexes getShortWeekdays, whose names sit
         * at SUNDAY (1) through SATURDAY (7), so bit 6 picks names[Calendar.SUNDAY].
         */
        private static final int[] CALENDAR_DAYS = {
                Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
        };

        int bits;

        public DaysSet(int bits) {
            this.bits = bits;
        }

        public void copyFrom(DaysSet other) {
            bits = other.bits;
        }

        /**
         * day counts from 0 for Monday, the order of getChecked.
         */
        public void set(int day, boolean on) {
            if (on) {
                // Example: set(2, true) ors in 1 << 2 = 4, marking Wednesday; set(2, false) clears
                // only that bit.
                bits |= 1 << day;
            } else {
                bits &= ~(1 << day);
            }
        }

        public boolean[] getChecked() {
            boolean[] checked = new boolean[7];
            for (int i = 0; i < 7; i++) {
                checked[i] = (bits & (1 << i)) != 0;
            }
            return checked;
        }

        public String describe(Context context, boolean showNever) {
            if (bits == 0) {
                return showNever ? context.getString(R.string.repeat_never) : "";
            }
            // 0x7f is the low seven bits all set, Monday through Sunday.
            if (bits == 0x7f) {
                return context.getString(R.string.repeat_every_day);
            }
            String[] names = new DateFormatSymbols().getShortWeekdays();
            StringBuilder text = new StringBuilder();
            // Example: bits 5 (binary 101) has bits 0 and 2 set, giving the names for Monday and
            // Wednesday joined by a comma, such as Mon, Wed in an English locale.
            for (int i = 0; i < 7; i++) {
                if ((bits & (1 << i)) != 0) {
                    if (text.length() > 0) text.append(", ");
                    text.append(names[CALENDAR_DAYS[i]]);
                }
            }
            return text.toString();
        }
    }
}
