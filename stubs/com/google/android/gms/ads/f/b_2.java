// Stand-in for the ads SDK type under the shrunk name com.google.android.gms.ads.f.b_2, the item
// that the callback set f.d receives.
package com.google.android.gms.ads.f;

public interface b_2 {
}
