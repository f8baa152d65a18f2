// Stand-in for the shrunk name b.h.a.o of androidx.fragment.app.FragmentManager; a() begins a
// transaction.
package b.h.a;

import androidx.fragment.app.FragmentManager;

public class o {
    private final FragmentManager manager;

    o(FragmentManager manager) { this.manager = manager; }

    public z a() { return new z(manager.beginTransaction()); }
}
