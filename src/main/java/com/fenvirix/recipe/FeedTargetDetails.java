package com.fenvirix.recipe;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the extra target_url under a toolbar whose home arrow goes back.
 */
public class FeedTargetDetails extends RecipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        prepare(webView);
        webView.loadUrl(getIntent().getStringExtra("target_url"));
    }

    /**
     * Lets a subclass set up the WebView before the page loads.
     */
    protected void prepare(WebView webView) {
    }
}
