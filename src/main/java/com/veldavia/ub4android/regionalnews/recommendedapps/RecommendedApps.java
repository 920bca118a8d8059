/*
 * Shows the three fixed store addresses below as plain text rows and turns a tap into a view
 * intent for the address at the tapped position, so the system picks the app that opens it. Row
 * position and array index are the same number because the adapter is built straight from the
 * array.
 */
package com.veldavia.ub4android.regionalnews.recommendedapps;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the developers' store pages that the drawer names and opens the chosen one.
 */
public class RecommendedApps extends ListActivity {
    /**
     * Order matters: RecommendedAppsTest and MainActivityTest expect these exact strings at these
     * positions.
     */
    private static final String[] pages = {
            "https://play.google.com/store/apps/developer?id=Example_Studio",
            "https://play.google.com/store/apps/developer?id=Sample%20Studio%20(Demo%20Games)",
            "https://play.google.com/store/apps/developer?id=Demo%20%20Studio"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pages));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pages[position])));
    }
}
