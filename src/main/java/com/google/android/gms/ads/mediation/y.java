/*
 * Carries ad data as mutable fields. Callers fill the fields through overloaded setters and read
 * them back through getters whose names differ from the fields they return. The view hooks
 * a(View), b(View) and p() do nothing here. The three-argument a throws, so a subclass must supply
 * its behaviour.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.ph;

import java.util.List;
import java.util.Map;

@ph
public class y
{
    private String a;

    private List<com.google.android.gms.ads.b.c_2.b_2> b;

    private String c;

    private com.google.android.gms.ads.b.c_2.b_2 d;

    private String e;

    private String f_3;

    private Double g;

    private String h;

    private String i;

    private com.google.android.gms.ads.l j;

    private boolean k;

    private View l;

    private View m;

    private Object n;

    private boolean p;

    private boolean q;

    /**
     * The Bundle is created with each instance and never reassigned here, and e() returns this
     * same object, so callers add extras by changing it in place.
     */
    private Bundle o = new Bundle();

    public View a()
    {
        return l;
    }

    public View q()
    {
        return m;
    }

    public void a(View view)
    {
    }

    public void b(View view)
    {
    }

    public void a(View view, Map<String, View> map, Map<String, View> map1)
    {
        // throw null raises a NullPointerException, so this overload works only when a subclass
        // overrides it.
        throw null;
    }

    public final void a(com.google.android.gms.ads.b.c_2.b_2 d) {
        this.d = d;
    }

    public final com.google.android.gms.ads.b.c_2.b_2 g() {
        return this.d;
    }

    public final void a(List<com.google.android.gms.ads.b.c_2.b_2> b) {
        this.b = b;
    }

    public final List<com.google.android.gms.ads.b.c_2.b_2> h() {
        return this.b;
    }

    /**
     * The String setters and getters pair across names: b(String) with c(), c(String) with d(),
     * d(String) with f(), e(String) with k(), f(String) with m(), and a(String) with b().
     */
    public final void b(String c) {
        this.c = c;
    }

    public final void c(String e) {
        this.e = e;
    }

    public final void d(String a) {
        this.a = a;
    }

    public final void e(String i) {
        this.i = i;
    }

    public final void f(String h) {
        this.h = h;
    }

    public final void a(String f_3) {
        this.f_3 = f_3;
    }

    public final void a(Double g) {
        this.g = g;
    }

    public final String b() {
        return f_3;
    }

    public final String d() {
        return e;
    }

    public final Bundle e() {
        return this.o;
    }

    public final String c() {
        return c;
    }

    public final String k() {
        return i;
    }

    public final String f() {
        return a;
    }

    public final String m() {
        return h;
    }

    public final Double l() {
        return g;
    }

    public final com.google.android.gms.ads.l n() {
        return j;
    }

    public final void a(com.google.android.gms.ads.l j) {
        this.j = j;
    }

    public final Object r() {
        return n;
    }

    public final void a(Object n) {
        this.n = n;
    }

    /**
     * The boolean setters also cross over: a(boolean) sets q, which i() returns, and b(boolean)
     * sets p, which j() returns.
     */
    public final void a(boolean q) {
        this.q = q;
    }

    public final boolean i() {
        return this.q;
    }

    public final void b(boolean p) {
        this.p = p;
    }

    public final boolean j() {
        return this.p;
    }

    /**
     * No method in this class assigns k, so this returns false unless a subclass overrides o().
     */
    public boolean o() {
        return this.k;
    }

    public void p() { }
}
