package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad: what every ad of the stand-in SDK is.
 */
public interface Ad {
}
