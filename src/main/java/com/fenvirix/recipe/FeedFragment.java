/*
 * Shows one topic's items in a list and fetches them one page at a time over Retrofit.
 * onViewCreated requests the current page, and the scroll listener asks for the next page once the
 * last visible row is within four rows of the end. It only does so while canLoadMore is true and a
 * next value has been recorded. One shared ResponseListener restores that state for each answer:
 * success appends the results and stores the next value, and failure rolls page back so the same
 * number is asked for again.
 */
package com.fenvirix.recipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvirix.recipe.adapter.FeedAdapter;
import com.fenvirix.recipe.models.FeedItem;
import com.fenvirix.recipe.models.FeedItemModel;
import com.fenvirix.recipe.retrofit.ProgressCallback;
import com.fenvirix.recipe.retrofit.RequestInterface;
import com.fenvirix.recipe.retrofit.ResponseListener;
import com.fenvirix.recipe.utils.CommonUtils;
import com.fenvirix.recipe.utils.Constants;
import com.fenvirix.recipe.utils.ServiceFactory;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists one topic's recipe items page by page, paged like TopicsCatalogFragment. The host activity
 * must implement FeedAdapter.FeedClickListener.
 */
public class FeedFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the topic id under; loadPage reads it back from
     * getArguments on every request.
     */
    private static final String ARG_TOPIC_ID = "topic_id";

    private FeedAdapter adapter;
    /**
     * Number of the page last requested. It starts at 1, rises before each scroll-triggered
     * request and drops again on failure, but never below 1.
     */
    private int page = 1;
    private ProgressBar progressBar;
    /**
     * False until the first answer arrives and while a scroll-triggered request runs; either
     * callback sets it back to true.
     */
    private boolean canLoadMore = false;
    /**
     * Only checked for emptiness; the request itself is built from page and the topic id, not from
     * this value.
     */
    private String nextUrl;
    /**
     * Both are created on the first loadPage and reused for every later page, so the callbacks
     * always update this fragment's fields.
     */
    private RequestInterface api;
    private ResponseListener<FeedItemModel> callback;

    /**
     * The topic id travels in the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static FeedFragment newInstance(int topicId) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TOPIC_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics_catalog, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.loader);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The cast throws ClassCastException when the host activity does not implement
        // FeedClickListener.
        adapter = new FeedAdapter(getActivity(), new ArrayList<FeedItem>(), (FeedAdapter.FeedClickListener) getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 items and last visible position 16, 20 <= 16 + 4 holds and the
                // next page is requested; at position 15 it does not.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // load the next page when close to the end of the list
                if (canLoadMore && !TextUtils.isEmpty(nextUrl)
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 4) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Cleared before the request so the many onScrolled calls of one fling cannot
                    // start the same page twice.
                    canLoadMore = false;
                    // The pre-increment moves the field to the new page number, and that number is
                    // passed on.
                    loadPage(++page);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests whatever page number the field holds, which is 1 when the fragment is first
        // created.
        loadPage(page);
    }

    /**
     * The parameter shadows the field, so the callbacks reach the field through
     * FeedFragment.this.page.
     */
    private void loadPage(int page) {
        if (callback == null) {
            callback = new ResponseListener<FeedItemModel>() {
                @Override
                public void onFailure(RetrofitError error) {
                    // The failed page is requested again on the next scroll near the end.
                    canLoadMore = true;
                    // Undoes the scroll listener's pre-increment. A failed page 2 sets page back
                    // to 1, so the next trigger's ++page asks for 2 again; a failed page 1 leaves
                    // it at 1.
                    if (FeedFragment.this.page > 1)
                        FeedFragment.this.page--;
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.showErrorToast(getClass().getSimpleName(), error, Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(FeedItemModel model, Response response) {
                    canLoadMore = true;
                    progressBar.setVisibility(View.GONE);
                    // An empty or missing page stops here once the spinner is hidden, so nextUrl
                    // and the adapter keep their old contents.
                    if (model == null || model.getResults() == null || model.getResults().isEmpty())
                        return;
                    // A null next counts as empty for TextUtils.isEmpty, which ends further
                    // scroll-triggered requests.
                    nextUrl = model.getNext();
                    adapter.addItems(model.getResults());
                }
            };
        }
        // ServiceFactory replaces this base URL with the recipe.api.url system property when that
        // property is set.
        if (api == null)
            api = ServiceFactory.createService(RequestInterface.class, "http://203.0.113.10:8000/");
        // Every request gets a new ProgressCallback wrapped around the same listener.
        api.getItems(getArguments().getInt(ARG_TOPIC_ID), page,
                new ProgressCallback<>(getActivity(), callback, true, true, null, "Loading...", Constants.RequestType.GET));
    }
}
