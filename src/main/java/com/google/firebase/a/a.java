/*
 * Stores one dt delegate, first passed to a static call; the three nested classes are empty.
 */
package com.google.firebase.a;

import com.google.android.gms.c.dt;

public final class a {
    private final dt a;

    public static class c {

    }

    public static class b {

    }

    public static class a_2 {

    }

    public a(dt delegate) {
        com.google.android.gms.common.internal.c.a(delegate);
        a = delegate;
    }
}
