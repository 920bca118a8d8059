/*
 * Shows one web page, given as a URL when the fragment is made, in a WebView with zoom, a progress
 * bar during loads and clicked links and long presses blocked. newInstance stores the URL in the
 * arguments, onCreate reads it back, and onViewCreated configures the WebView, loads the page and
 * then calls setDesktopMode, which resets the user agent and loads the page again.
 */
package com.veldavia.ub4android.regionalnews.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.veldavia.ub4android.regionalnews.R;

public class InfoFragment extends Fragment {
    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Fragments must be made here; onCreate reads the URL back from these arguments and fails on a
     * fragment created without them.
     */
    public static InfoFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL_BUNDLE_KEY", url);
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.url = getArguments().getString("URL_BUNDLE_KEY");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webView = (WebView) view.findViewById(R.id.webView);
        // Loaded before the settings below are applied; setDesktopMode then reloads and loads the
        // URL again once they are final.
        this.webView.loadUrl(this.url);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.GONE);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY );
        this.webView.setScrollbarFadingEnabled(false);
        // Runs after the settings above, so with false it turns wide viewport and overview mode
        // back off, overriding the earlier setLoadWithOverviewMode(true).
        setDesktopMode(this.webView, false );
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Keeps the user on the loaded page
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following clicked links.
                return true;
            }
        });

        // Consuming long clicks blocks text selection and the context menu on the page.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        this.webView.setLongClickable(false);
        this.webView.setHapticFeedbackEnabled(false);
    }

    /**
     * Enabled, the first parenthesized part of the user agent becomes "(X11; Linux x86_64)", e.g.
     * "Mozilla/5.0 (Linux; Android 9) AppleWebKit" turns into "Mozilla/5.0 (X11; Linux x86_64)
     * AppleWebKit"; with no parentheses substring throws and the agent stays unchanged. Disabled
     * passes null, which WebSettings treats as the system default agent.
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            newUserAgent = null;
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.reload();
        // Loads the fragment's url field again 500 ms after the reload, on the fragment's own
        // webView rather than the parameter.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InfoFragment.this.webView.loadUrl(url);
            }
        }, 500);
    }
}
