/*
 * On a dialog click, reads the text from the owner's titleEdit into savedTitle, then shows it and
 * saves it for recordFileName through updateRecordTitle. An empty entry is shown and saved as
 * "Untitled", while savedTitle stays empty.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.DialogInterface;

class TitleDialogClickListener implements DialogInterface.OnClickListener {

    final ParentsVideoFragment owner;

    TitleDialogClickListener(ParentsVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.savedTitle = owner.titleEdit.getText().toString();
        // Input of only spaces is not empty, so it is shown and saved exactly as typed.
        if (owner.savedTitle.isEmpty()) {
            owner.parentsText.setText("Untitled");
            owner.updateRecordTitle(owner.recordFileName, "Untitled");
        } else {
            owner.parentsText.setText(owner.savedTitle);
            owner.updateRecordTitle(owner.recordFileName, owner.savedTitle);
        }
    }
}
