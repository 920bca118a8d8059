/*
 * Lists the news languages from NewsUtils in a vertical RecyclerView through RegionListAdapter,
 * and switches to OfflineActivity when there is no network. onViewCreated sets up the list, asks
 * NewsUtils.load for channels and languages, whose callback stores both and calls updateLanguages,
 * and then checks the connection.
 */
package com.veldavia.ub4android.regionalnews.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavia.ub4android.regionalnews.NewsChannel;
import com.veldavia.ub4android.regionalnews.NewsUtils;
import com.veldavia.ub4android.regionalnews.R;
import com.veldavia.ub4android.regionalnews.adapters.RegionListAdapter;
import com.veldavia.ub4android.regionalnews.ui.Activities.OfflineActivity;

import java.util.ArrayList;

public class MainFragment extends Fragment {
    public RecyclerView recyclerView;
    private TextView noDataText;
    private LinearLayoutManager verticalLayoutManager;
    private LinearLayoutManager horizontalLayoutManager;
    private ArrayList<NewsChannel> channels = new ArrayList<>();
    private ArrayList<String> languages = new ArrayList<>();

    /**
     * Always false.
     */
    public boolean isRefreshable() {
        return false;
    }

    private void updateLanguages() {
        // An existing RegionListAdapter is only told to redraw; otherwise one is built over the
        // languages field, which happens on the first load.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof RegionListAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            this.recyclerView.setAdapter(new RegionListAdapter(languages, getActivity()));
        }
        ArrayList<String> colors = ((RegionListAdapter) recyclerView.getAdapter()).getColors();
        colors.get(colors.size() - 3).replace("#", "");
        Log.d("MainFragement", "updateRecyclerViewWithLanguages: languages " + languages);
    }

    private void checkNetwork() {
        // Without a connection, switch to the offline screen
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // just like a network that is not connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (!isConnected) {
            this.startActivity(new Intent(getActivity(), OfflineActivity.class));
            // Finishing the host activity keeps the user from coming back to it with back.
            getActivity().finish();
        }
    }

    public void resetAdapter() {
        // Builds a new adapter over the current languages list, dropping the old adapter and its
        // state.
        this.recyclerView.setAdapter(new RegionListAdapter(this.languages, getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_chapters);
        this.noDataText = (TextView) view.findViewById(R.id.no_data_textview);

        this.verticalLayoutManager = new LinearLayoutManager(getActivity());
        this.horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // Only the vertical manager is attached here.
        this.recyclerView.setLayoutManager(this.verticalLayoutManager);
        this.recyclerView.setHasFixedSize(true);

        NewsUtils.load(getActivity(), new NewsUtils.LoadCallback() {
            @Override
            public void onLoaded(ArrayList<NewsChannel> channelArrayList, ArrayList<String> languages) {
                // Both fields are replaced with the callback's lists before updateLanguages runs.
                channels = channelArrayList;
                MainFragment.this.languages = languages;
                updateLanguages();
            }
        });

        // Runs after the load request is made, so a missing connection leaves the screen even
        // though loading was already started.
        checkNetwork();
    }
}
