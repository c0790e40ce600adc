package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads load error; the stand-in ads never fail, so none is made.
 */
public class LoadAdError {
}
