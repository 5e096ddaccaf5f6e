/*
 * Hosts the app's fragments and its toolbar. onCreate sets up analytics, the support fragment
 * manager and ratingHelper, and the other methods use them. showFragment swaps fragments in the
 * container and records each swap on the back stack, and the toolbar's home button pops that stack
 * through onBackPressed.
 */
package com.fenvirix.recipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.morsebyte.shailesh.twostagerating.b;
import com.morsebyte.shailesh.twostagerating.f;

public class RecipeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    public FirebaseAnalytics analytics;
    private FragmentManager fragmentManager;
    public f ratingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        ratingHelper = f.a(this);
    }

    public void setToolbar(Toolbar tool) {
        this.toolbar = tool;
        setSupportActionBar(toolbar);//must set as support action bar..
        // getSupportActionBar returns the toolbar only because setSupportActionBar has just run,
        // so these two lines must stay in this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item steps back one screen, and the item is still handed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void launchRating() {
        ratingHelper.a(true);

        ratingHelper.a();

        ratingHelper.a(new b() {
            @Override
            public void a(String text) {
            }
        });

    }

    public void showFragment(Fragment fragment)
    {
        // The tag and back-stack name are the class's simple name plus the current back-stack
        // size, e.g. TopicsCatalogFragment pushed at count 2 gets "TopicsCatalogFragment2", so
        // repeated pushes of one class stay distinct.
        int count=fragmentManager.getBackStackEntryCount();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment,fragment.getClass().getSimpleName()+String.valueOf(count))
                .addToBackStack(fragment.getClass().getSimpleName()+String.valueOf(count))
                .commit();

        // Runs the commit at once, so the new fragment is attached by the time showFragment
        // returns.
        fragmentManager.executePendingTransactions();
    }

}
