/*
 * Declares eight abstract methods, two of them overloads of a, and an implementer must supply all
 * of them.
 */
package com.google.android.gms.ads.f;

public interface d {

    void Q();

    void U();

    void W();

    void a(int code);

    void a(b_2 item);

    void aa();

    void j();

    void k();
}
