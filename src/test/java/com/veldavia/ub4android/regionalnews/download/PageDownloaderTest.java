/*
 * Checks two failure paths. The first is a sheet address on a path the server does not serve,
 * fetched both through NewsUtils.load and through a bare PageDownloader. The second is a response
 * whose status is error and which has no table. Neither may reach a listener, and the language
 * list must hold only the two entries asserted last.
 */
package com.veldavia.ub4android.regionalnews.download;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sheet.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class PageDownloaderTest {
    @Test
    public void failedDownloadOrPageWithoutTableCallsNoListener() throws Exception {
        List<Object> results = new ArrayList<>();
        JsonListener listener = results::add;
        SheetServer sheet = TestSupport.startSheet();
        // Replacing the /tq path with /missing keeps the server up but sends every request to a
        // path it does not serve.
        NewsUtils.sheetUrl = NewsUtils.sheetUrl.replace("/tq", "/missing");
        NewsUtils.load(RuntimeEnvironment.getApplication(), (channels, languages) -> results.add(languages));
        PageDownloader after = new PageDownloader(listener);
        after.execute(NewsUtils.sheetUrl);
        // This is the only wait, so the check on results below assumes NewsUtils.load has also
        // finished by the time this task does.
        TestSupport.await(() -> after.getStatus() == AsyncTask.Status.FINISHED);
        sheet.stop();

        // onPostExecute is called directly with a setResponse body whose status is error, so no
        // download is involved.
        new PageDownloader(listener).onPostExecute("google.visualization.Query.setResponse({\"status\":\"error\"});");
        assertEquals(0, results.size());
        assertEquals(Arrays.asList("All NEWS Channels", "Hindi"), NewsUtils.getLanguages());
    }
}
