// Stand-in for the Facebook Audience Network SDK: c is the 50 dp banner.
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize();
}
