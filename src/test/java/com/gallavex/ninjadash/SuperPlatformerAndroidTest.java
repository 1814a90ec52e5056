/*
 * Drives the SuperPlatformerAndroid activity under Robolectric by sending tracker ids as the game
 * would, then checks the banner, interstitial, RevMob and Chartboost ads, exit and lifecycle.
 * Before each test, launch sets up the activity and takes its tracker and main layout. send and
 * tap run only main-looper work already due. waitForAds idles one second, which matches the stub
 * networks' fetch delay, so pending ad answers arrive.
 */
package com.gallavex.ninjadash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.boontaran.games.superplatformer.SuperPlatformer;
import com.boontaran.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SuperPlatformerAndroidTest {
    private ActivityController<SuperPlatformerAndroid> controller;
    private SuperPlatformerAndroid activity;
    private GameTracker tracker;
    private ViewGroup main;

    @Before
    public void launch() {
        // AsyncTasks run inline on the calling thread, so background work the activity starts has
        // finished before any assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(SuperPlatformerAndroid.class).setup();
        activity = controller.get();
        tracker = ((SuperPlatformer) activity.getApplicationListener()).tracker;
        // The first child of the content frame is the main layout, with the game view at index 0
        // and the banner holder at index 1 while it is shown.
        main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets the ad networks answer. */
    private static void waitForAds() {
        // Covers the 1000 ms delay the stub networks wait before they answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void send(int id) {
        tracker.trackEvent(id);
        // idle() runs only due work, so delayed ad answers stay pending until waitForAds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View adOf(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The Chartboost ad, which is drawn inside the activity above the main layout, or null. */
    private View chartboostAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A second child exists only while Chartboost has added its ad with addContentView.
        return content.getChildCount() > 1 ? content.getChildAt(1) : null;
    }

    private long interstitialLoads() {
        // Each "initInterstitial" line the activity logs marks one interstitial load it started.
        return ShadowLog.getLogsForTag("SuperPlatformerAndroid").stream().filter(l -> l.msg.equals("initInterstitial")).count();
    }

    /** RevMob's startup ad shows and is closed; then both networks hold an exit ad. */
    private void closeStartupAd() {
        waitForAds();
        tap(adOf(ShadowDialog.getLatestDialog()));
        waitForAds();
    }

    @Test
    public void launchRunsFullScreenWithTheGameView() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(main.getChildAt(0) instanceof GLSurfaceView);
    }

    @Test
    public void bannerLoadsAndScreenIdsShowOrHideIt() {
        // The banner holder appears before its AdView arrives. Ids 101–103, repeated, keep the
        // same holder; 999 changes nothing; each hide id, sent twice, removes it once without
        // failing.
        send(101);
        ViewGroup banner = (ViewGroup) main.getChildAt(1);
        assertEquals(0, banner.getChildCount());
        waitForAds();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        for (int hide : new int[] {1, 2, 3, 104}) {
            for (int show : new int[] {101, 102, 103, 103}) send(show);
            assertEquals(banner, main.getChildAt(1));
            send(999);
            assertEquals(2, main.getChildCount());
            send(hide);
            send(hide);
            assertEquals(1, main.getChildCount());
        }
    }

    @Test
    public void interstitialLoadsOnceAndShowsWhenLoaded() {
        closeStartupAd();
        // The second 3, with a load pending, must not start another, so the count stays 1.
        send(3);
        send(3);
        assertEquals(1, interstitialLoads());
        send(2);
        // Taken before the interstitial loads; after the wait, 2 must show a new dialog.
        Dialog revmob = ShadowDialog.getLatestDialog();
        waitForAds();
        send(2);
        assertTrue(ShadowDialog.getLatestDialog() != revmob && ShadowDialog.getLatestDialog().isShowing());
        // The shown ad is used up, so 3 now starts a second load.
        send(3);
        assertEquals(2, interstitialLoads());
    }

    @Test
    public void failedInterstitialLoadLetsTheNextOneStart() {
        // With no active network the stub request answers with a network error, so the failed load
        // must not block the next 3.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send(3);
        waitForAds();
        send(3);
        assertEquals(2, interstitialLoads());
    }

    @Test
    public void revmobShowsItsFirstAdAtOnceAndKeepsTheNext() {
        // Nothing shows before the wait; RevMob's first ad appears only once its fetch answers.
        assertEquals(null, ShadowDialog.getLatestDialog());
        waitForAds();
        Dialog startup = ShadowDialog.getLatestDialog();
        assertTrue(startup.isShowing());
        assertEquals(null, chartboostAd());
        closeStartupAd();
        // Closing the startup ad opens no new dialog; the ad fetched next is kept for exit.
        assertEquals(startup, ShadowDialog.getLatestDialog());
        assertFalse(startup.isShowing());
    }

    @Test
    public void exitShowsEveryLoadedAdAndFinishesAfterTheLast() {
        closeStartupAd();
        // Exit shows the RevMob ad, then the Chartboost one; the activity finishes only after the
        // last is closed.
        send(105);
        tap(adOf(ShadowDialog.getLatestDialog()));
        assertFalse(activity.isFinishing());
        tap(chartboostAd());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithNoAdLoadedFinishesAtOnce() {
        // No wait has passed, so no ad is loaded and exit finishes at once.
        send(105);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAShowingChartboostAdElseDoesTheDefault() {
        closeStartupAd();
        send(105);
        // The first press is taken by closing the Chartboost ad; the second, with none showing,
        // falls to the default and finishes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, chartboostAd());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesChartboostAndDestroyEndsTheBanner() {
        waitForAds();
        send(101);
        View adView = ((ViewGroup) main.getChildAt(1)).getChildAt(0);
        controller.pause().stop().destroy();
        StringBuilder calls = new StringBuilder();
        ShadowLog.getLogsForTag("Chartboost").forEach(l -> calls.append(l.msg).append(' '));
        assertEquals("onStart onResume onPause onStop onDestroy ", calls.toString());
        assertEquals(View.GONE, adView.getVisibility());
    }
}
