/*
 * Launcher screen that shows the topic catalog and replaces it with a topic's feed when one is
 * picked. It implements FeedAdapter.FeedClickListener, which is what lets FeedFragment's cast of
 * its host succeed.
 */
package com.fenvirix.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fenvirix.recipe.adapter.FeedAdapter;
import com.fenvirix.recipe.models.TopicsResponse;
import com.fenvirix.recipe.services.LocationService;

import java.util.List;

/**
 * The launcher: shows the topics, then the feed of the topic the user picks.
 */
public class HomeActivity extends RecipeActivity implements TopicsCatalogFragment.OnTopicsCatalogFragListener,
        FeedAdapter.FeedClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        // Only on first creation; after a re-creation the fragment manager restores the fragment
        // that was shown.
        if (savedInstanceState == null)
            showFragment(TopicsCatalogFragment.newInstance());
        // Runs on every onCreate, re-creations included.
        startService(new Intent(this, LocationService.class));
        launchRating();
    }

    @Override
    public void onTopicSelected(List<TopicsResponse.Topic> data, int position) {
        // The feed is keyed by the picked topic's id, not by its position in the list.
        showFragment(FeedFragment.newInstance(data.get(position).getId()));
    }
}
