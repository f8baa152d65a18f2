// Stand-in for the shrunk name b.h.a.g of androidx.fragment.app.Fragment: each shrunk member hands on
// to the served androidx Fragment, and the host's lifecycle calls reach the app's overrides.
package b.h.a;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class g extends Fragment {
    public FragmentActivity d() { return getActivity(); }
    public Context j() { return getContext(); }
    public Resources u() { return getResources(); }
    public o o() { return new o(getFragmentManager()); }
    public void a(Intent intent) { startActivity(intent); }
    public String a(int resId) { return getString(resId); }
    public void m(Bundle args) { setArguments(args); }

    public void c(Bundle savedInstanceState) { }
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void H() { }
    public void L() { }
    public void M() { }
    public void O() { }
    public boolean a(MenuItem item) { return false; }
    public boolean b(MenuItem item) { return false; }

    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); c(savedInstanceState); }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return a(inflater, container, savedInstanceState); }
    @Override public void onDestroy() { super.onDestroy(); H(); }
    @Override public void onPause() { super.onPause(); L(); }
    @Override public void onResume() { super.onResume(); M(); }
    @Override public void onStop() { super.onStop(); O(); }
    @Override public boolean onContextItemSelected(MenuItem item) { return a(item); }
    @Override public boolean onOptionsItemSelected(MenuItem item) { return b(item); }
}
