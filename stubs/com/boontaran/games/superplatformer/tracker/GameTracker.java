package com.boontaran.games.superplatformer.tracker;

/** Stand-in for the game module's tracker: the game reports its screens and events through it. */
public interface GameTracker {
    void trackScreen(int id);

    void trackEvent(int id);
}
