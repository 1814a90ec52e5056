package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Stand-in for Google Mobile Ads, which isn't served: no ad server, a request answers by itself. */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    static final long ANSWER_MILLIS = 1000;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Answers later, on the main thread: loaded when the device has an active network, else a
     * network error. The listener is read when the answer comes, so it may be set after the load.
     */
    void load(Context context, Runnable loaded, Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean online = network != null && network.isConnected();
            if (online) loaded.run();
            AdListener current = listener.get();
            if (current == null) return;
            if (online) current.onAdLoaded(); else current.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        }, ANSWER_MILLIS);
    }
}
