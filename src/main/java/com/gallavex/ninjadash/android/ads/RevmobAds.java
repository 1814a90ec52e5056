/*
 * Adapts RevMob's full-screen ads to FullAds: load and display pass straight to the RevMob object,
 * and its received and dismissed callbacks feed cached() and closed().
 */
package com.gallavex.ninjadash.android.ads;

import android.app.Activity;

import com.revmob.RevMobFullscreen;

/** RevMob's full-screen ads. */
public class RevmobAds extends FullAds {
    private final RevMobFullscreen fullscreen;

    public RevmobAds(Activity activity) {
        fullscreen = new RevMobFullscreen(activity, new RevMobFullscreen.Listener() {
            @Override public void onRevMobAdReceived() { cached(); }

            @Override public void onRevMobAdDismissed() { closed(); }
        });
    }

    @Override protected void load() { fullscreen.load(); }

    @Override protected void display() { fullscreen.show(); }
}
