/*
 * Builds the channel and language lists from four built-in Hindi channels, then from a cached
 * spreadsheet response, then from a fresh download of sheetUrl. Cached and downloaded JSON both
 * pass through processJson, which marks favorites, lists them first, rebuilds languages, caches
 * the JSON and calls the LoadCallback. Both lists are static and the getters return those same
 * objects, so a held reference sees each reload.
 */
package com.veldavia.ub4android.regionalnews;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.veldavia.ub4android.regionalnews.download.JsonListener;
import com.veldavia.ub4android.regionalnews.download.PageDownloader;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsUtils {


    /**
     * Shared by every call and handed as-is to getChannels callers and callbacks; load and
     * processJson clear and refill it in place.
     */
    private static ArrayList<NewsChannel> channels = new ArrayList<>();
    /**
     * Created in loadWithProgress; downloadData's result handler hides it, so downloadData needs
     * that call to have run first.
     */
    private static ProgressDialog progressDialog;
    /**
     * After load or a successful processJson, holds "All NEWS Channels" first, then each language
     * once.
     */
    private static ArrayList<String> languages = new ArrayList<>();
    /**
     * The published sheet's query service; downloadData reads it.
     */
    public static String sheetUrl = "https://spreadsheets.google.com/tq?key=YOUR_SPREADSHEET_KEY&gid=157344258";

    /**
     * Eighteen hex colour strings; palette below holds the same values in the same order.
     */
    public static final ArrayList<String> colors = new ArrayList<>(Arrays.asList("#f44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#827717", "#F57F17", "#FF6F00", "#FF9800", "#FF5722", "#795548", "#607D8B"));
    public static final ArrayList<String> palette = new ArrayList<>(Arrays.asList("#f44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688","#4CAF50", "#8BC34A", "#827717", "#F57F17", "#FF6F00", "#FF9800", "#FF5722", "#795548", "#607D8B"));


    public static ArrayList<NewsChannel> getChannels() {
        return channels;
    }

    /**
     * Never returns an empty list: with nothing stored, getList yields an empty list and the
     * placeholder "dummy" is added.
     */
    public static ArrayList<String> getFavorites(Context context) {

        ArrayList<String> arrayList = new PreferenceStore(context).getList("fav_array_list");
        if (arrayList == null) arrayList = new ArrayList<>();
        if(arrayList.isEmpty()) arrayList.add("dummy");
        return arrayList;
    }

    /**
     * The callback fires only if cached or downloaded data yields at least one channel; the
     * built-in defaults alone reach callers through getChannels.
     */
    public static void load(final Context context, final LoadCallback callback) {

        channels.clear();
        languages.clear();
        channels.add(new NewsChannel("DD NEWS", "rrKuKYF50Vc", "Hindi"));
        channels.add(new NewsChannel("News18 India", "gFMaxP6cHh8", "Hindi"));
        channels.add(new NewsChannel("Aajtak", "zhBl5DiJmLg", "Hindi"));
        channels.add(new NewsChannel("ETV Bihar Jharkhand", "qn5I72rCz2s", "Hindi"));
        languages.add("All NEWS Channels");
        languages.add("Hindi");
        for(NewsChannel channel : channels){
            channel.selected = getFavorites(context).contains(channel.name);
        }

        String downloadedData = loadDownloadedData(context);
        // The store returns an empty string for a missing key, so a first run skips straight to
        // the download.
        if(!(downloadedData == null || downloadedData.isEmpty())){
            try {
                JSONObject jsonObject = new JSONObject(downloadedData);
                processJson(context, jsonObject, callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(isUpdateEnabled(context)) loadWithProgress(context, callback);
    }

    public static void saveDownloadedData(Context context , String downloadedData){
        PreferenceStore store = new PreferenceStore(context);
        store.put("downloaded_data", downloadedData);
    }

    /**
     * Adds the placeholder to the caller's own list when it is empty, so the stored list is never
     * empty.
     */
    public static void saveFavorites(Context context, ArrayList<String> selectedChannels){
        PreferenceStore store = new PreferenceStore(context);
        if(selectedChannels.isEmpty()) selectedChannels.add("dummy");
        store.putList("fav_array_list", selectedChannels);
    }

    public static String loadDownloadedData(Context context){
        PreferenceStore store = new PreferenceStore(context);
        return store.get("downloaded_data");
    }

    public static ArrayList<String> getLanguages(){
        return languages;
    }

    public static void downloadData(final Context context, final LoadCallback callback) {
        Log.d("Utils", "downloadDynamicData: ");
        PageDownloader page = new PageDownloader(new JsonListener() {
            @Override
            public void onResult(JSONObject result) {
                progressDialog.hide();
                processJson(context, result, callback);
            }

        });
        page.execute(sheetUrl);

    }

    public interface LoadCallback {
        void onLoaded(ArrayList<NewsChannel> channels, ArrayList<String> languages);
    }

    /**
     * Reads rows[i].c[k].v with k = 1, 2, 3 for name, video id and language; row 0 is skipped and
     * column 0 is ignored. A missing key throws JSONException, caught below, which drops the whole
     * response, rows already read included, and leaves the lists unchanged.
     */
    private static void processJson(Context context, JSONObject object, LoadCallback callback) {
        Log.d("Utils", "processJsonForRecApps: object " + object);
        try {
            JSONArray rows = object.getJSONArray("rows");
            ArrayList<NewsChannel> others = new ArrayList<>();
            ArrayList<NewsChannel> favorites = new ArrayList<>();
            for (int i = 1; i < rows.length(); i++) {
                JSONArray columns = rows.getJSONObject(i).getJSONArray("c");
                String name = columns.getJSONObject(1).getString("v");
                String videoId = columns.getJSONObject(2).getString("v");
                String language = columns.getJSONObject(3).getString("v");

                if (name == null || videoId == null) {
                    Log.d("Utils", "processJson: something went wrong");
                } else {
                    NewsChannel channel = new NewsChannel(name, videoId, language);
                    if (channel != null) {
                        channel.selected = getFavorites(context).contains(channel.name);
                        if (channel.selected) favorites.add(channel);
                        else others.add(channel);
                    }
                }
            }

            // Favorite and other rows both count. If no row gives a channel, the lists, cache and
            // callback stay untouched.
            if(!others.isEmpty() || !favorites.isEmpty()){
                // favorites are listed first
                channels.clear();
                // Example: rows A (not a favorite) then B (a favorite) become [B, A].
                channels.addAll(favorites);
                channels.addAll(others);
                languages.clear();
                languages.add("All NEWS Channels");
                // Keeps first-appearance order: languages Hindi, Tamil, Hindi give [All NEWS
                // Channels, Hindi, Tamil].
                for(NewsChannel channel : channels){
                    if(!languages.contains(channel.language)) languages.add(channel.language);
                }
                // The whole response object is cached, so the next load replays it through this
                // same method.
                saveDownloadedData(context, object.toString());
                if (callback != null) {
                    callback.onLoaded(channels, languages);
                }
            }

            Log.d("Utils", "processJsonForRecApps: others.size() " + others.size());
            Log.d("Utils", "processJsonForRecApps: dataArrayList.size() " + channels.size());
            Log.d("Utils", "processJsonForRecApps: languages.size() " + languages.size());
            Log.d("Utils", "processJsonForRecApps: languages " + languages);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from load, where channels already holds at least four entries, so the dialog is
     * created but not shown.
     */
    private static void loadWithProgress(Context context, final LoadCallback callback) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Updating Live channels");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        if(channels.isEmpty()) progressDialog.show();

        downloadData(context, callback);
    }

    /**
     * Returns true for any context, so load always starts a download.
     */
    private static boolean isUpdateEnabled(Context context) {
        return true;
    }
}
