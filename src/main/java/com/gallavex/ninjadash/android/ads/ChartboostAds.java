package com.gallavex.ninjadash.android.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

/** Chartboost's interstitials, drawn inside the activity, which passes on its lifecycle and back press. */
public class ChartboostAds extends FullAds {
    private final Chartboost chartboost;

    public ChartboostAds(Activity activity, String appId, String appSignature) {
        chartboost = new Chartboost(activity, appId, appSignature, new Chartboost.Delegate() {
            @Override public void didCacheInterstitial() { cached(); }

            @Override public void didCloseInterstitial() { closed(); }
        });
    }

    @Override protected void load() { chartboost.cacheInterstitial(); }

    @Override protected void display() { chartboost.showInterstitial(); }

    /** Returns true when it closed a showing ad and so took the back press. */
    public boolean onBackPressed() { return chartboost.onBackPressed(); }

    public void onStart() { chartboost.onStart(); }

    public void onResume() { chartboost.onResume(); }

    public void onPause() { chartboost.onPause(); }

    public void onStop() { chartboost.onStop(); }

    public void onDestroy() { chartboost.onDestroy(); }
}
