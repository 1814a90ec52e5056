package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads, which isn't served: hears how a load ended. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
