package com.gallavex.ninjadash.android.ads;

/**
 * A full-screen ad network. An ad is loaded once cached and shown at most once; with auto load
 * on, the next ad is fetched at once and again after each close.
 */
public abstract class FullAds {
    public interface Listener {
        void onCached();

        void onClosed();
    }

    private Listener listener;
    private boolean autoLoad;
    private boolean loaded;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        if (autoLoad) load();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        display();
    }

    /** Asks the network for an ad; it answers through cached(). */
    protected abstract void load();

    /** Puts the cached ad on screen; its close comes through closed(). */
    protected abstract void display();

    protected void cached() {
        loaded = true;
        if (listener != null) listener.onCached();
    }

    protected void closed() {
        if (listener != null) listener.onClosed();
        if (autoLoad) load();
    }
}
