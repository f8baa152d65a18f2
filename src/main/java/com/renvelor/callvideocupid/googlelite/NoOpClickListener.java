/*
 * A dialog click listener that ignores the click; it holds the fragment, but onClick never reads
 * it.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
    final ParentsFragment owner;

    NoOpClickListener(ParentsFragment parentsFragment) {
        this.owner = parentsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
