// Stand-in for the Facebook Audience Network SDK: the error every load ends in.
package com.facebook.ads;

/**
 * This AdError has no error code or message, unlike the SDK's AdError, which has both.
 */
public class AdError {
}
