// Stand-in for the ads SDK class named by the shrunk name com.google.android.gms.ads.l, which y.java
// (mediation) holds; nothing here calls it.
package com.google.android.gms.ads;

public class l {
}
