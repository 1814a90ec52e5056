/*
 * Hosts the libGDX game in a full-screen Android activity and connects it to a banner, an
 * interstitial and two full-screen ad objects. onCreate stacks the game view and a banner
 * container in one RelativeLayout, starts the banner load and wires listeners that chain startup
 * ads and count exit ads. The game calls trackScreen and trackEvent with an id, which is posted to
 * a Handler so the matching banner, interstitial or exit action runs on the UI thread. Activity
 * lifecycle and back-key calls are forwarded to cbAds.
 */
package com.gallavex.ninjadash;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.boontaran.games.superplatformer.SuperPlatformer;
import com.boontaran.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gallavex.ninjadash.android.ads.ChartboostAds;
import com.gallavex.ninjadash.android.ads.FullAds;
import com.gallavex.ninjadash.android.ads.RevmobAds;

public class SuperPlatformerAndroid extends AndroidApplication implements GameTracker  {
    private static final String CB_APP_ID = "";
    private static final String CB_APP_SIG = "";
    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * Looper and view changes requested from the game thread run there.
     */
    private Handler handler = new HandlerExtension();
    private AdView adView;
    private ViewGroup bannerView;
    private InterstitialAd interstitial;
    private RelativeLayout.LayoutParams adParams;
    private RelativeLayout mainLayout;

    /**
     * Set by initInterstitial and cleared when an interstitial is shown or fails to load; while it
     * is true no new interstitial task is started.
     */
    private boolean stillLoading ;

    private ChartboostAds cbAds;
    /**
     * The startup and exit flags of each provider decide what its onClosed does: the exit flag
     * makes it count down exitAdsCount, and the startup flag makes it hand over to the other
     * provider.
     */
    private boolean cbShowingStartupAds = false;
    private boolean cbShowingExitAds = true;

    private RevmobAds revmobAds;
    private boolean revmobShowingStartupAds = true;
    private boolean revmobShowingExitAds = true;
    /**
     * Number of exit ads still open; exitApp sets it and each onClosed with the exit flag set
     * decrements it, and the app exits when it reaches zero.
     */
    private int exitAdsCount;
    private static final String TAG = "Subway Ninja Game";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.main, null);
        setContentView(mainLayout);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        // The activity itself is passed to the game as its GameTracker, which is how the game
        // reaches trackScreen and trackEvent.
        View gameView = initializeForView(new SuperPlatformer(this),cfg);

        // The game view is added before any banner, so a banner added later is drawn over it.
        mainLayout.addView(gameView);

        // Layout used when bannerView is attached: top edge of the screen, centred horizontally.
        adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        bannerView = new LinearLayout(this);
        // The AdMob banner is only created when the admob_banner_id string resource is non-empty;
        // otherwise bannerView stays an empty container.
        if (!this.getString(R.string.admob_banner_id).equals("")) {new AdmobBannerTask().execute();}



        /* Chartboost and RevMob Ads */
        cbAds = new ChartboostAds(this,CB_APP_ID,CB_APP_SIG);
        cbAds.setAutoLoad(true);
        // Once an ad is cached it is shown only while cbShowingStartupAds is set.
        cbAds.setListener(new FullAds.Listener() {
            @Override public void onCached () {
                if (cbShowingStartupAds) {
                    cbAds.show();
                }
            }

            @Override public void onClosed () {
                if (cbShowingExitAds) {
                    // Example: exitApp showed both providers, so the count is 2; the first close
                    // leaves 1, and the second close brings it to 0 and exits.
                    exitAdsCount--;
                    if (exitAdsCount == 0) {
                        Gdx.app.exit();
                    }
                }

                // After the startup ad closes, this provider switches to exit mode and, if the
                // other provider has an ad loaded and is still in startup mode, shows it.
                if (cbShowingStartupAds) {
                    cbShowingStartupAds = false;
                    cbShowingExitAds = true;
                    Gdx.app.log(TAG,"revmob startup = " + revmobAds.isLoaded() + " "+ revmobShowingStartupAds  );

                    if ( revmobAds.isLoaded() && revmobShowingStartupAds) {
                        revmobAds.show();
                    }
                }
            }
        });

        revmobAds = new RevmobAds(this);
        revmobAds.setAutoLoad(true);
        // Mirrors the cbAds listener; revmobShowingStartupAds starts true, so the first cached ad
        // from this provider is shown at startup.
        revmobAds.setListener(new FullAds.Listener() {
            @Override public void onCached () {
                if (revmobShowingStartupAds) {
                    revmobAds.show();
                }
            }

            @Override public void onClosed () {
                if (revmobShowingExitAds) {
                    exitAdsCount--;
                    if (exitAdsCount == 0) {
                        Gdx.app.exit();
                    }
                }

                // After closing, this provider moves to exit mode and hands the startup turn to
                // cbAds under the same loaded and flag checks.
                if (revmobShowingStartupAds) {
                    revmobShowingStartupAds = false;
                    revmobShowingExitAds = true;
                    Gdx.app.log(TAG,"cb startup = " + cbAds.isLoaded()+ " "+  cbShowingStartupAds  );

                    if (cbAds.isLoaded() && cbShowingStartupAds) {
                        cbAds.show();
                    }
                }
            }
        });

    }

    /**
     * bannerView may still be empty if no banner has loaded; the parent check keeps it from being
     * added twice, which would throw.
     */
    private void showBanner () {
        Gdx.app.log ("SuperPlatformerAndroid","show banner");
        if (bannerView.getParent() == null) {
            mainLayout.addView(bannerView,adParams);
        }
    }

    private void hideBanner () {
        Gdx.app.log ("SuperPlatformerAndroid","hide banner");
        if (bannerView.getParent()!= null) {
            mainLayout.removeView(bannerView);
        }

    }


    /**
     * Creates the AdView in doInBackground, then configures it and starts loading in
     * onPostExecute, which runs on the UI thread.
     */
    private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {
        @Override
        protected AdView doInBackground(Void... unused) {
            Gdx.app.log ("SuperPlatformerAndroid","inside asynctask , loadAdmobBanner");
            return new AdView(SuperPlatformerAndroid.this);
        }

        @Override
        protected void onPostExecute(AdView result) {
            adView = result;
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.admob_banner_id));

            // Requests made from the emulator are marked as test requests.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            adView.setAdListener(bannerListener);

            adView.loadAd(adRequest);

        }
    }

    /**
     * The loaded AdView goes into bannerView, so it only becomes visible once showBanner has
     * attached that container.
     */
    private AdListener bannerListener = new AdListener() {
        public void onAdLoaded(){
            Gdx.app.log("SuperPlatformerAndroid","banner loaded");

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (adView.getParent() == null) {
                bannerView.addView(adView,params);
            }
            super.onAdLoaded();
        }
    };

    /**
     * Returns null when the interstitial id resource is empty, and onPostExecute then skips
     * loading.
     */
    private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {
        @Override
        protected AdRequest doInBackground(Void... unused) {
            if (getString(R.string.admob_interstitials_id).equals("")) { return null;}
            Gdx.app.log ("SuperPlatformerAndroid","initInterstitial");
            interstitial = new InterstitialAd(SuperPlatformerAndroid.this);
            interstitial.setAdUnitId(getString(R.string.admob_interstitials_id));
            return new AdRequest.Builder().build();
        }

        @Override
        protected void onPostExecute(AdRequest result) {
            if (result != null) {
                interstitial.loadAd(result);
                interstitial.setAdListener(adListener);
            }
        }
    }

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            Gdx.app.log("SuperPlatformerAndroid", "onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Gdx.app.log("SuperPlatformerAndroid","onAdFailedToLoad, code = "+errorCode);
            // Clearing the flag lets the next initInterstitial call start a new request.
            stillLoading = false;
        }

    };

    /**
     * Shows every provider that has an ad loaded and counts them; the listeners finish the exit
     * when the last one closes. Example: only revmobAds loaded gives a count of 1, and its close
     * exits the app.
     */
    public void exitApp() {
        Gdx.app.log(TAG,"exit " );
        exitAdsCount = 0;

        if (revmobAds.isLoaded()) {
            revmobAds.show();
            exitAdsCount++;
            Gdx.app.log(TAG,"revmob loaded " );
        }

        if (cbAds.isLoaded()) {
            cbAds.show();
            exitAdsCount++;
            Gdx.app.log(TAG,"cb loaded " );
        }
        Gdx.app.log (TAG,"exit app, exit ads count = "+exitAdsCount);
        // With no ad shown nothing would ever reach onClosed, so the app exits right away.
        if (exitAdsCount == 0) {
            Gdx.app.exit();
        }
    }

    private void initInterstitial () {
        // Starting only when not already loading prevents overlapping request tasks.
        if (!stillLoading) {
            new AdmobInterstitialsTask().execute();
            stillLoading = true;
        }
    }

    private void showInterstitials () {

        if (interstitial != null) {
            Gdx.app.log ("SuperPlatformerAndroid","showInterstitials");
            // An ad that has not finished loading is skipped rather than queued, so this call
            // shows nothing in that case.
            if (interstitial.isLoaded()) {
                interstitial.show();
                // Once shown, the next initInterstitial call may load a fresh interstitial.
                stillLoading = false;
            } else {
                Gdx.app.log ("SuperPlatformerAndroid","showInterstitials not loaded yet");
            }
        }

    }

    @Override
    public void trackScreen(int id) {
        Gdx.app.log("SuperPlatformerAndroid","trackScreen, id="+id);
        // Screen and event ids go to the same handler, so an id has the same effect whichever
        // method reports it.
        handler.sendEmptyMessage(id);
    }

    @Override
    public void trackEvent(int id) {
        Gdx.app.log("SuperPlatformerAndroid","trackEvent, id="+id);
        handler.sendEmptyMessage(id);
    }

    private final class HandlerExtension extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Ids 1, 2, 3 and 104 hide the banner, with 2 also showing a loaded interstitial and 3
            // starting an interstitial load; 101 to 103 show the banner; 105 runs exitApp; any
            // other id is ignored.
            if ( msg.what == 1) {
                hideBanner();
            }else if (msg.what == 2) {
                hideBanner();
                showInterstitials();
            }else if (msg.what == 3) {
                hideBanner();
                initInterstitial();

            } else if (msg.what == 102) {
                showBanner();
            } else if (msg.what == 101) {
                showBanner();
            } else if (msg.what == 103) {
                showBanner();
            } else if (msg.what == 104) {
                hideBanner();
            } else if (msg.what == 105) {
                exitApp();
            }
        }
    }

    @Override
    public void onBackPressed () {
        boolean doDefault = true;
        // When cbAds.onBackPressed returns true the press is treated as consumed and the default
        // back handling is skipped.
        if (cbAds != null) doDefault = !cbAds.onBackPressed();
        if (doDefault) super.onBackPressed();
    }

    @Override
    protected void onStart () {
        super.onStart();
        if (cbAds != null) cbAds.onStart();
    }

    @Override
    protected void onResume () {
        super.onResume();
        if (cbAds != null) cbAds.onResume();
    }

    @Override
    protected void onPause () {
        super.onPause();
        if (cbAds != null) cbAds.onPause();
    }

    @Override
    protected void onStop () {
        super.onStop();
        if (cbAds != null)  cbAds.onStop();
    }

    @Override
    protected void onDestroy () {
        // The banner is destroyed and cbAds notified before the activity's own teardown in
        // super.onDestroy.
        if (adView != null) {adView.destroy();}
        if (cbAds != null)  cbAds.onDestroy();
        super.onDestroy();
    }

}
