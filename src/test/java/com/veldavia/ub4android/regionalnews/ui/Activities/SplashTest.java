/*
 * Checks that launching Splash sets playOnStart, starts MainActivity by class name and finishes
 * itself.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void startOpensMainScreen() {
        // The flag is static and other tests change it, so it is cleared first; a true value
        // afterwards can only come from onCreate.
        Splash.playOnStart = false;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertTrue(Splash.playOnStart);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
