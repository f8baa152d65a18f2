// Stand-in for the shrunk name b.h.a.z of androidx.fragment.app.FragmentTransaction: a(int, int)
// sets the animations, a(int, g) replaces, a() commits.
package b.h.a;

import androidx.fragment.app.FragmentTransaction;

public class z {
    private final FragmentTransaction transaction;

    z(FragmentTransaction transaction) { this.transaction = transaction; }

    public z a(int enter, int exit) { transaction.setCustomAnimations(enter, exit); return this; }
    public z a(int containerViewId, g fragment) { transaction.replace(containerViewId, fragment); return this; }
    public int a() { return transaction.commit(); }
}
