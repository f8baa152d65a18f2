/*
 * Drives the passcode overlay from inside the text field's input filter. Each keystroke updates
 * the four dot images and MainFragment.digitCount. The fourth digit either saves a new passcode or
 * checks it against the stored one, working on fields of the MainFragment this filter was built
 * with.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.ContentValues;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.renvelor.callvideocupid.googlelite.Logger;

class PasscodeInputFilter implements InputFilter
{
    final MainFragment main;

    PasscodeInputFilter(MainFragment main)
    {
        this.main = main;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // 입력된 문자가 숫자인지 검증 테스트
        Pattern pattern = java.util.regex.Pattern.compile("^[0-9]+$");
        Matcher matcher = pattern.matcher(source);

        // Index of the next dot to fill, which is the count before this keystroke.
        int currentDigit = main.digitCount;

        // 숫자가 아니면 입력에서 삭제
        if (!matcher.matches())
        {
            // A deletion arrives with an empty source, which fails the pattern, so this branch
            // also acts as backspace: it steps the count down and blanks the last filled dot.
            if (currentDigit > 0)
            {
                main.digitCount--;
                main.passcodeDots[currentDigit - 1].setImageResource(R.drawable.f1_passcode_blank);
            }

            // Returning an empty string drops non-digit input from the field.
            return "";
        }

        // 입력된 것이 숫자이면
        main.passcodeDots[currentDigit].setImageResource(R.drawable.f1_passcode_fill);
        main.digitCount++;

        // 패스코드가 4자리이면
        if (main.digitCount == 4)
        {
            if (main.settingPasscode)
            {
                // The fourth digit is not in the field yet, so the code is the field text plus
                // source: with 123 typed, pressing 4 gives 1234.
                String inputPasscode = main.passcodeEdit.getText().toString() + source;
                main.enteredPasscode = inputPasscode;
                Logger.info(main.logTag, "Pass -> ****");

                main.titleText.setText(R.string.change_passcode);

                ContentValues updateValue = new ContentValues();
                updateValue.put("Passcode", main.enteredPasscode);

                // The code is written to column Passcode of the row with _id 1. showPasswordPage
                // then rereads the table, so storedPasscode holds the new code and the overlay
                // reopens in enter mode.
                main.database.update("passcode", updateValue, "_id=1", null);

                Toast toast = Toast.makeText(main.getActivity(), "Saved", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                main.showPasswordPage();

                main.settingPasscode = false;
            }

            else
            {
                Logger.debug(main.logTag, "Passcode Set State -- False");

                String inputPasscode = main.passcodeEdit.getText().toString() + source;

                // A match closes the overlay and opens screen 11, the parents screen; a mismatch
                // shakes the dots and starts the entry over.
                if (main.storedPasscode.equals(inputPasscode))
                {
                    main.hidePasscodeEntry();
                    main.showScreen(11, true);
                }

                else
                {
                    Logger.debug(main.logTag, "Not match passcode.");
                    main.shakePasscode();
                    main.clearPasscode();
                }
            }
        }

        return null;
    }
}
