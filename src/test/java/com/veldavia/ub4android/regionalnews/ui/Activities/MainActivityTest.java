package com.veldavia.ub4android.regionalnews.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sheet.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SheetServer sheet;

    @Before
    public void startSheet() throws Exception {
        sheet = TestSupport.startSheet();
    }

    @After
    public void stopSheet() {
        sheet.stop();
    }

    private MainActivity start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private List<String> languages(MainActivity main) {
        return TestSupport.shownNames((RecyclerView) main.findViewById(R.id.recycler_chapters), R.id.tv_name);
    }

    @Test
    public void listsLanguagesFavouritesFirstThenFromCache() throws Exception {
        NewsUtils.saveFavorites(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("Kolkata Barta")));
        MainActivity main = start();
        TestSupport.await(() -> NewsUtils.getLanguages().size() > 2);
        List<String> expected = Arrays.asList("All NEWS Channels", "Bengali", "Hindi", "Tamil");
        assertEquals(expected, languages(main));

        sheet.stop();
        assertEquals(expected, languages(start()));
    }
}
