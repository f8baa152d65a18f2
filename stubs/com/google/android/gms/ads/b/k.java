// Stand-in for the ads SDK's native custom template ad under the shrunk name
// com.google.android.gms.ads.b.k; k() gives the wrapped ad that f.java passes on.
package com.google.android.gms.ads.b;

public interface k {
    Object k();
}
