// Stand-in for the ads SDK's native ad under the shrunk name com.google.android.gms.ads.b.c_2, with
// its nested image type b_2 and a(), the wrapped ad that f.java passes on; nothing here calls it.
package com.google.android.gms.ads.b;

public abstract class c_2 {
    public abstract Object a();

    public abstract static class b_2 {
    }
}
