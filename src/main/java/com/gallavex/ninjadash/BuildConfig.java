package com.gallavex.ninjadash;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean( "true");
}
