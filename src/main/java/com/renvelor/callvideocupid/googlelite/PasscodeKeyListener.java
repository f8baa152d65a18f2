/*
 * Handles Enter in the passcode field. On key-down with any count other than four digits, it shows
 * a centered toast, closes the overlay and consumes the event. Every other key returns false, so
 * the field handles it.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

class PasscodeKeyListener implements View.OnKeyListener
{
    final MainFragment main;

    PasscodeKeyListener(MainFragment main)
    {
        this.main = main;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && (main.digitCount != 4))
        {
            Toast toast = Toast.makeText(main.getActivity(), "Please Insert 4 Digits", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            main.hidePasscodeEntry();
            return true;
        }

        return false;
    }
}
