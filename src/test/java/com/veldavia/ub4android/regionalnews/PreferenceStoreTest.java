/*
 * Checks that PreferenceStore round-trips a list of strings, and that saving an empty list reads
 * back empty rather than keeping the old values. It also checks that a missing key gives an empty
 * list or an empty string, not null.
 */
package com.veldavia.ub4android.regionalnews;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    @Test
    public void storesListsOfStrings() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The comma in the second name would break a store that joined and split its lists on
        // commas.
        ArrayList<String> names = new ArrayList<>(Arrays.asList("DD NEWS", "News, 24"));
        store.putList("names", names);
        assertEquals(names, store.getList("names"));

        store.putList("names", new ArrayList<String>());
        assertEquals(new ArrayList<String>(), store.getList("names"));
        assertEquals(new ArrayList<String>(), store.getList("missing"));
        assertEquals("", store.get("missing"));
    }
}
