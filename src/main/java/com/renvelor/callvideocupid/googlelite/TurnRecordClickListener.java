/*
 * Routes the turn-record dialog's buttons: close and no-thanks both just finish the activity,
 * record calls saveRecordStatus, and other ids are ignored.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

class TurnRecordClickListener implements View.OnClickListener
{
    final DialogTurnRecord dialog;

    TurnRecordClickListener(DialogTurnRecord dialogTurnRecord) {
        this.dialog = dialogTurnRecord;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_turnrecord_close:
                dialog.finish();
                break;
            case R.id.btn_turnrecord_nothanks:
                dialog.finish();
                break;
            // Unlike the two buttons above, this branch does not call finish itself.
            case R.id.btn_turnrecord_record:
                dialog.saveRecordStatus();
                break;

            default:
                break;
        }
    }
}
