package com.revmob;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the RevMob SDK, which isn't served: no ad server. An ad is fetched after a short
 * wait and shown as a plain full-screen box that a tap or back closes.
 */
public class RevMobFullscreen {
    public interface Listener {
        void onRevMobAdReceived();

        void onRevMobAdDismissed();
    }

    static final long FETCH_MILLIS = 1000;
    private final Activity activity;
    private final Listener listener;

    public RevMobFullscreen(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(listener::onRevMobAdReceived, FETCH_MILLIS);
    }

    public void show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(activity);
        ad.setBackgroundColor(0xFF6A1B9A);
        ad.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onRevMobAdDismissed());
        dialog.show();
    }
}
