/*
 * Exercises the main screen against a local sheet server that is started and stopped around each
 * test. Tests reach the screen the way a launch does, through Splash and the intent it starts.
 * They then check the language list, the row that opens VideosActivity, the offline redirect, the
 * refresh menu, the drawer's groups and links, back handling and the banner container. Loaded data
 * lives in NewsUtils statics and saved preferences, so rows must be awaited before they are read.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.TestSupport;
import com.veldavia.ub4android.regionalnews.recommendedapps.RecommendedApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sheet.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh server for each test, so stopping it part-way through one test cannot affect
     * another.
     */
    private SheetServer sheet;

    @Before
    public void startSheet() throws Exception {
        sheet = TestSupport.startSheet();
    }

    @After
    public void stopSheet() {
        sheet.stop();
    }

    /**
     * Goes through Splash so MainActivity gets the same intent, and playOnStart the same value, as
     * on a real launch.
     */
    private MainActivity start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private List<String> languages(MainActivity main) {
        return TestSupport.shownNames((RecyclerView) main.findViewById(R.id.recycler_chapters), R.id.tv_name);
    }

    @Test
    public void listsLanguagesFavouritesFirstThenFromCache() throws Exception {
        // Saved before start so the first load already sees Kolkata Barta as a favourite; its
        // language, Bengali, is expected right after the all-channels row.
        NewsUtils.saveFavorites(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("Kolkata Barta")));
        MainActivity main = start();
        TestSupport.await(() -> NewsUtils.getLanguages().size() > 2);
        List<String> expected = Arrays.asList("All NEWS Channels", "Bengali", "Hindi", "Tamil");
        assertEquals(expected, languages(main));

        // With the server gone, a second start must show the same rows without any wait, so they
        // come from what the first load saved or left behind.
        sheet.stop();
        assertEquals(expected, languages(start()));
    }

    @Test
    public void languageRowOpensItsVideos() throws Exception {
        MainActivity main = start();
        TestSupport.await(() -> NewsUtils.getLanguages().size() > 2);
        RecyclerView list = main.findViewById(R.id.recycler_chapters);
        // Called only for its layout side effect; without it the list has no child views for
        // getChildAt.
        TestSupport.shownNames(list, R.id.tv_name);
        // Child 2 is Tamil in the loaded order, so the intent should carry that name and position
        // 2.
        list.getChildAt(2).performClick();

        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("Tamil", videos.getStringExtra("language"));
        assertEquals(2, videos.getIntExtra("position", -1));
    }

    @Test
    public void offlineOpensOfflineScreen() {
        // Clearing the active network makes start see no connection; MainActivity then finishes
        // itself during setup and starts OfflineActivity.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = start();

        assertTrue(main.isFinishing());
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), offline.getComponent().getClassName());
        OfflineActivity screen = Robolectric.buildActivity(OfflineActivity.class, offline).setup().get();
        // OfflineActivity sets no layout, so its text view is the first child of the content
        // frame.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.no_connection), text.getText().toString());
    }

    @Test
    public void refreshMenuSetsFreshAdapter() throws Exception {
        MainActivity main = start();
        TestSupport.await(() -> NewsUtils.getLanguages().size() > 2);
        RecyclerView list = main.findViewById(R.id.recycler_chapters);
        RecyclerView.Adapter before = list.getAdapter();
        // Refresh must build a new adapter rather than refill the old one; the four rows are the
        // all-channels row plus three languages.
        shadowOf(main).clickMenuItem(R.id.refresh_menu);

        assertNotSame(before, list.getAdapter());
        assertEquals(4, list.getAdapter().getItemCount());

        // Built without the splash intent and then recreated, the screen must hold one fragment,
        // so restoring state leaves no second fragment.
        main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void drawerGroupsAndLeaves() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Passing false skips the animation, so the drawer opens or closes at once, and the share
        // item is visible only while it is open.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(menu.findItem(R.id.nav_share).isVisible());
        drawer.closeDrawer(Gravity.START, false);
        assertFalse(menu.findItem(R.id.nav_share).isVisible());

        // Suggested apps toggles its group: one tap shows nav_myapps and a second hides it,
        // leaving the group closed for the loop below.
        menu.performIdentifierAction(R.id.nav_suggested_apps, 0);
        assertTrue(menu.findItem(R.id.nav_myapps).isVisible());
        menu.performIdentifierAction(R.id.nav_suggested_apps, 0);
        assertFalse(menu.findItem(R.id.nav_myapps).isVisible());

        String store = "https://play.google.com/store/apps/";
        // Each pair is a drawer item id and what describe should turn the started intent into:
        // ACTION_CHOOSER for feedback and share, a class name for in-app screens, and a store
        // address otherwise.
        Object[][] leaves = {
                {R.id.nav_send_feedback, Intent.ACTION_CHOOSER}, {R.id.nav_share, Intent.ACTION_CHOOSER},
                {R.id.nav_rate, store + "details?id=" + main.getPackageName()},
                {R.id.nav_privacy_policy, InfoActivity.class.getName()},
                {R.id.nav_recommended_apps, RecommendedApps.class.getName()},
                {R.id.nav_veldavia, store + "developer?id=Example_Studio"},
                {R.id.nav_caa, store + "developer?id=Sample%20Studio%20(Demo%20Games)"},
                {R.id.nav_myapps, store + "developer?id=Demo%20%20Studio"}};
        for (Object[] leaf : leaves) {
            drawer.openDrawer(Gravity.START, false);
            menu.performIdentifierAction((Integer) leaf[0], 0);
            // Choosing an item closes the drawer with animation; settle finishes it so
            // isDrawerOpen reports the end state.
            TestSupport.settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            assertEquals(leaf[1], describe(shadowOf(main).getNextStartedActivity()));
        }
        // Tutorial starts nothing. The null also proves the loop consumed every earlier intent,
        // since getNextStartedActivity removes what it returns.
        menu.performIdentifierAction(R.id.nav_tutorial, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // Tapping the drawer header opens the app's own store page, like the rate item.
        assertEquals(store + "details?id=" + main.getPackageName(), describe(shadowOf(main).getNextStartedActivity()));
    }

    /**
     * Turns an intent into one string: the target class when there is a component, else the data
     * URI, else the action. A chooser has neither component nor data, so it becomes
     * ACTION_CHOOSER.
     */
    private static String describe(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        return intent.getData() != null ? intent.getData().toString() : intent.getAction();
    }

    @Test
    public void backClosesDrawerThenLeavesForRecommendedApps() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The first back only closes the open drawer; the screen stays.
        main.onBackPressed();
        TestSupport.settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        // With the drawer closed, back starts RecommendedApps and finishes the main screen.
        main.onBackPressed();
        assertEquals(RecommendedApps.class.getName(), describe(shadowOf(main).getNextStartedActivity()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedBannerHidesItsContainer() {
        // Only create runs before the container is forced visible. Its hide can then come only
        // from the rest of the lifecycle and from the banner's failure callback, which idle runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        View container = controller.get().findViewById(R.id.adView);
        container.setVisibility(View.VISIBLE);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
    }
}
