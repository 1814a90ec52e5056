package com.boontaran.games.superplatformer;

import com.badlogic.gdx.ApplicationAdapter;
import com.boontaran.games.superplatformer.tracker.GameTracker;

/** Stand-in for the game module, which can't be had: no game, it only keeps the tracker it is given. */
public class SuperPlatformer extends ApplicationAdapter {
    public final GameTracker tracker;

    public SuperPlatformer(GameTracker tracker) {
        this.tracker = tracker;
    }
}
