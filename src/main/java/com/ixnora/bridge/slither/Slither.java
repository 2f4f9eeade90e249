/*
 * One shared instance checks the class name of the Activity it is given.
 */
package com.ixnora.bridge.slither;

import android.app.Activity;

/**
 * Tells whether the channel runs inside the Slither game, which takes the channel uid as its user
 * id directly: the game's Activity (the one the SDK was started with) lives in a slither package.
 */
public class Slither {

    private static final Slither instance = new Slither();

    public static Slither getInstance() {
        return instance;
    }

    public boolean isSliter(Activity pActivity) {
        // Case is ignored, so a class such as com.x.SlitherActivity matches; a null Activity gives
        // false.
        return pActivity != null && pActivity.getClass().getName().toLowerCase().contains("slither");
    }
}
