/*
 * Exercises the videos screen on data loaded from a local sheet server before each test, with
 * image loading and the stored-value map under the test's control. Helpers build the screen from
 * an intent carrying a language name and its position, as the main screen's rows do, and force
 * layout before reading cards. Tests cover the list for each language, the drawer, favourites and
 * their order, and where a tap plays a video. They also cover full screen and back, stored
 * thumbnail failures, the layout and refresh buttons, player errors and rotation.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.DatabaseReference;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.veldavia.ub4android.regionalnews.ChannelState;
import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.TestSupport;
import com.veldavia.ub4android.regionalnews.adapters.VideoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sheet.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {
    SheetServer server;
    /**
     * An image request whose URI contains this text fails with an IOException;
     * thumbnailFailureIsStored sets it to one video id.
     */
    String failId = "none";

    @Before
    public void setUp() throws Exception {
        // These statics survive between tests in one JVM. Each test therefore starts with no
        // pending start-up play, no current video and an empty value map.
        Splash.playOnStart = false;
        VideosActivity.currentVideoId = null;
        DatabaseReference.values.clear();
        // Picasso's singleton field is replaced by reflection, so every image the screen loads
        // goes through the handler below. The handler returns a 1 by 1 bitmap reported as loaded
        // from the network, or fails for failId. The swap has to happen before any screen asks
        // Picasso for its instance.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new Picasso.Builder(RuntimeEnvironment.getApplication()).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request request) {
                return true;
            }

            @Override
            public Result load(Request request, int policy) throws IOException {
                if (request.uri.toString().contains(failId)) throw new IOException();
                return new Result(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build());
        // The sheet is served and loaded before each test, so NewsUtils.getLanguages holds the
        // sheet's languages when the helpers index into it.
        server = TestSupport.startSheet();
        load();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void load() throws InterruptedException {
        // A one-element array lets the load callback set a flag that the lambda passed to await
        // can read.
        boolean[] done = {false};
        NewsUtils.load(RuntimeEnvironment.getApplication(), (channels, languages) -> done[0] = true);
        TestSupport.await(() -> done[0]);
    }

    static ActivityController<VideosActivity> controller(int position) {
        // Mirrors the intent a language row sends: the language's name at that index, and the
        // index itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
                .putExtra("language", NewsUtils.getLanguages().get(position)).putExtra("position", position);
        return Robolectric.buildActivity(VideosActivity.class, intent).setup();
    }

    static VideosActivity open(int position) {
        return controller(position).get();
    }

    static List<String> shown(VideosActivity a) {
        // Runs a second of main-looper time so posted list updates land before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.shownNames(a.findViewById(R.id.movies_list), R.id.movie_name);
    }

    /**
     * Calls shown first, because a card exists as a child view only after layout.
     */
    static View card(VideosActivity a, int position) {
        shown(a);
        return ((RecyclerView) a.findViewById(R.id.movies_list)).getChildAt(position);
    }

    static String title(VideosActivity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showsChosenLanguageFromMainScreen() {
        // Built without Splash; setUp has already loaded the languages, so the rows exist at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.recycler_chapters);
        assertEquals("Tamil", TestSupport.shownNames(rows, R.id.tv_name).get(2));
        rows.getChildAt(2).performClick();
        VideosActivity a = Robolectric.buildActivity(VideosActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Tamil has these three channels, in this order, in the served data.
        assertEquals(asList("Dinam Seithigal", "Chennai Today", "Tamil Murasu Live"), shown(a));
        assertEquals("Tamil", title(a));
        ArrayList<String> colors = ((VideoAdapter) ((RecyclerView) a.findViewById(R.id.movies_list)).getAdapter()).getColors();
        // The background is expected to be the adapter's colour third from the end, with alpha 24
        // in front. For #3F51B5, substring drops the #, giving #243F51B5.
        int tint = Color.parseColor("#24" + colors.get(colors.size() - 3).substring(1));
        assertEquals(tint, ((ColorDrawable) a.findViewById(R.id.mainBackgroundRL).getBackground()).getColor());

        a = open(0);
        // Position 0 is the all-channels entry and shows all eight channels.
        assertEquals(8, shown(a).size());
        assertEquals("All NEWS Channels", title(a));
    }

    @Test
    public void drawerChoosesLanguage() {
        VideosActivity a = open(1);
        ListView list = a.findViewById(R.id.left_drawer);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(list, false);
        // getView builds row 3 directly, without laying out the drawer; in the drawer list that
        // row is Bengali.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Bengali", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Choosing a row swaps the list and title in place and closes the drawer with animation,
        // which settle completes.
        list.performItemClick(row, 3, 3);
        assertEquals(asList("Kolkata Barta", "Ekhon Khobor"), shown(a));
        assertEquals("Bengali", title(a));
        TestSupport.settle(drawer);
        assertFalse(drawer.isDrawerOpen(list));
    }

    static ImageView heart(VideosActivity a, int position) {
        return card(a, position).findViewById(R.id.favouriteIV);
    }

    @Test
    public void heartKeepsFavouritesFirst() throws Exception {
        VideosActivity a = open(1);
        // Hearting the third card, Hindi Prime 24, moves it to the front with a filled heart.
        heart(a, 2).performClick();
        assertEquals(asList("Hindi Prime 24", "Desh Samachar", "Nagar Khabar Live"), shown(a));
        assertEquals(R.drawable.ic_favorite, shadowOf(heart(a, 0).getDrawable()).getCreatedFromResId());
        card(a, 0).performClick();
        assertEquals("As1Df2Gh3Jk", ((YouTubePlayerView) a.findViewById(R.id.youtube_view)).player.videoId);
        // Hearting Nagar Khabar Live next puts it ahead of the earlier favourite, so the newest
        // favourite comes first.
        heart(a, 2).performClick();
        assertEquals(asList("Nagar Khabar Live", "Hindi Prime 24", "Desh Samachar"), shown(a));
        assertTrue(NewsUtils.getFavorites(a).containsAll(asList("Hindi Prime 24", "Nagar Khabar Live")));
        // A fresh load from the sheet keeps that order, so the order comes from the saved
        // favourites and not only from the list on screen.
        load();
        assertEquals("Nagar Khabar Live", NewsUtils.getChannels().get(0).name);
        assertEquals("Hindi Prime 24", NewsUtils.getChannels().get(1).name);

        // Un-hearting the first card removes it from the saved favourites and sends it to the end
        // with an outline heart.
        heart(a, 0).performClick();
        assertEquals(asList("Hindi Prime 24", "Desh Samachar", "Nagar Khabar Live"), shown(a));
        assertEquals(R.drawable.ic_favorite_border, shadowOf(heart(a, 2).getDrawable()).getCreatedFromResId());
        assertFalse(NewsUtils.getFavorites(a).contains("Nagar Khabar Live"));
    }

    @Test
    public void tapPlaysInPlayerElseOutside() {
        // Start-up play: with the flag set and a current id, opening the screen plays that id and
        // clears the flag, so it happens once per launch.
        Splash.playOnStart = true;
        VideosActivity.currentVideoId = "As1Df2Gh3Jk";
        VideosActivity a = open(1);
        YouTubePlayerView view = a.findViewById(R.id.youtube_view);
        shown(a);
        assertEquals("As1Df2Gh3Jk", view.player.videoId);
        assertFalse(Splash.playOnStart);
        card(a, 1).performClick();
        assertEquals("Qw1Er2Ty3Ui", view.player.videoId);
        assertEquals(View.VISIBLE, view.getVisibility());

        Intent intent = a.getIntent();
        // Only create runs here, so the player is not initialised and taps go outside. They go to
        // the web watch address while no YouTube app resolves, then to a vnd.youtube URI once a
        // launcher entry for that package is registered.
        a = Robolectric.buildActivity(VideosActivity.class, intent).create().get();
        card(a, 1).performClick();
        assertEquals("https://www.youtube.com/watch?v=Qw1Er2Ty3Ui", shadowOf(a).getNextStartedActivity().getDataString());
        ResolveInfo youtube = new ResolveInfo();
        youtube.activityInfo = new ActivityInfo();
        youtube.activityInfo.packageName = "com.google.android.youtube";
        youtube.activityInfo.name = "Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.google.android.youtube"), youtube);
        card(a, 1).performClick();
        assertEquals("vnd.youtube:Qw1Er2Ty3Ui", shadowOf(a).getNextStartedActivity().getDataString());

        view = a.findViewById(R.id.youtube_view);
        // Reporting a successful initialisation hands the player to the screen, after which taps
        // play inside it again.
        a.createPlayerListener().onInitializationSuccess(view, view.player, true);
        card(a, 1).performClick();
        assertEquals("Qw1Er2Ty3Ui", view.player.videoId);
    }

    @Test
    public void fullScreenThenBackSteps() {
        VideosActivity a = open(1);
        YouTubePlayerView view = a.findViewById(R.id.youtube_view);
        card(a, 0).performClick();
        View button = a.findViewById(R.id.fullScreenIV);
        // The button toggles full screen: on, off, then on again before the back steps.
        button.performClick();
        assertTrue(view.player.fullscreen);
        button.performClick();
        assertFalse(view.player.fullscreen);
        button.performClick();

        // Back steps down one level at a time: first leave full screen, then hide and stop the
        // player, and only then finish.
        a.onBackPressed();
        assertFalse(view.player.fullscreen);
        assertEquals(View.VISIBLE, view.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.player.playing);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void thumbnailFailureIsStored() throws Exception {
        // Only Kolkata Barta's thumbnail fails. Records sit under RegionalNews/video_link_errors/
        // plus the language and the channel name with spaces turned into underscores, so Kolkata
        // Barta becomes Kolkata_Barta.
        failId = "Lk2Jh3Gf4Ds";
        String failed = "RegionalNews/video_link_errors/Bengali/Kolkata_Barta";
        String loaded = "RegionalNews/video_link_errors/Bengali/Ekhon_Khobor";
        // An earlier record for a channel whose thumbnail now loads must be removed.
        DatabaseReference.values.put(loaded, "earlier failure");
        VideosActivity a = open(3);
        shown(a);
        TestSupport.await(() -> DatabaseReference.values.containsKey(failed) && !DatabaseReference.values.containsKey(loaded));

        // The failure record is a ChannelState marked selected and naming the video whose
        // thumbnail failed.
        ChannelState state = (ChannelState) DatabaseReference.values.get(failed);
        assertTrue(state.selected);
        assertEquals(failId, state.videoId);
        assertFalse(DatabaseReference.values.containsKey(loaded));
    }

    @Test
    public void gridAndRefreshButtons() {
        VideosActivity a = open(2);
        RecyclerView list = a.findViewById(R.id.movies_list);
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = shown(a);

        // The button handlers accept a null view.
        a.listGridOnCLick(null);
        assertNotSame(layout, list.getLayoutManager());
        // The grid's span count comes from the videos_coloumn_range integer resource.
        assertEquals(a.getResources().getInteger(R.integer.videos_coloumn_range), ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Refresh builds a new adapter that shows the same channel names.
        a.refreshOnCLick(null);
        assertNotSame(adapter, list.getAdapter());
        assertEquals(names, shown(a));
    }

    @Test
    public void playerFailureShowsDialogOrToast() {
        YouTubePlayer.OnInitializedListener listener = open(0).createPlayerListener();
        // The test expects a dialog for SERVICE_MISSING and a toast naming the result for
        // INTERNAL_ERROR.
        listener.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        listener.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("Error initializing the player (INTERNAL_ERROR)", ShadowToast.getTextOfLatestToast());
    }

    static void rotate(ActivityController<VideosActivity> c, String orientation) {
        // Adds an orientation qualifier and delivers the change through the controller. The
        // assertSame below shows that the screen handles the change in place rather than being
        // recreated.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        c.configurationChange();
    }

    @Test
    public void landscapeHidesPausedPlayer() {
        ActivityController<VideosActivity> c = controller(1);
        VideosActivity a = c.get();
        YouTubePlayerView view = a.findViewById(R.id.youtube_view);
        card(a, 0).performClick();
        rotate(c, "land");
        assertSame(a, c.get());
        // Turning to landscape while a video plays keeps the player visible.
        assertEquals(View.VISIBLE, view.getVisibility());

        rotate(c, "port");
        // With the video paused and the button clicked, landscape hides the player and leaves full
        // screen off.
        view.player.pause();
        a.findViewById(R.id.fullScreenIV).performClick();
        rotate(c, "land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, a.orientation);
        assertFalse(view.player.fullscreen);
        assertEquals(View.GONE, view.getVisibility());
        // The banner container holds exactly one child after three rotations, so rotating does not
        // add more banners.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.adView)).getChildCount());
    }
}
