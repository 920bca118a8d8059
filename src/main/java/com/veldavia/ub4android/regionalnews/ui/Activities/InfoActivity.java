/*
 * Shows a tabbed screen of documents, one InfoFragment per URL, with a banner ad at the bottom and
 * an interstitial ad on leaving. onCreate sets the layout, starts both ad loads, then connects a
 * ViewPager, fed by InfoPagerAdapter, to a TabLayout. Pressing back goes through
 * showInterstitialAndFinish, which either shows the loaded interstitial and finishes when it is
 * dismissed, or finishes at once. The options menu adds share and rate items whose ids 1 and 2 are
 * matched in onOptionsItemSelected, and onDestroy releases both ads.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.veldavia.ub4android.regionalnews.ui.fragments.InfoFragment;

public class InfoActivity extends AppCompatActivity {

    // Documents shown as tabs, with their titles
    private static final String privacyUrl = "https://docs.example/privacy-policy";

    /**
     * urls and titles are parallel arrays indexed by tab position: getCount uses urls.length and
     * getPageTitle reads titles at the same index, so both must keep the same length and order;
     * with one entry there is a single tab at position 0.
     */
    private static final String[] urls = {privacyUrl};
    private static final String[] titles = {"Privacy Policy"};

    /**
     * Kept as a field so onDestroy can destroy the banner.
     */
    AdView bannerAd;
    RelativeLayout adContainer;
    /**
     * Assigned in onCreate through loadInterstitialAd, read when back is pressed and destroyed in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;

    private void loadBannerAd() {
        // Needs setContentView to have run first, because the container comes from the inflated
        // layout.
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        // The container starts hidden. The listener below shows it in onAdLoaded and hides it
        // again in onError.
        adContainer.setVisibility(View.GONE);
        // A fixed banner size of height 50 is used, so the container only has to show or hide it.
        bannerAd = new AdView(this, "INFO_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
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

    private void loadInterstitialAd() {
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this, "INFO_INTERSTITIAL_PLACEMENT_ID");
        // Only dismissal does anything: finishing here completes the back navigation that started
        // the interstitial, so the user leaves after closing the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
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
        // Loading starts when the activity is created, so the ad has time to arrive before back is
        // pressed; until it arrives isAdLoaded returns false.
        interstitialAd.loadAd();
    }

    /**
     * Every path ends the activity: with a loaded ad, show() runs and finish comes later from
     * onInterstitialDismissed; if loading is still going or failed, finish runs immediately.
     */
    private void showInterstitialAndFinish() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            finish();
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen depends on
        // showInterstitialAndFinish.
        showInterstitialAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Both ads start loading before the pager is built, so their requests run while the first
        // tab is created.
        loadBannerAd();
        loadInterstitialAd();

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new InfoPagerAdapter(getSupportFragmentManager(), this));

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // setupWithViewPager creates one tab per adapter page, titled with getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Pre-increment gives share order 1 and rate order 2, so share is listed first.
        int order = 0;

        // Item ids 1 and 2 are the values the switch in onOptionsItemSelected tests; changing one
        // means changing both.
        menu.add(0, 1, ++order, "Share this app").setIcon(R.drawable.ic_menu_share_white)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, ++order, "Rate this app").setIcon(R.drawable.rate_white)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(interstitialAd!=null) {
            interstitialAd.destroy();
        }
        if(bannerAd!=null) {
            bannerAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // Ids 1 and 2 are the items added in onCreateOptionsMenu; every other id falls through to
        // the default handling.
        switch(item.getItemId()) {
            case 1:
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.putExtra(android.content.Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                // The shared text is the app name, a blank line, then the store page address built
                // from this app's package name.
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(Intent.createChooser(sendIntent, "Share app using"));
                ret = true;
                break;
            case 2:
                // Opens the store page for this package through any app that handles ACTION_VIEW
                // for that address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public class InfoPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public InfoPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment yet for a page, with
            // position between 0 and getCount() minus 1.
            return InfoFragment.newInstance(urls[position]);
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
