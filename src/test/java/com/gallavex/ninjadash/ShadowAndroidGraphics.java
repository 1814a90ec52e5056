package com.gallavex.ninjadash;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's stand-in for the device's GPU: the JVM has no EGL and never draws a GL frame. */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    /** The real one waits for a GL frame that never comes here. */
    @Implementation
    protected void destroy() {
    }
}
