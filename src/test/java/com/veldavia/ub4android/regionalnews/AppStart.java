/*
 * Drives the real start-up path. It starts the local sheet server, runs the splash, then builds
 * the main screen from the intent the splash started, and prints the rows the language list shows
 * once loading is done. Nothing is asserted; the printed list is the result.
 */
package com.veldavia.ub4android.regionalnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldavia.ub4android.regionalnews.ui.Activities.MainActivity;
import com.veldavia.ub4android.regionalnews.ui.Activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sheet.SheetServer;

/**
 * The start: runs the app from its launcher against the sheet service's stand-in and prints the
 * languages that the main screen lists. Run only when named: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        SheetServer server = TestSupport.startSheet();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // More than two languages means the sheet's rows arrived; a failed load leaves two, as
        // PageDownloaderTest expects. The await gives up silently after about ten seconds.
        TestSupport.await(() -> NewsUtils.getLanguages().size() > 2);
        // Stopping the server before reading the list is harmless because the rows were loaded
        // before this point.
        server.stop();

        List<String> shown = TestSupport.shownNames(main.findViewById(R.id.recycler_chapters), R.id.tv_name);
        System.out.println("Main screen of " + main.getString(R.string.app_name) + ":");
        for (String language : shown) System.out.println(language);
    }
}
