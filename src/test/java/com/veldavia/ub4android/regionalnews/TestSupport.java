/*
 * Helpers shared by the Robolectric tests. Each works on static or main-looper state, so one
 * test's calls can affect the next. startSheet must run before anything reads NewsUtils.sheetUrl.
 * await is what lets background downloads reach their main-thread callbacks. shownNames must be
 * called before getChildAt on a list, since it forces the layout that creates the rows.
 */
package com.veldavia.ub4android.regionalnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sheet.SheetServer;

/**
 * Starts the sheet service's stand-in and points the app at it; runs the main thread until a
 * condition holds; finishes a drawer's slide; reads the names that a list shows.
 */
public class TestSupport {
    public static SheetServer startSheet() throws IOException {
        // Port 0 lets the system choose a free port, and port() reports the one taken. The CSV
        // path is relative to the working directory.
        SheetServer server = new SheetServer(0, Paths.get("stubs/channels.csv"));
        NewsUtils.sheetUrl = "http://127.0.0.1:" + server.port() + "/tq?key=sheet";
        return server;
    }

    /**
     * Polls at most 400 times, 25 ms apart (about 10 s), and returns quietly if the condition
     * never holds, so a timeout shows up as the caller's next failed assertion.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Sleeping lets background threads progress; idle then runs whatever they posted to
            // the paused main looper, such as download results.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs a drawer's slide to its end, as the frames of a screen would. */
    public static void settle(DrawerLayout drawer) {
        // Advancing the clock a second lets the slide's time pass; computeScroll then moves the
        // drawer to its final spot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> shownNames(RecyclerView list, int textId) {
        list.measure(0, 0);
        // Measuring with zero specs and laying out into a 1080 by 10000 box makes the list bind
        // every row that fits; rows beyond 10000 pixels of total height would be missing.
        list.layout(0, 0, 1080, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with textId, or this throws.
            names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }
}
