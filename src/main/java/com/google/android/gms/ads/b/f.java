/*
 * Binds a native ad to a container view. Both public a overloads pull a c.b.b.a.b.a_2 out of their
 * argument and pass it to the private a. That method reads the weakly held container view,
 * registers this holder in the static map a under that view, and forwards the ad to b when b is
 * set.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.Kl;
import com.google.android.gms.internal.ads.ob;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class f {
    public static WeakHashMap<View, f> a = new WeakHashMap<>();
    private ob b;
    private WeakReference<View> c;

    public final void a(c_2 adRef) {
        a((c.b.b.a.b.a_2) adRef.a());
    }

    public final void a(k nativeCustomTemplateAd) {
        a((c.b.b.a.b.a_2) nativeCustomTemplateAd.k());
    }

    // Registers this holder for its container view and hands the ad to the delegate.
    private final void a(c.b.b.a.b.a_2 nativeAd) {
        View view = null;
        if (this.c != null) {
            view = this.c.get();
        }

        // If c is null or its view has been garbage-collected, the method returns before it
        // touches the map or b.
        if (view == null) {
            Kl.d("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // The first holder put in the map for a view stays there, and a later holder for the same
        // view does not replace it.
        if (!a.containsKey(view)) {
            a.put(view, this);
        }
        if (this.b != null) {
            try {
                this.b.c(nativeAd);
            } catch (RemoteException e) {
                Kl.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }
}
