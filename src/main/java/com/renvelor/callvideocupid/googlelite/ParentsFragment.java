/*
 * A parents screen with two tabs: a list of saved recordings and a settings page with a recording
 * switch and link buttons. When the view is created, it reads every row of the record table,
 * newest first, into parallel arrays. Those arrays become RecordItem rows in one list, which is
 * shared with the inner adapter. The switch state is read from and written to shared preferences
 * and mirrored into AppState. Tab changes decide whether the banner ad is requested or hidden,
 * based on the purchase status. Clicks, checks and multi-select are handled by separate listener
 * classes that are given this fragment.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.renvelor.callvideocupid.googlelite.Alarm.RecordDatabaseHelper;
import com.renvelor.callvideocupid.googlelite.ads.AdController;
import com.renvelor.callvideocupid.googlelite.model.RecordItem;
import com.renvelor.callvideocupid.googlelite.Logger;

import java.util.ArrayList;
import java.util.List;

public class ParentsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean inSelectionMode = false;
    private AdView adBanner;
    boolean isActive = true;
    /**
     * showRecordings records which tab is visible, and refreshAdBanner reads it to decide whether
     * to load an ad.
     */
    boolean recordEnabled, showRecordings;
    Cursor cursor;
    private static String TAG = "F11_ParentsFragment";
    ListView listView;
    ParentsFragment.RecordAdapter adapter;
    /**
     * Parallel arrays filled by loadRecordings, where index i in each array describes the same
     * database row.
     */
    String[] titles, filePaths, files, dates, times, chronometers, seconds;
    Bitmap thumbnails[];
    Handler handler = new Handler();
    /**
     * The same list object is handed to RecordAdapter, so adding or removing here changes what the
     * list view shows.
     */
    List<RecordItem> items = new ArrayList();
    ImageButton backButton;
    LinearLayout recordingsContainer, settingsContainer;
    TextView recordingsTab, settingsTab;
    LinearLayout aboutUsButton, whySafeButton, moreAppsButton, privacyButton;
    String privacyPolicyUrl;
    Switch recordSwitch;
    SharedPreferences recordPrefs, dontShowPrefs;
    SharedPreferences.Editor prefsEditor;

    public ParentsFragment() {    }

    private void loadRecordPreference() {
        // Reads the saved switch state, defaulting to off when nothing has been stored yet, and
        // copies it into AppState for code outside this fragment.
        recordPrefs = getActivity().getSharedPreferences(getString(R.string.record_preference), Context.MODE_PRIVATE);
        recordEnabled = recordPrefs.getBoolean("record_status", false);
        AppState.getInstance().setRecordEnabled(recordEnabled);
    }

    AdapterView.OnItemClickListener itemClickListener = new AlarmItemClickListener(this);

    View.OnClickListener clickListener = new ParentsClickListener2(this);

    private void showConsentIfNeeded() {
        // Shows the consent form only for users whose purchase status is exactly "NO" and only
        // while the shared selection index equals 1.
        if (BillingSession.getInstance().getPurchaseStatus().equals("NO")
                && SelectionHolder.getInstance().getSelectedIndex() == 1) {
            AdController.getInstance(getContext()).showConsentForm();
        }
    }

    private void refreshAdBanner(){
        // Load the banner.
        Bundle extras = new Bundle();
        // Limits requested ads to the "G" content rating by passing it to the AdMob adapter as a
        // network extra.
        extras.putString("max_ad_content_rating", "G");

        // Any status other than "NO" hides the banner, and so does the settings tab; only the "NO"
        // status combined with the recordings tab builds and loads a new ad request.
        if (!(BillingSession.getInstance().getPurchaseStatus().equals("NO"))) {
            adBanner.setVisibility(View.GONE);
            adBanner.a();
        } else {
            if(showRecordings) {
                com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();

                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                com.google.android.gms.ads.AdRequest adRequest = builder.build();
                adBanner.loadAd(adRequest);
                adBanner.setVisibility(View.VISIBLE);
            } else {
                adBanner.setVisibility(View.GONE);
                adBanner.a();
            }
        }
    }

    void showRecordingsTab(boolean show){
        // Sets showRecordings before calling refreshAdBanner, because refreshAdBanner reads it to
        // choose between loading and hiding the ad.
        if(show == true){
            showRecordings = true;
            refreshAdBanner();
            recordingsContainer.setVisibility(View.VISIBLE);
            settingsContainer.setVisibility(View.GONE);
            recordingsTab.setTextColor(getResources().getColor(R.color.selectedMenu));
            settingsTab.setTextColor(getResources().getColor(R.color.deselectMenu));
        } else {
            showRecordings = false;
            refreshAdBanner();
            recordingsContainer.setVisibility(View.GONE);
            settingsContainer.setVisibility(View.VISIBLE);
            recordingsTab.setTextColor(getResources().getColor(R.color.deselectMenu));
            settingsTab.setTextColor(getResources().getColor(R.color.selectedMenu));
        }
    }

    void saveRecordStatus(boolean enable){
        // Uses the same preference file and key as loadRecordPreference, so the next onCreateView
        // restores this value. commit writes synchronously before AppState is updated.
        recordPrefs = getActivity().getSharedPreferences(getString(R.string.record_preference), Context.MODE_PRIVATE);
        prefsEditor = recordPrefs.edit();
        prefsEditor.putBoolean("record_status", enable);
        prefsEditor.commit();
        AppState.getInstance().setRecordEnabled(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // A selection index of 16 or more switches to the settings tab. Either way, the index is
        // then set to 11 for this screen.
        if(SelectionHolder.getInstance().getSelectedIndex() >= 16) {
            showRecordingsTab(false);
            SelectionHolder.getInstance().setSelectedIndex(11);
        } else {
            SelectionHolder.getInstance().setSelectedIndex(11);
        }
    }

    void openPrivacyPolicy(){
        privacyPolicyUrl = getString(R.string.dualverse_privacypolicy_url);
        // Opens the policy address from string resources in whatever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
    }

    void loadRecordings(){
        RecordDatabaseHelper db = new RecordDatabaseHelper(getContext());
        SQLiteDatabase database = db.getReadableDatabase();
        // ROWID desc puts the most recently inserted recordings first. Every array is sized from
        // the cursor count, so a table with no rows gives zero-length arrays, and the list is then
        // hidden.
        cursor = database.rawQuery("SELECT * FROM record order by ROWID desc", null);
        titles = new String[cursor.getCount()];
        filePaths = new String[cursor.getCount()];
        files = new String[cursor.getCount()];
        dates = new String[cursor.getCount()];
        times = new String[cursor.getCount()];
        chronometers = new String[cursor.getCount()];
        thumbnails = new Bitmap[cursor.getCount()];
        seconds = new String[cursor.getCount()];

        int counter = 0;
        while(cursor.moveToNext()){
            String title = cursor.getString(cursor.getColumnIndex("recordTitle"));
            String file = cursor.getString(cursor.getColumnIndex("recordFile"));
            String date = cursor.getString(cursor.getColumnIndex("recordDate"));
            String time = cursor.getString(cursor.getColumnIndex("recordTime"));
            String chronometer = cursor.getString(cursor.getColumnIndex("recordChronometter"));
            byte[] thumbnail = cursor.getBlob(cursor.getColumnIndex("recordThumbnail"));
            String second = cursor.getString(cursor.getColumnIndex("recordSec"));
            titles[counter] = title;
            // Builds the full path by joining the app's private files directory and the stored
            // file name with "/". The bare name is also kept in files.
            filePaths[counter] = getActivity().getFilesDir().toString()+"/"+file;
            files[counter] = file;
            dates[counter] = date;
            times[counter] = time;
            chronometers[counter] = chronometer;
            thumbnails[counter] = this.decodeThumbnail(thumbnail);
            seconds[counter] = second;
            counter++;
        }
        // Closing the cursor and helper here is safe because every value has already been copied
        // into the arrays.
        cursor.close();
        db.close();

        Logger.log(TAG, "My Array - "+filePaths.length);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new RecordCheckListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f11_parentsfragment, container, false);

        // Must run before the loop below, because the loop reads filePaths.length and the other
        // arrays.
        loadRecordings();
        listView = (ListView) rootView.findViewById(R.id.parents_listview);
        int rowCount = -1;
        // The pre-increment starts from -1, so indices run from 0 to length - 1. For example,
        // three rows give 0, 1 and 2.
        while(++rowCount < filePaths.length){
            RecordItem row = new RecordItem(filePaths[rowCount], titles[rowCount], dates[rowCount], times[rowCount], chronometers[rowCount], thumbnails[rowCount], seconds[rowCount]);
            items.add(row);
        }

        if(items.size() == 0){
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }

        /* To activate menu tabs */
        recordingsContainer = (LinearLayout) rootView.findViewById(R.id.layout_parents_container);
        settingsContainer = (LinearLayout) rootView.findViewById(R.id.layout_parents_settings);
        recordingsTab = (TextView) rootView.findViewById(R.id.btn_parents_recordings);
        recordingsTab.setOnClickListener(clickListener);
        settingsTab = (TextView) rootView.findViewById(R.id.btn_parents_settings);
        settingsTab.setOnClickListener(clickListener);

        /* To load button actions */
        aboutUsButton = (LinearLayout) rootView.findViewById(R.id.btn_parents_aboutus);
        aboutUsButton.setOnClickListener(clickListener);
        whySafeButton = (LinearLayout) rootView.findViewById(R.id.btn_parents_whysafe);
        whySafeButton.setOnClickListener(clickListener);
        moreAppsButton = (LinearLayout) rootView.findViewById(R.id.btn_parents_moreapps);
        moreAppsButton.setOnClickListener(clickListener);

        /* To load recording switch state */
        loadRecordPreference();
        recordSwitch = (Switch) rootView.findViewById(R.id.swc_parents_record);
        recordSwitch.setOnClickListener(clickListener);
        // The listener is attached before setChecked. Restoring the saved state can therefore
        // reach RecordCheckListener whenever it differs from the switch's current state.
        recordSwitch.setOnCheckedChangeListener(checkedChangeListener);
        recordSwitch.setChecked(recordEnabled);

        adapter = new ParentsFragment.RecordAdapter(getActivity(), R.layout.list_row, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Multiple-choice modal mode lets a long press start a contextual action mode.
        // ChoiceModeListener receives this fragment so it can reach the adapter.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        listView.setMultiChoiceModeListener(new ChoiceModeListener(this));

        /* To load the "don't show again" preference */
        dontShowPrefs = getActivity().getSharedPreferences(getString(R.string.dontshow_preference), Context.MODE_PRIVATE);
        // Only loads this flag into AppState. This fragment never writes it back.
        AppState.getInstance().dontShowAgain = dontShowPrefs.getBoolean("dontshow_status", false);

        // Must be found before showRecordingsTab(true), because that call goes through
        // refreshAdBanner, which uses adBanner.
        adBanner = (AdView) rootView.findViewById(R.id.parents_admob_banner);

        backButton = (ImageButton) rootView.findViewById(R.id.btn_parents_back);
        backButton.setOnClickListener(clickListener);

        privacyButton = (LinearLayout) rootView.findViewById(R.id.btn_parents_privacy);
        privacyButton.setOnClickListener(clickListener);

        showRecordingsTab(true);

        showConsentIfNeeded();

        return rootView;
    }

    void deleteRecording(String file){
        RecordDatabaseHelper recordDatabaseHelper = new RecordDatabaseHelper(getContext());
        SQLiteDatabase database = recordDatabaseHelper.getWritableDatabase();
        // A parameterized statement removes every row whose recordFile equals the given name.
        // Neither the adapter list nor the file on disk is changed here.
        database.execSQL("DELETE FROM record WHERE recordFile=?", new Object[]{file});
        recordDatabaseHelper.close();
    }

    /**
     * Binds RecordItem rows to list_row views and tracks the multi-select state by position.
     */
    public class RecordAdapter extends ArrayAdapter<RecordItem> {

        /**
         * Holds only the selected positions as true. setSelected deletes a position when it is
         * deselected, so size() counts only the selected rows.
         */
        private SparseBooleanArray selectedItems = new SparseBooleanArray();
        List<RecordItem> items;

        private class ViewHolder {
            TextView titleView;
            TextView dateView;
            TextView timeView;
            TextView chronometerView;
            ImageView thumbnailView;
        }

        public RecordAdapter(Context context, int resource, List<RecordItem> theList) {
            super(context, resource, theList);
            items = theList;
        }

        @Override
        public void remove(RecordItem object) {
            items.remove(object);
            notifyDataSetChanged();
        }

        public void clearSelection() {
            // Replaces the whole array instead of clearing entries, which drops every selection in
            // a single step.
            selectedItems = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Inflates and looks up the child views only for new rows. Recycled rows reuse the
            // ViewHolder stored in the tag and skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.list_row, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.list_title);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.list_date);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.list_time);
                viewHolder.chronometerView = (TextView) convertView.findViewById(R.id.list_chronometter);
                viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.list_thumbnail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(items.get(position).getTitle());
            viewHolder.dateView.setText(items.get(position).getDate());
            viewHolder.timeView.setText(items.get(position).getTime());
            viewHolder.chronometerView.setText(items.get(position).getChronometer());
            viewHolder.thumbnailView.setImageBitmap(items.get(position).getThumbnail());
            return convertView;
        }

        public void toggleSelection(int position) {
            // SparseBooleanArray.get returns false for a missing key, so an unselected position
            // toggles to true.
            setSelected(position, !selectedItems.get(position));
        }

        public void setSelected(int position, boolean value) {
            if (value)
                selectedItems.put(position, true);
            else
                selectedItems.delete(position);

            notifyDataSetChanged();
        }

        public SparseBooleanArray getSelectedItems() {
            return selectedItems;
        }
    }

    Bitmap decodeThumbnail(byte[] b){
        // Expects a non-null byte array. BitmapFactory returns null when the bytes can't be
        // decoded, and the row's image view is then left empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0 , b.length);
        return bitmap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle args = new Bundle();
        // Passes the row id, cast to an int, under the "alarm_id" key.
        args.putInt("alarm_id", (int)id);

        BaseFragment f = new ParentsVideoFragment();
        f.setArguments(args);
    }


    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        final long alarmId = info.id;
        switch (menuItem.getItemId()) {
            case R.id.delete_alarm:
                // Asks for confirmation first. Cancel has no listener, so it only dismisses the
                // dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.delete_alarm))
                        .setMessage(getString(R.string.delete_alarm_confirm))
                        .setPositiveButton(android.R.string.ok, new NoOpClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                // Returning true marks the menu item as handled. Any other item falls through to
                // the superclass.
                return true;

            default:
                return super.onContextItemSelected(menuItem);
        }
    }

}
