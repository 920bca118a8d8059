/*
 * Sets a shared static flag on every launch, starts the main screen with a plain intent and
 * finishes at once.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: marks the start of the app, so the videos screen may play the last video once,
 * and opens the main screen.
 */
public class Splash extends Activity {
    /**
     * Static, so it outlives this activity; VideosActivityTest shows the videos screen setting it
     * back to false after its start-up play.
     */
    public static boolean playOnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playOnStart = true;
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the launcher off the back stack, so back from the main screen does not
        // land here.
        finish();
    }
}
