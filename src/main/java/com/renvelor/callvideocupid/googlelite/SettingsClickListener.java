/*
 * Handles the alarm list screen's buttons. Back returns to screen 1 (main) sliding in from the
 * left, reserve moves forward to screen 3 (reserve), and connect starts F4_CallActivity. Other
 * view IDs are ignored.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
    final AlarmListFragment fragment;

    SettingsClickListener(AlarmListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_settings_back:
                fragment.showScreen(1, false);
                break;
            case R.id.btn_settings_reserve:
                fragment.showScreen(3, true);
                break;
            case R.id.btn_settings_connect:
                Intent intent = new Intent(fragment.getContext(), F4_CallActivity.class);
                fragment.startActivity(intent);
                break;
        }
    }
}
