/*
 * Builds its screen in code from one TextView holding the no-connection string, set as the whole
 * content view with no layout file, so the text is the content frame's only child.
 */
package com.veldavia.ub4android.regionalnews.ui.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veldavia.ub4android.regionalnews.R;

/**
 * Shown instead of the main screen when there is no connection.
 */
public class OfflineActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.no_connection);
        setContentView(text);
    }
}
