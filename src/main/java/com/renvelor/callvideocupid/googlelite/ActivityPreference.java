/*
 * Stores one on/off flag in a private shared-preferences file, through a single instance whose
 * preferences and editor are static. getInstance must run before setEnabled or isEnabled because
 * it opens the file on first use, and contexts passed later are ignored. isEnabled reads false
 * until the flag is written.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivityPreference
{
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;
    private static ActivityPreference instance = new ActivityPreference();

    private ActivityPreference()
    {

    }

    public static ActivityPreference getInstance(Context context)
    {
        if (preferences == null)
        {
            preferences = context.getSharedPreferences("enable_activity_preference", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        return instance;
    }

    public void setEnabled(boolean enabled)
    {
        editor.putBoolean("enable_activity_preference", enabled);
        editor.commit();
    }

    public boolean isEnabled()
    {
        return preferences.getBoolean("enable_activity_preference", false);
    }
}
