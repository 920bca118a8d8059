// Stand-in for a Google Play services class: the delegate type that com.google.firebase.a.a holds.
package com.google.android.gms.c;

public class dt {
}
