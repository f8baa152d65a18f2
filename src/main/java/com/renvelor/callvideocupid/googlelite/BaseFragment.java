/*
 * Common base for the app's screens. It loads a shared font once per fragment and swaps the screen
 * shown in the fragmentContainer view by numeric ID. Subclasses and their listeners call
 * showScreen with an ID and a direction. Each call builds a new fragment, picks the slide
 * animations and commits a replace transaction.
 */
package com.renvelor.callvideocupid.googlelite;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class BaseFragment extends Fragment
{
    Typeface typeface;
    Fragment currentFragment;
    int enterAnim, exitAnim;
    View rootView;

    // 지정한 화면 Fragment로 전환하는 메소드
    public void showScreen(int fragmentID, boolean bLeft)
    {
        // Select Fragment
        switch (fragmentID)
        {
            // IDs in use are 1 main, 2 alarm list, 3 reserve, 11 parents, 12 parents video, 16
            // about, 17 why-safe and 18 more apps. An ID without a case keeps currentFragment from
            // the previous call.
            case 1:
                currentFragment = new MainFragment();
                break;

            case 2:
                currentFragment = new AlarmListFragment();
                break;

            case 3:
                currentFragment = new ReserveFragment();
                break;

            case 11:
                currentFragment = new ParentsFragment();
                break;

            case 12:
                currentFragment = new ParentsVideoFragment();
                break;

            case 16:
                currentFragment = new AboutFragment();
                break;

            case 17:
                currentFragment = new WhySafeFragment();
                break;

            case 18:
                currentFragment = new MoreAppsFragment();
                break;
        }

        // Select animation
        if (bLeft)
        {
            // With bLeft true the new screen enters from the right while the old one leaves to the
            // left; false reverses both.
            enterAnim = R.anim.enter_from_right;
            exitAnim = R.anim.exit_to_left;
        }

        else
        {
            enterAnim = R.anim.enter_from_left;
            exitAnim = R.anim.exit_to_right;
            // 다시 왼쪽에서 오른쪽으로 올라오는 움직이는 Animation
        }

        // root Layout(R.id.fragmentContainer)에 fragment연결 실시
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(enterAnim, exitAnim);
        ft.replace(R.id.fragmentContainer, currentFragment);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (typeface == null)
        {
            // This runs in onCreate, once the fragment is attached, so getActivity can supply
            // assets; subclasses apply the font to their text views in onCreateView.
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/Muli-Regular.ttf");
        }

        super.onCreate(savedInstanceState);
    }
}
