package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Chartboost SDK, which isn't served: no ad server. An ad is fetched after a
 * short wait and drawn inside the activity as a plain full-screen box, closed by a tap or by the
 * back press that the activity passes on.
 */
public class Chartboost {
    public interface Delegate {
        void didCacheInterstitial();

        void didCloseInterstitial();
    }

    static final long FETCH_MILLIS = 1000;
    private static final String TAG = "Chartboost";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final Delegate delegate;
    private View showing;

    public Chartboost(Activity activity, String appId, String appSignature, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public void cacheInterstitial() {
        handler.postDelayed(delegate::didCacheInterstitial, FETCH_MILLIS);
    }

    public void showInterstitial() {
        showing = new View(activity);
        showing.setBackgroundColor(0xFFEF6C00);
        showing.setOnClickListener(v -> close());
        activity.addContentView(showing, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Returns true when it closed a showing ad. */
    public boolean onBackPressed() {
        if (showing == null) return false;
        close();
        return true;
    }

    private void close() {
        ((ViewGroup) showing.getParent()).removeView(showing);
        showing = null;
        delegate.didCloseInterstitial();
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    /** Drops any fetch still pending. */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        handler.removeCallbacksAndMessages(null);
    }
}
