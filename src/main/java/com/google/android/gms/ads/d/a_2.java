/*
 * Holds seven int constants that the static initializer assigns once, so other code reads them as
 * fixed values.
 */
package com.google.android.gms.ads.d;

public final class a_2 {
    public static final int s1;
    public static final int s2;
    public static final int s3;
    public static final int s4;
    public static final int s5;
    public static final int s6;
    public static final int s7;

    static {
        s1 = 2131624048;
        s2 = 2131624049;
        s3 = 2131624050;
        s4 = 2131624052;
        s5 = 2131624053;
        s6 = 2131624054;
        s7 = 2131624055;
    }
}
