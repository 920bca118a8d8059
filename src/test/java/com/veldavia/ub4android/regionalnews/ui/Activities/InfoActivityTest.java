/*
 * Walks the info screen once: a single policy tab with its page loaded in the WebView, then the
 * share and rate menu items, then back.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import com.veldavia.ub4android.regionalnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    @Test
    public void showsPolicySharesRatesAndLeaves() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TabLayout tabs = info.findViewById(R.id.sliding_tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Privacy Policy", tabs.getTabAt(0).getText().toString());
        WebView page = info.findViewById(R.id.webView);
        assertEquals("https://docs.example/privacy-policy", shadowOf(page).getLastLoadedUrl());

        String store = "https://play.google.com/store/apps/details?id=" + info.getPackageName();
        // Menu item id 1 shares. The started intent is a chooser, so the text to share sits in the
        // wrapped intent under EXTRA_INTENT.
        shadowOf(info).clickMenuItem(1);
        Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the app name, a blank line, then the store link built from the
        // package name.
        assertEquals(info.getString(R.string.app_name) + "\n\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));
        // Id 2 opens the same store link directly, as the intent's data.
        shadowOf(info).clickMenuItem(2);
        assertEquals(store, shadowOf(info).getNextStartedActivity().getDataString());

        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
