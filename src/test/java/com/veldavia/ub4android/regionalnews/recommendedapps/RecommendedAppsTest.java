/*
 * Opens the list screen and checks that it holds one row per address. It then taps row 1 and
 * expects the started intent's data to be the second address, unchanged by parsing.
 */
package com.veldavia.ub4android.regionalnews.recommendedapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {
    @Test
    public void opensTheChosenStorePage() {
        RecommendedApps apps = Robolectric.buildActivity(RecommendedApps.class).setup().get();
        assertEquals(3, apps.getListAdapter().getCount());
        // performItemClick reaches onListItemClick with position 1.
        shadowOf(apps.getListView()).performItemClick(1);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Studio%20(Demo%20Games)",
                shadowOf(apps).getNextStartedActivity().getDataString());
    }
}
