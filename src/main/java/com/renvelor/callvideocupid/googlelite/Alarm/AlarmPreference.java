/*
 * Ringtone preference that keeps the picked sound in its own field and shows the tone's title as
 * its summary, or a silent-alarm text for null. When the picker opens, a default-sound URI is
 * swapped for the actual default alarm tone, and a saved choice can also be written to the system
 * alarm setting.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.util.AttributeSet;

import com.renvelor.callvideocupid.googlelite.R;

public class AlarmPreference extends RingtonePreference {
    public AlarmPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A URI whose Ringtone can't be resolved is still stored, but the previous summary stays in
     * place.
     */
    public void setRingtoneUri(Uri uri) {
        ringtoneUri = uri;
        if (uri != null) {
            Ringtone tone = RingtoneManager.getRingtone(getContext(), uri);
            if (tone != null) {
                this.setSummary(tone.getTitle(getContext()));
            }
        } else {
            this.setSummary(R.string.silent_alarm_summary);
        }
    }

    @Override
    protected Uri onRestoreRingtone() {
        if(RingtoneManager.isDefault(ringtoneUri)) return RingtoneManager.getActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_ALARM);
        else return this.ringtoneUri;
    }

    @Override
    protected void onSaveRingtone(Uri ringtoneUri) {
        setRingtoneUri(ringtoneUri);
        if (persistToSettings) {
            Settings.System.putString(getContext().getContentResolver(), Settings.System.ALARM_ALERT,
                    ringtoneUri == null ? null : ringtoneUri.toString());
        }
    }

    private Uri ringtoneUri;
    private boolean persistToSettings;
}
