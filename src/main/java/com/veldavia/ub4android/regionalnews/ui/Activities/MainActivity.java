/*
 * Main screen with a toolbar, a navigation drawer, a MainFragment in the frame layout, a banner ad
 * and an interstitial ad. The drawer menu works as an accordion: four header items (communicate,
 * info, suggested apps, help) each reveal their own child items, selectMenuGroup expands one group
 * and records it in selectedMenuId, and resetMenuState hides every child and collapses the
 * headers. The navigation listener first gives a tap to selectMenuGroup, and only child items
 * start intents, after which the menu is reset and the drawer closed. Opening the drawer expands
 * the communicate group and closing it resets the menu. Back closes an open drawer and shows the
 * interstitial; otherwise it may open RecommendedApps and leave.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.recommendedapps.RecommendedApps;
import com.veldavia.ub4android.regionalnews.ui.fragments.MainFragment;

public class MainActivity extends AppCompatActivity {
    public static boolean adsEnabled = false;
    public static boolean interstitialShown = false;
    AdView bannerAd;
    private InterstitialAd interstitialAd;
    RelativeLayout adContainer;
    private NavigationView navigationView;
    private RelativeLayout mainLayout;
    private MainFragment mainFragment;
    /**
     * Every tap in the drawer menu arrives here, headers and children alike.
     */
    private NavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationView.OnNavigationItemSelectedListener() {

        @SuppressWarnings("StatementWithEmptyBody")
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Handle navigation view item clicks here.
            int id = item.getItemId();

            // selectMenuGroup returns true for a header tap, whether it expanded or collapsed the
            // group, and then nothing is launched and the drawer stays open; for a child item it
            // returns false and the branches below run.
            if(!selectMenuGroup(item, navigationView.getMenu())) {
                if (id == R.id.nav_tutorial) {
                    // The tutorial item opens nothing
                } else if (id == R.id.nav_privacy_policy) {
                    Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                    startActivity(intent);

                } else if (id == R.id.nav_recommended_apps) {
                    Intent intent = new Intent(MainActivity.this, RecommendedApps.class);
                    startActivity(intent);

                } else if (id == R.id.nav_veldavia) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example_Studio"));
                    startActivity(intent);

                } else if (id == R.id.nav_caa) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio%20(Demo%20Games)"));
                    startActivity(intent);

                } else if (id == R.id.nav_myapps) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Demo%20%20Studio"));
                    startActivity(intent);

                } else if (id == R.id.nav_send_feedback) {
                    // EXTRA_EMAIL takes an array of recipients, hence the one-element String
                    // array.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/email");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@developer.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": Feedback/Suggestion");
                    intent.putExtra(Intent.EXTRA_TEXT, "Dear " + getString(R.string.app_name) + " team...,\n\n\n");
                    // createChooser lets the user pick the app to send with, with the given title.
                    startActivity(Intent.createChooser(intent, "Send Feedback/Suggestion:"));
                } else if (id == R.id.nav_share) {
                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/*");
                    sendIntent.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Watch " + getResources().getString(R.string.app_name) + " in  multiple languages/regions " + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

                    startActivity(Intent.createChooser(sendIntent, "Share app using"));
                } else if (id == R.id.nav_rate) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }

                // After any child action every group is collapsed and the drawer closed, so the
                // next opening starts from the default group set in onDrawerOpened.
                resetMenuState(navigationView.getMenu());
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            }

            // true is returned for every item, headers included, marking the tap as handled.
            return true;
        }
    };

    /**
     * Hides and unchecks all nine child items, returns each of the four headers to the down-arrow
     * icon, and sets selectedMenuId to 0, meaning no group is open. setTitle with
     * getTitle().toString() replaces the coloured SpannableString put on by selectMenuGroup with
     * plain text, since toString drops the span.
     */
    private void resetMenuState(Menu menu) {
        selectedMenuId = 0;
        menu.findItem(R.id.nav_send_feedback).setVisible(false).setChecked(false);
        menu.findItem(R.id.nav_share).setVisible(false).setChecked(false);
        menu.findItem(R.id.nav_rate).setVisible(false).setChecked(false);

        menu.findItem(R.id.nav_privacy_policy).setVisible(false).setChecked(false);

        menu.findItem(R.id.nav_recommended_apps).setVisible(false).setChecked(false);
        menu.findItem(R.id.nav_caa).setVisible(false).setChecked(false);
        menu.findItem(R.id.nav_veldavia).setVisible(false).setChecked(false);
        menu.findItem(R.id.nav_myapps).setVisible(false).setChecked(false);

        menu.findItem(R.id.nav_tutorial).setVisible(false).setChecked(false);

        menu.findItem(R.id.nav_communicate).setIcon(R.drawable.nav_menu_ic_arrow_down).setChecked(false).
                setTitle(menu.findItem(R.id.nav_communicate).getTitle().toString()).setIcon(R.drawable.nav_menu_ic_arrow_down);
        menu.findItem(R.id.nav_info).setIcon(R.drawable.nav_menu_ic_arrow_down).setChecked(false).
                setTitle(menu.findItem(R.id.nav_info).getTitle().toString()).setIcon(R.drawable.nav_menu_ic_arrow_down);
        menu.findItem(R.id.nav_suggested_apps).setIcon(R.drawable.nav_menu_ic_arrow_down).setChecked(false).
                setTitle(menu.findItem(R.id.nav_suggested_apps).getTitle().toString()).setIcon(R.drawable.nav_menu_ic_arrow_down);
        menu.findItem(R.id.nav_help).setIcon(R.drawable.nav_menu_ic_arrow_down).setChecked(false).
                setTitle(menu.findItem(R.id.nav_help).getTitle().toString()).setIcon(R.drawable.nav_menu_ic_arrow_down);
    }

    /**
     * Id of the expanded header, or 0 when none is; selectMenuGroup compares it with the tapped
     * header to decide between expanding and collapsing.
     */
    int selectedMenuId = 0;
    boolean drawerPending = false;

    /**
     * Acts only on the four header ids and returns false for anything else. Example: the drawer
     * opens with communicate expanded and selectedMenuId set to it; tapping communicate again
     * matches, so everything is reset and the group collapses; tapping info instead resets, then
     * expands info and stores its id.
     */
    private boolean selectMenuGroup(MenuItem item, Menu menu) {
        boolean retVal = false;

        //do not show this main item
        menu.findItem(R.id.nav_help).setVisible(false);

        int id = item.getItemId();

        if (id == R.id.nav_communicate || id == R.id.nav_info || id == R.id.nav_suggested_apps || id == R.id.nav_help) {
            // A second tap on the already open header collapses it.
            if (selectedMenuId == id) {
                resetMenuState(menu);
                retVal = true;
            } else {
                resetMenuState(menu);
                item.setIcon(R.drawable.ic_arrow_right).setChecked(true);

                // One highlight colour is used for both the title span and the arrow tint, so
                // header text and icon match.
                int textColor = Color.parseColor("#f57f17");

                SpannableString spanString = new SpannableString(item.getTitle().toString());
                // The span covers the whole title, from 0 to its length.
                spanString.setSpan(new ForegroundColorSpan(textColor), 0, spanString.length(), 0);
                item.setTitle(spanString);

                // Tint the arrow icon with the highlight color
                Drawable dr = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right, null));
                // Wrapping the drawable first is what lets DrawableCompat.setTint apply the tint
                // across API levels.
                DrawableCompat.setTint(dr, textColor);

                // The tinted arrow replaces the plain icon set a few lines above.
                item.setIcon(dr);

                // The chosen group's children are shown and checked; all other children stay
                // hidden from the reset above.
                if (id == R.id.nav_communicate) {
                    menu.findItem(R.id.nav_send_feedback).setVisible(true).setChecked(true);
                    menu.findItem(R.id.nav_share).setVisible(true).setChecked(true);
                    menu.findItem(R.id.nav_rate).setVisible(true).setChecked(true);
                } else if (id == R.id.nav_info) {
                    menu.findItem(R.id.nav_privacy_policy).setVisible(true).setChecked(true);
                } else if (id == R.id.nav_suggested_apps) {
                    menu.findItem(R.id.nav_recommended_apps).setVisible(true).setChecked(true);
                    menu.findItem(R.id.nav_caa).setVisible(true).setChecked(true);
                    menu.findItem(R.id.nav_veldavia).setVisible(true).setChecked(true);
                    menu.findItem(R.id.nav_myapps).setVisible(true).setChecked(true);
                } else if (id == R.id.nav_help) {
                    menu.findItem(R.id.nav_tutorial).setVisible(true).setChecked(true);
                }

                selectedMenuId = id;
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Same pattern as elsewhere: the container stays hidden until onAdLoaded shows it, and onError
     * hides it again.
     */
    private void loadBannerAd() {
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        // The container starts hidden. onAdLoaded shows it, and onError hides it again.
        adContainer.setVisibility(View.GONE);
        // A fixed banner size of height 50 is added into the layout's adView container.
        bannerAd = new AdView(this, "MAIN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    /**
     * Each call builds a new InterstitialAd and replaces the field, so later show calls use the
     * latest one. Its listener does nothing, so showing the ad does not change navigation.
     */
    private void loadInterstitialAd() {
        // Create the interstitial at main activity.
        interstitialAd = new InterstitialAd(this, "MAIN_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous; isAdLoaded stays false until it finishes.
        interstitialAd.loadAd();
    }

    /**
     * Starts VideosActivity, passing the language and position extras under the keys "language"
     * and "position"; public so other code, such as the hosted fragment, can call it.
     */
    public void openVideos(String language, int position) {
        Intent intent = new Intent(MainActivity.this, VideosActivity.class);
        intent.putExtra("language", language);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * The ad is shown only if fully loaded, and the miss is only logged. Either way a new
     * interstitial is then created and loaded, so a later call can show a fresh ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

        // Create the interstitial.
        loadInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it and offers an interstitial; the activity
        // stays.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            showInterstitialAd();
        } else {
            // When there is no fragment or it reports not refreshable, RecommendedApps is opened
            // and then the default back handling finishes this activity; when the fragment is
            // refreshable, back does nothing here.
            if (mainFragment == null || !mainFragment.isRefreshable()) {
                startActivity(new Intent(this, RecommendedApps.class));
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadBannerAd, which looks up the adView container in it.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ADD BANNER Ad
        loadBannerAd();
        loadInterstitialAd();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's open and close state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the icon match the drawer's state at creation.
        toggle.syncState();

        // Stored in a field because the listener and the drawer callbacks below read its menu.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(navigationListener);

        // A new MainFragment is added unless one was restored with the saved state. onBackPressed
        // and the refresh menu item both use this reference.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The lookup comes first so a fragment restored from saved state is reused instead of
        // adding a second one.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, mainFragment).commit();
        }

        // Tapping the drawer header opens this app's own store page.
        navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);

        drawer.addDrawerListener(
            new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Closing the drawer sets selectedMenuId to 0, so on a normal open this call
                    // expands communicate instead of collapsing it.
                    selectMenuGroup(navigationView.getMenu().findItem(R.id.nav_communicate), navigationView.getMenu());
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Collapses all groups so each opening starts from the same state.
                    resetMenuState(navigationView.getMenu());
                }
            }
        );
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Both ads are destroyed before super.onDestroy; the null checks cover ads that were never
        // created.
        if(bannerAd!=null) {
            bannerAd.destroy();
        }
        if(interstitialAd!=null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The refresh item asks the fragment to reset its adapter; mainFragment is set in
        // onCreate.
        if (id == R.id.refresh_menu) {
            mainFragment.resetAdapter();
        }

        // true is returned for every item, so no item reaches the superclass handler.
        return true;
    }
}
