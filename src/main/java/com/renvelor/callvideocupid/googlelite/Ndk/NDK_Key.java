package com.renvelor.callvideocupid.googlelite.Ndk;

/**
 * The store's public key was kept in native code, which is not part of this source; no key is
 * given here, and nothing checks purchases against it.
 */
public class NDK_Key {
    public String getPublicKey() {
        return "";
    }
}
