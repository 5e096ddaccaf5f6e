package com.fenvirix.recipe;

import android.webkit.WebView;

/**
 * Plays the video page of the extra target_url, which needs JavaScript.
 */
public class YoutubeActivity extends FeedTargetDetails {

    @Override
    protected void prepare(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
