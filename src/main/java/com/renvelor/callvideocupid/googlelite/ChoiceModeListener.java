/*
 * Drives multi-select on the recordings list. Each check change sets the shared selection flag,
 * shows the checked count in the action bar title and toggles that row in the adapter. The delete
 * action asks for confirmation and hands the action mode to the delete listener. Ending the mode
 * clears the adapter's selection and the static flag.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.AlertDialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

class ChoiceModeListener implements AbsListView.MultiChoiceModeListener {
	final ParentsFragment owner;

	ChoiceModeListener(ParentsFragment parentsFragment) {
		this.owner = parentsFragment;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing the selection and resetting the static flag lets the parents screen's back
		// button work again, since that button is ignored while inSelectionMode is set.
		owner.adapter.clearSelection();
		ParentsFragment.inSelectionMode = false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.delete) {
			new AlertDialog.Builder(owner.getContext())
			.setTitle("Delete").setMessage("Are you sure?")
			.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, mode))
			.setNegativeButton(android.R.string.cancel, null).show();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater menuInflater = mode.getMenuInflater();
		menuInflater.inflate(R.menu.action_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		ParentsFragment.inSelectionMode = true;
		// The count comes from the list view, so checking a third row shows "3 Selected"; the
		// adapter's own selection is toggled separately.
		int checkedCount = owner.listView.getCheckedItemCount();
		mode.setTitle(checkedCount + " Selected");
		owner.adapter.toggleSelection(position);
	}
}
