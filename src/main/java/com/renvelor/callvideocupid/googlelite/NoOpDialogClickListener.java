/*
 * Handles a dialog click for a ParentsVideoFragment by ignoring the dialog and the button id, so
 * the dialog decides what the click does.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final ParentsVideoFragment owner;

    NoOpDialogClickListener(ParentsVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Do nothing
    }
}
