/*
 * Shows a grid of news channels filtered by a language picked from a side drawer, plays a chosen
 * video in an embedded YouTube player, and shows Facebook banner and interstitial ads. onCreate
 * loads channels and languages from NewsUtils, wires the drawer and grid, shows every channel,
 * then selects the language position passed in the intent. Each drawer pick goes through
 * selectItem, then updateVideos, then filterChannels, which refills filteredChannels before the
 * grid and background tint are refreshed. playVideo stores the id in the static currentVideoId, so
 * a video asked for before the player is ready is started by onInitializationSuccess when
 * Splash.playOnStart is set. Back first leaves full screen, then hides the player and shows an
 * interstitial, and only then leaves the activity.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.NewsChannel;
import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.adapters.VideoAdapter;

import java.util.ArrayList;

public class VideosActivity extends YouTubeBaseActivity {
    /**
     * Static, so the last requested id outlives this instance; playVideo sets it even when no
     * player exists yet, so the init callback can start it later.
     */
    public static String currentVideoId;
    /**
     * Index into languages of the last drawer pick made through selectItem.
     */
    int selectedPosition;
    RelativeLayout adViewContainer;
    AdView bannerAdView;
    private RecyclerView moviesList;
    private DrawerListAdapter languageAdapter;
    private FirebaseDatabase database;
    private DatabaseReference errorsRef;
    private YouTubePlayerView youtubeView;
    private YouTubePlayer youtubePlayer;
    private InterstitialAd interstitialAd;
    /**
     * Mirrors the player's full-screen state; it is changed by the full-screen button, by back
     * presses and by the player's own full-screen listener, and read by onBackPressed and
     * onPlaying.
     */
    boolean fullScreen = false;
    private String defaultTitle = "Regional News";
    private String allChannelsLabel = "All NEWS Channels";
    private String currentTitle = defaultTitle;
    private ArrayList<NewsChannel> channels = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<NewsChannel> filteredChannels = new ArrayList<>();
    private boolean isPendingPlay = false;
    /**
     * Kept current by onCreate and onConfigurationChanged; playVideo opens full screen when this
     * is landscape.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Drawer rows, one per language name; activity must be assigned before the adapter is attached
     * because getCount reads activity.languages, which onCreate does.
     */
    private class DrawerListAdapter extends BaseAdapter {
        VideosActivity activity;

        @Override
        public int getCount() {
            return activity.languages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so convertView is not reused, and only tv_name
            // is filled.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
            TextView textView = (TextView) v.findViewById(R.id.tv_name);
            TextView dividerView = (TextView) v.findViewById(R.id.tv_divider);

            textView.setText(activity.languages.get(position));
            return v;
        }
    }

    /**
     * position must be a valid index into languages, or get throws before anything is updated.
     */
    private void selectItem(int position) {
        selectedPosition = position;
        Log.d("VideosActivity", "selectItem: position " + position);

        updateVideos(languages.get(position));

        ((TextView) findViewById(R.id.title)).setText(languages.get(position));
        // Goes to this class's setTitle override, which only updates currentTitle and maps the
        // all-channels label to the app name.
        setTitle(languages.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retry the player initialization after the recovery dialog
        if (requestCode == 1) {
            // Request code 1 matches the one given to getErrorDialog in onInitializationFailure,
            // so only a return from that recovery dialog retries.
            getYoutubeView().initialize("YOUR_YOUTUBE_API_KEY", createPlayerListener());
        }

    }

    private YouTubePlayer.Provider getYoutubeView() {
        // Same view as the youtubeView field, returned as a Provider so initialize can be called
        // on it.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    private void updateVideos(String language) {
        filterChannels(language);
        // An existing VideoAdapter is only told to redraw, since filterChannels refilled the list
        // it was built over; otherwise a new adapter is created over filteredChannels.
        if (moviesList.getAdapter() != null && moviesList.getAdapter() instanceof VideoAdapter) {
            moviesList.getAdapter().notifyDataSetChanged();
        } else {
            this.moviesList.setAdapter(new VideoAdapter(this, filteredChannels, errorsRef));
        }
        Log.d("VideosActivity", "updateRecyclerViewWithVideos: languages " + languages);

        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }

        // Tint the background with a translucent color taken from the adapter
        ArrayList<String> colors = ((VideoAdapter) moviesList.getAdapter()).getColors();
        // Takes the third-from-last color, so the adapter's list needs at least three entries; '#'
        // is stripped so alpha 24 can go in front, e.g. "#3F51B5" becomes "#243F51B5", the same
        // color at 36 of 255 opacity.
        String color = colors.get(colors.size() - 3).replace("#", "");
        findViewById(R.id.mainBackgroundRL).setBackgroundColor(Color.parseColor("#" + "24" + color));
    }

    private void setupBannerAd() {
        // Runs from onCreate and again on every configuration change.
        adViewContainer = (RelativeLayout) findViewById(R.id.adView);
        // A rotation sets up a new banner, so the one before it is removed and destroyed.
        if (bannerAdView != null) {
            adViewContainer.removeView(bannerAdView);
            bannerAdView.destroy();
        }
        bannerAdView = new AdView(this,
                "YOUR_BANNER_PLACEMENT_ID",
                AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(bannerAdView);
        bannerAdView.loadAd();
        // The container is shown only once an ad loads and is removed from layout on error; clicks
        // and impressions are ignored.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adViewContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void setupInterstitialAd() {
        // Each call replaces the interstitialAd field with a new ad and starts loading it; all
        // callbacks are empty, so readiness is only checked through isAdLoaded in
        // showInterstitialAd.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    private void showInterstitialAd() {
        // Shown only if already loaded; otherwise the miss is just logged.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        // Runs whether or not an ad was shown, so a fresh ad is loading for the next back press.
        setupInterstitialAd();
    }

    // Returns false when the player is not initialized yet
    public boolean playVideo(String id) {
        boolean result = false;
        // Stored before the null check so a request made before the player is ready is still
        // remembered.
        currentVideoId = id;
        if (this.youtubePlayer != null) {
            youtubeView.setVisibility(View.VISIBLE);
            youtubePlayer.loadVideo(id);
            // In landscape the video opens straight into full screen; the full-screen listener
            // then updates fullScreen.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                youtubePlayer.setFullscreen(true);
            }
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Shared by onCreate and onActivityResult, so the first initialization and the retry after the
     * recovery dialog are handled the same way.
     */
    public YouTubePlayer.OnInitializedListener createPlayerListener() {
        return new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationFailure(
                    YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                // Recoverable errors show the YouTube service dialog with request code 1, which
                // returns through onActivityResult; others show a toast from the error_player
                // string with the reason filled in.
                if (errorReason.isUserRecoverableError()) {
                    errorReason.getErrorDialog(VideosActivity.this, 1).show();
                } else {
                    String error = String.format(getString(R.string.error_player), errorReason.toString());
                    Toast.makeText(VideosActivity.this, error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onInitializationSuccess(
                    YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player is kept too; the listeners and settings below are set only on
                // a fresh initialization.
                youtubePlayer = player;
                if (!wasRestored) {
                    Log.d("VideosActivity", "onInitializationSuccess: ");

                    // Starts the video that onCreate could not play because the player was still
                    // null, then clears the flag so it plays only once.
                    if (Splash.playOnStart && currentVideoId != null && !currentVideoId.isEmpty()) {
                        playVideo(currentVideoId);
                        Splash.playOnStart = false;
                    }

                    // Keeps fullScreen in step when the player itself enters or leaves full
                    // screen, not only through this activity's button.
                    youtubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean isFullscreen) {
                            fullScreen = isFullscreen;
                        }
                    });

                    youtubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onPlaying() {
                            // The banner is hidden only while a video plays in full screen, and
                            // shown again on pause.
                            if (adViewContainer != null && fullScreen) {
                                adViewContainer.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onBuffering(boolean b) {

                        }

                        @Override
                        public void onPaused() {
                            if (adViewContainer != null) {
                                adViewContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onStopped() {

                        }

                        @Override
                        public void onSeekTo(int i) {

                        }
                    });

                    youtubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    // Lets the player manage system UI and orientation when entering full screen;
                    // the second flag is added to the first rather than replacing it.
                    youtubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
                    youtubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
                }
            }
        };
    }

    public void listGridOnCLick(View view) {
        // Resets the grid to the column count from videos_coloumn_range, the same layout onCreate
        // sets.
        this.moviesList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.videos_coloumn_range), GridLayoutManager.VERTICAL, false));
    }

    public void refreshOnCLick(View view) {
        // A fresh adapter over the current filteredChannels rebinds every item.
        this.moviesList.setAdapter(new VideoAdapter(this, filteredChannels, errorsRef));
    }

    @Override
    public void onBackPressed() {
        // While the player is shown, back first leaves full screen, then hides the player
        if (youtubeView.getVisibility() == View.VISIBLE) {
            // With the player shown but not yet initialized, the press does nothing.
            if (youtubePlayer != null) {
                if (fullScreen) {
                    // Flips to false and tells the player, so the next press hides the player
                    // instead.
                    fullScreen = !fullScreen;
                    youtubePlayer.setFullscreen(fullScreen);
                } else {
                    youtubeView.setVisibility(View.GONE);
                    // An interstitial is offered each time the player is closed and again when the
                    // activity is left.
                    showInterstitialAd();

                    if (youtubePlayer.isPlaying()) {
                        youtubePlayer.pause();
                    }
                }
            }
        } else {
            showInterstitialAd();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        database = FirebaseDatabase.getInstance();
        // This reference is handed to every VideoAdapter built here.
        errorsRef = database.getReference("RegionalNews/video_link_errors");

        setupBannerAd();
        setupInterstitialAd();

        youtubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization completes later through the listener; the view stays hidden until
        // playVideo shows it.
        youtubeView.initialize("YOUR_YOUTUBE_API_KEY", createPlayerListener());
        youtubeView.setVisibility(View.GONE);

        findViewById(R.id.fullScreenIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the player exists.
                if (youtubePlayer != null) {
                    fullScreen = !fullScreen;
                    youtubePlayer.setFullscreen(fullScreen);
                }
            }
        });

        this.moviesList = (RecyclerView) findViewById(R.id.movies_list);

        this.moviesList.setHasFixedSize(true);
        this.moviesList.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.videos_coloumn_range), GridLayoutManager.VERTICAL, false));

        // Both lists must be filled before the drawer adapter and updateVideos read them.
        channels = NewsUtils.getChannels();
        languages = NewsUtils.getLanguages();
        final ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        languageAdapter = new DrawerListAdapter();
        // Set before setAdapter because getCount reads this field.
        languageAdapter.activity = this;
        drawerList.setAdapter(languageAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(drawerList);
            }
        });
        // Builds the grid with every channel first, so moviesList already has a VideoAdapter when
        // selectItem runs below.
        updateVideos(allChannelsLabel);

        Log.d("VideosActivity", "onCreate: ");
        // Cleared only once the video plays; with no player ready yet, onInitializationSuccess
        // plays it.
        if (Splash.playOnStart && currentVideoId != null && !currentVideoId.isEmpty()) {
            if (playVideo(currentVideoId)) Splash.playOnStart = false;
        }

        Intent intent = getIntent();

        if (intent != null) {
            // Defaults to 0, the first language, when the extra is absent.
            int position = intent.getIntExtra("position", 0);
            selectItem(position);
        } else {
            Toast.makeText(this, "Error occurred. Please try again", Toast.LENGTH_SHORT).show();
        }

        // Read last, so any playVideo call earlier in onCreate still sees the field's portrait
        // default.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null if initialization never succeeded, so each release is guarded.
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner is rebuilt on every configuration change, before the orientation is checked.
        setupBannerAd();
        if (moviesList != null) {
            Log.d("VideosActivity", "onConfigurationChanged: ");
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = Configuration.ORIENTATION_LANDSCAPE;

                // youtubePlayer is non-null here because only playVideo makes the view visible,
                // and only when a player exists; a shown but idle player is closed on rotation to
                // landscape.
                if (youtubeView.getVisibility() == View.VISIBLE && !youtubePlayer.isPlaying()) {
                    youtubePlayer.setFullscreen(false);
                    youtubeView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void filterChannels(String language) {
        // Cleared and refilled in place, so the list object given to VideoAdapter in updateVideos
        // stays the same.
        filteredChannels.clear();
        // Null, empty or the all-channels label in any case selects every channel; any other value
        // needs an exact, case-sensitive match, so "Hindi" would not match a channel language
        // "hindi".
        if (language == null || language.isEmpty() || language.equalsIgnoreCase(allChannelsLabel)) {
            filteredChannels.addAll(channels);
        } else {
            for (NewsChannel channel : channels) {
                if (language.equals(channel.language)) {
                    filteredChannels.add(channel);
                }
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Falls back to app_name for null, empty or the all-channels label; super.setTitle is not
        // called, so only currentTitle changes.
        if (title == null || title.toString().isEmpty() || title.toString().equalsIgnoreCase(allChannelsLabel)) {
            currentTitle = getString(R.string.app_name);
        } else {
            currentTitle = title.toString();
        }
    }
}
