// Stand-in for the Facebook Audience Network SDK: no ad is ever loaded here.
package com.facebook.ads;

public interface Ad {
}
