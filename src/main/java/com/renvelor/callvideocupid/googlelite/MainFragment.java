/*
 * Main screen holding the call, parents, share and upgrade buttons, plus a four-digit passcode
 * overlay in front of the parents screen. onCreateView binds every view, so it must run before any
 * handler. The parents button calls showPasswordPage, which reads the stored passcode and opens
 * the overlay in set or enter mode. PasscodeInputFilter then drives the overlay through this
 * fragment's package-visible fields as digits are typed. A successful purchase returns through
 * PurchaseFinishedListener to updateUi.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.Logger;

public class MainFragment extends BaseFragment
{
    ImageButton callButton, parentsButton, closeButton, shareButton, upgradeButton;
    LinearLayout passcodeLayout;
    EditText passcodeEdit;
    TextView titleText;
    Cursor cursor;
    InputMethodManager inputMethodManager;
    /**
     * Opened by showPasswordPage; PasscodeInputFilter writes a new passcode through it, which only
     * happens after the overlay has been opened.
     */
    SQLiteDatabase database;
    /**
     * storedPasscode holds the text read from the passcode table, where the literal text null
     * means none is set; enteredPasscode holds the last code saved.
     */
    String storedPasscode, enteredPasscode;
    Animation shakeAnimation;
    /**
     * True while the next four digits become the new passcode, false while they are checked
     * against storedPasscode.
     */
    boolean settingPasscode;
    /**
     * Count of filled dots, 0 to 4: the filter steps it up per digit and down per deletion, and
     * clearPasscode resets it.
     */
    int digitCount;
    ImageView backgroundImage;
    ImageView[] passcodeDots = new ImageView[4];
    FrameLayout backgroundFrame;
    BillingHelper billing;
    String purchaseSku;

    View.OnClickListener buttonClickListener = new MainButtonListener(this);
    static String logTag = "F1_MainFragment";
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    View.OnKeyListener keyListener = new PasscodeKeyListener(this);
    public InputFilter passcodeFilter = new PasscodeInputFilter(this);

    final void shareApp()
    {
        BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");

        Context ctx = rootView.getContext();
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        // With no matching app nothing is shown; this check also keeps remove(0) from failing on
        // an empty list.
        if (!resInfo.isEmpty()) {

            List<Intent> targetShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo)
            {
                Intent targetShare = (Intent) intent.clone();
                if (info.activityInfo.packageName.toLowerCase().equals("com.facebook.katana"))
                {
                    targetShare.setType("text/plain");
                    targetShare.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    targetShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
                }

                else
                {
                    targetShare.setType("image/*");
                    targetShare.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    targetShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
                }

                targetShare.setPackage(info.activityInfo.packageName);
                targetShareIntents.add(targetShare);
            }

            // The first intent becomes the chooser's main target and the rest are offered as
            // initial intents. With three matching apps, one is passed here and two go in
            // EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), getResources().getString(R.string.app_name));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        }
    }

    final void clearPasscode()
    {
        // setText runs the field's input filter, which treats the empty text as a deletion and may
        // step digitCount down, so the count is reset only afterwards.
        passcodeEdit.setText(null);

        digitCount = 0;
        for (int i = 0; i < 4; i++)
        {
            passcodeDots[i].setImageResource(R.drawable.f1_passcode_blank);
        }
    }

    void hideKeyboard()
    {
        // Uses the manager stored by showKeyboard, so the overlay must have been shown at least
        // once before this runs.
        inputMethodManager.hideSoftInputFromWindow(passcodeEdit.getWindowToken(), 0);
    }

    void hidePasscodeEntry()
    {
        passcodeEdit.setVisibility(View.INVISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
        passcodeLayout.setVisibility(View.GONE);
        hideKeyboard();
        clearPasscode();
    }

    // 입력한 패스코드가 틀렸을 때 실행되는 메소드
    final void shakePasscode()
    {
        getActivity().findViewById(R.id.image_main_passcodeImage).startAnimation(shakeAnimation);
    }

    final void showPasswordPage()
    {
        //암호 입력창을 표시한다.
        Logger.info(logTag, "gotoPasswordPage");
        passcodeEdit.setVisibility(View.VISIBLE);
        passcodeEdit.requestFocus();
        database = GoogleLiteDatabaseHelper.getInstance(getActivity()).getWritableDatabase();

        // Reads all columns but only the first row, taking its second column (index 1) as the
        // passcode, so the table must hold at least one row.
        cursor = database.query("passcode", null, null, null, null, null, null);
        cursor.moveToFirst();

        storedPasscode = cursor.getString(1);
        cursor.close();

        // The stored text null, not a SQL NULL, marks that no passcode has been set yet.
        if (storedPasscode.equals("null"))
        {
            //이전에 비밀번호 설정된 것이 없으면 암호 설정창으로
            showSetPasscode();
        }
        else
        {
            //이전에 비밀번호 설정한 것이 있으면 암호 입력창으로
            Logger.info(logTag, "Stored passcode found");
            showEnterPasscode();
        }

        // The field is cleared after the mode switch, then the overlay and keyboard are shown.
        // digitCount is zeroed last, so the count starts fresh even if clearing stepped it.
        passcodeEdit.setText(null);
        passcodeLayout.setVisibility(View.VISIBLE);
        showKeyboard();

        digitCount = 0;
    }

    void showKeyboard()
    {
        inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(passcodeEdit, 0);
    }

    /**
     * Both mode switches clear any partly typed code, so the four-digit count starts over.
     */
    void showEnterPasscode()
    {
        settingPasscode = false;
        titleText.setText(R.string.enter_passcode);
        clearPasscode();
    }

    void showSetPasscode()
    {
        settingPasscode = true;
        titleText.setText(R.string.set_passcode);
        clearPasscode();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        View root = rootView.findViewById(R.id.img_main_bg);
        // Frees the bitmap set up in onCreateView before System.gc.
        recycleBackground(root);

        System.gc();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Records 1, this screen's showScreen ID, with SelectionHolder, and takes focus off the
        // passcode field.
        SelectionHolder.getInstance().setSelectedIndex(1);
        passcodeEdit.clearFocus();
    }

    /**
     * Returns early when the view or its background is missing; otherwise the background must be
     * the BitmapDrawable set in onCreateView.
     */
    private void recycleBackground(View root)
    {
        if (root == null)
        {
            return;
        }

        Drawable background = root.getBackground();

        if (background == null)
        {
            return;
        }

        // The drawable is detached, its bitmap freed, and the view's background removed so nothing
        // draws the freed bitmap.
        background.setCallback(null);
        ((BitmapDrawable)background).getBitmap().recycle();
        root.setBackgroundDrawable(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with the activity's inflater and no parent, so the container's layout
        // parameters are not applied.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.f1_mainfragment, null);

        billing = BillingSession.getInstance().getHelper();

        callButton = (ImageButton)rootView.findViewById(R.id.btn_main_call);
        // The call, parents, close, share and upgrade buttons share one listener, which tells them
        // apart by view ID.
        callButton.setOnClickListener(buttonClickListener);

        parentsButton = (ImageButton)rootView.findViewById(R.id.btn_main_parents);
        parentsButton.setOnClickListener(buttonClickListener);

        closeButton = (ImageButton)rootView.findViewById(R.id.btn_passcode_close);
        closeButton.setOnClickListener(buttonClickListener);

        // Click을 감지할 Button들 id 가져와 OnClickListener 등록
        shareButton = (ImageButton)rootView.findViewById(R.id.btn_main_share);
        shareButton.setOnClickListener(buttonClickListener);

        upgradeButton = (ImageButton)rootView.findViewById(R.id.btn_main_upgrade);
        upgradeButton.setOnClickListener(buttonClickListener);
        // Published to BillingSession so the upgrade button can be hidden through it, as updateUi
        // does.
        BillingSession.getInstance().button = upgradeButton;

        passcodeLayout = (LinearLayout)rootView.findViewById(R.id.layout_main_parent);
        //비밀번호 화면 레이아웃 설정
        passcodeEdit = (EditText)rootView.findViewById(R.id.edit_main_edit);
        passcodeEdit.setOnKeyListener(keyListener);
        // setFilters replaces any filters from the layout, so only PasscodeInputFilter decides
        // what the field accepts.
        passcodeEdit.setFilters(new InputFilter[]{passcodeFilter});
        passcodeEdit.setVisibility(View.INVISIBLE);

        backgroundFrame = (FrameLayout)rootView.findViewById(R.id.img_background);
        //배경되는 Layout 설정
        titleText = (TextView)rootView.findViewById(R.id.text_main_setpasscode);
        titleText.setTypeface(typeface);
        //타이틀 설정

        passcodeDots[0] = (ImageView)rootView.findViewById(R.id.image_main_passcode1);
        passcodeDots[1] = (ImageView)rootView.findViewById(R.id.image_main_passcode2);
        passcodeDots[2] = (ImageView)rootView.findViewById(R.id.image_main_passcode3);
        passcodeDots[3] = (ImageView)rootView.findViewById(R.id.image_main_passcode4);

        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);

        backgroundImage = (ImageView)rootView.findViewById(R.id.img_main_bg);
        backgroundImage.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.bg_background)));

        return rootView;
    }

    void updateUi(String msg)
    {
        // Sets the status to YES, hides both references to the upgrade button, and starts the
        // app's launch activity with CLEAR_TOP, which removes activities above it in the task. msg
        // is only logged.
        BillingSession.getInstance().setPurchaseStatus("YES");
        BillingSession.getInstance().getButton().setVisibility(View.GONE);
        upgradeButton.setVisibility(View.GONE);
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Logger.info(logTag, "UpdateUi   : " + msg);
    }
}
