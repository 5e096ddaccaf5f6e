/*
 * Shows a paged list of topics fetched from a remote service and passes taps to the host activity.
 * The first page is requested once the view exists. After that, scrolling near the end requests
 * the next page number, gated by canLoadMore and nextUrl, and each success appends to an adapter
 * kept across view rebuilds. page, canLoadMore and nextUrl are shared between the scroll listener
 * and a single reused callback, which restores them on failure. onAttach requires the host to
 * implement OnTopicsCatalogFragListener.
 */
package com.fenvirix.recipe;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvirix.recipe.adapter.TopicsAdapter;
import com.fenvirix.recipe.models.TopicsResponse;
import com.fenvirix.recipe.retrofit.ProgressCallback;
import com.fenvirix.recipe.retrofit.RequestInterface;
import com.fenvirix.recipe.retrofit.ResponseListener;
import com.fenvirix.recipe.utils.CommonUtils;
import com.fenvirix.recipe.utils.Constants;
import com.fenvirix.recipe.utils.DebugLog;
import com.fenvirix.recipe.utils.GridSpacingDecoration;
import com.fenvirix.recipe.utils.RecyclerTouchListener;
import com.fenvirix.recipe.utils.ServiceFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TopicsCatalogFragment extends Fragment {

    private OnTopicsCatalogFragListener listener;
    private FirebaseAnalytics analytics;
    private TopicsAdapter adapter;
    /**
     * Starts at 1 and is not changed in this class, so onCreateView takes the linear branch; a
     * value above 1 would switch to a spaced grid.
     */
    private int spanCount = 1;
    /**
     * One-based number of the most recent request, also sent with the success analytics event.
     */
    private int page = 1;
    private ProgressBar progressBar;
    /**
     * Paging gate: false until a page succeeds, and cleared when the next request starts, so one
     * scroll burst sends a single request. A failed request sets it back.
     */
    private boolean canLoadMore = false;
    /**
     * Set from each non-empty response; a null or empty value stops further paging. It is only
     * checked here, since each request is built from page.
     */
    private String nextUrl;
    /**
     * Created on the first loadPage call and reused for every later page, like callback.
     */
    private RequestInterface api;
    private ResponseListener<TopicsResponse> callback;

    public TopicsCatalogFragment() {
    }


    /**
     * Takes no arguments; all state starts from the field defaults.
     */
    public static TopicsCatalogFragment newInstance() {
        TopicsCatalogFragment fragment = new TopicsCatalogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics_catalog, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.loader);

        recyclerView.setHasFixedSize(true);

        if (spanCount <= 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
            recyclerView.addItemDecoration(new GridSpacingDecoration(recyclerView.getContext(), R.dimen.item_offset));
            recyclerView.setLayoutManager(layoutManager);
        }

        // Kept when the view is rebuilt on return from the back stack, with the pages it holds.
        if (adapter == null)
            adapter = new TopicsAdapter(getActivity(), new ArrayList<TopicsResponse.Topic>());

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // NO_POSITION is skipped so no invalid index reaches the listener.
                if (position != RecyclerView.NO_POSITION)
                    listener.onTopicSelected(adapter.getTopics(), position);
            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast works in either branch because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // With 20 items and item 16 the last visible, 20 <= 16 + 4, so the next page
                // loads; with item 15 last visible, 20 > 19 and nothing is sent.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // load the next page when close to the end of the list
                if (canLoadMore && !TextUtils.isEmpty(nextUrl) && totalItemCount <= (lastVisibleItem + 4)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Cleared before the request so later scroll events can't start another; the
                    // callback sets it back. page is incremented first, so the field holds the
                    // page being fetched.
                    canLoadMore = false;
                    loadPage(++page);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested once the view exists, so progressBar and adapter are set
        // when the callback runs. A view rebuilt over loaded pages requests nothing.
        if (adapter.getItemCount() == 0)
            loadPage(page);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than at the first tap.
        if (context instanceof OnTopicsCatalogFragListener) {
            listener = (OnTopicsCatalogFragListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTopicsCatalogFragListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity.
        listener = null;
    }

    /**
     * Requests the given page; results come back through callback, which touches progressBar and
     * adapter, so this must run only after onCreateView has set them.
     */
    private void loadPage(int page) {

        if (callback == null) {
            callback = new ResponseListener<TopicsResponse>() {
                @Override
                public void onFailure(RetrofitError error) {
                    // The failed page is requested again on the next scroll near the end.
                    canLoadMore = true;
                    // Undoes the increment made by the scroll listener, e.g. a failed fetch of
                    // page 3 leaves page at 2, so the next scroll asks for 3 again; page 1 is
                    // never lowered.
                    if (TopicsCatalogFragment.this.page > 1)
                        TopicsCatalogFragment.this.page--;
                    progressBar.setVisibility(View.GONE);
                    CommonUtils.showErrorToast(getClass().getSimpleName(), error, Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(TopicsResponse topicsResponse, Response response) {
                    canLoadMore = true;
                    progressBar.setVisibility(View.GONE);

                    // An empty or missing result list adds nothing and leaves nextUrl as it was,
                    // although canLoadMore has already been set back to true.
                    if (topicsResponse == null || topicsResponse.getResults() == null || topicsResponse.getResults().isEmpty())
                        return;

                    nextUrl = topicsResponse.getNext();
                    // Appends after the pages already held, then the adapter redraws every row.
                    adapter.addTopics((ArrayList<TopicsResponse.Topic>) topicsResponse.getResults());
                    DebugLog.debug("onsuccess topics updated");

                    Bundle params = new Bundle();
                    params.putInt("page", TopicsCatalogFragment.this.page);
                    analytics.logEvent("new_topics_loaded", params);
                }
            };
        }

        if (api == null)
            api = ServiceFactory.createService(RequestInterface.class, "http://203.0.113.10:8000/");
        // The one callback instance serves every page request.
        api.getTopics(page, new ProgressCallback<>(getActivity(), callback, true, true, null, "Loading...", Constants.RequestType.GET));
    }

    /**
     * Implemented by the host activity; data is the adapter's own list and position is an index
     * into it.
     */
    public interface OnTopicsCatalogFragListener {
        public void onTopicSelected(List<TopicsResponse.Topic> data, int position);
    }


}
