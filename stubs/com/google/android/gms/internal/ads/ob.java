// Stand-in for the ads SDK's internal native-ad delegate under the shrunk name ob; c(...) hands it an
// ad across a binder, so it may throw RemoteException.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ob {
    void c(c.b.b.a.b.a_2 ad) throws RemoteException;
}
