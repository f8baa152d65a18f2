// Stand-in for the shrunk name b.h.a.i of androidx.fragment.app.FragmentActivity; c() is its
// fragment manager.
package b.h.a;

import androidx.fragment.app.FragmentActivity;

public class i extends FragmentActivity {
    public o c() { return new o(getSupportFragmentManager()); }
}
