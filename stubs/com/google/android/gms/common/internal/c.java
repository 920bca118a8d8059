// Stand-in for a Google Play services class: the null check that com.google.firebase.a.a calls.
package com.google.android.gms.common.internal;

public final class c {
    public static <T> T a(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
