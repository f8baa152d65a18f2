/*
 * Runs when deletion is confirmed. For each selected position it removes the adapter item, deletes
 * the matching file through the fragment and reloads the recordings. Finishing the action mode
 * then clears the selection.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.ActionMode;

import com.renvelor.callvideocupid.googlelite.model.RecordItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final ChoiceModeListener outer;
    final ActionMode mode;

    DeleteConfirmListener(ChoiceModeListener choiceModeListener, ActionMode actionMode) {
        this.outer = choiceModeListener;
        this.mode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SparseBooleanArray itemsChecked = outer.owner.adapter.getSelectedItems();
        // SparseBooleanArray keys are sorted ascending, so walking from the end handles the
        // highest position first; earlier removals then never shift the rows still to be handled.
        for (int x = itemsChecked.size() - 1; x >= 0; --x) {
            if (itemsChecked.valueAt(x)) {
                RecordItem item = outer.owner.adapter.getItem(itemsChecked.keyAt(x));
                outer.owner.adapter.remove(item);
                // The file name is taken from the fragment's files array at the same position as
                // the adapter row.
                outer.owner.deleteRecording(outer.owner.files[itemsChecked.keyAt(x)]);
                outer.owner.loadRecordings();
            }
        }
        this.mode.finish();
    }
}
