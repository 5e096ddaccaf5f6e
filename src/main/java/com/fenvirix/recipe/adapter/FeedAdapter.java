/*
 * Binds feed items to rows that show source, title, description, relative time and an image, and
 * turns row taps into screen launches. Each bind copies the item's target url, id and content type
 * into its holder, so the click handlers act on whatever item the row currently shows. A tap logs
 * a view event and opens either a video screen or a detail screen, depending on the url. The share
 * button builds a message and hands it, with ratingHelper, to CommonUtils.shareToWhatsApp.
 */
package com.fenvirix.recipe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvirix.recipe.FeedTargetDetails;
import com.fenvirix.recipe.R;
import com.fenvirix.recipe.YoutubeActivity;
import com.fenvirix.recipe.models.FeedItem;
import com.fenvirix.recipe.utils.CommonUtils;
import com.fenvirix.recipe.utils.GlideUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.morsebyte.shailesh.twostagerating.f;

import java.util.ArrayList;

/**
 * Adapter to handle string,image,button display from data given..
 */

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, so addItems appends into the caller's list.
     */
    private ArrayList<FeedItem> items;
    private Context context;
    private FirebaseAnalytics analytics;
    private FeedClickListener activity;
    /**
     * Holds only the item from the latest bind; each row overwrites it, and the click handlers do
     * not read it.
     */
    private FeedItem currentItem;
    f ratingHelper;

    public FeedAdapter(Context context, ArrayList<FeedItem> items, FeedClickListener activity) {
        this.context = context;
        // Obtained once per adapter and shared by all rows.
        this.ratingHelper=f.a(context);
        this.items = items;
        analytics = FirebaseAnalytics.getInstance(context);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // Only type 0 exists, matching getItemViewType; any other value throws.
        switch (viewType) {

            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_item, parent, false);
                return new FeedViewHolder(v);

            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder builds no other holder kind, so this check passes for every row.
        if (holder instanceof FeedViewHolder) {

            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            currentItem = items.get(position);

            feedViewHolder.sourceView.setText(currentItem.getSourceName());

            feedViewHolder.titleView.setText(currentItem.getTitle());

            feedViewHolder.descriptionView.setText(currentItem.getDescription());

            // The click and share handlers read these holder fields. Every bind refreshes them, so
            // a recycled row never acts on its previous item.
            feedViewHolder.url = currentItem.getTargetUrl();

            feedViewHolder.itemId=currentItem.getId();

            feedViewHolder.contentType=currentItem.getContentType();

            feedViewHolder.sharedAtView.setText(currentItem.getTimeAgo());

            Log.d("DEBUG", "onBindViewHolder FeedImage = " + currentItem.getImage());
            // default_recipe shows while the image loads, covering the picture a recycled row last
            // held.
            GlideUtils.getRequestManager(context).load(currentItem.getImage()).placeholder(R.drawable.default_recipe).into(feedViewHolder.imageView);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the single row kind.
        return 0;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public void addItems(ArrayList<FeedItem> feedItems) {

        items.addAll(feedItems);

        // Redraws the whole list rather than only the appended range.
        notifyDataSetChanged();

    }

    public class FeedViewHolder extends RecyclerView.ViewHolder {

        private TextView sourceView, sharedAtView, titleView, descriptionView;
        private ImageView imageView;
        private ImageButton whatsappButton;
        private String url, shareUrl;
        /**
         * These defaults hold only until the first bind.
         */
        private Integer itemId=0;
        private String contentType="article";


        public FeedViewHolder(View itemView) {
            super(itemView);
            sourceView = (TextView) itemView.findViewById(R.id.source);
            sharedAtView = (TextView) itemView.findViewById(R.id.shared_at);
            imageView = (ImageView) itemView.findViewById(R.id.feed_image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            whatsappButton = (ImageButton) itemView.findViewById(R.id.whatsapp_share);
            url = "";
            shareUrl = "";

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    Log.d("Click","Feed clicked");

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId.toString());
                    // The name comes from the row's title text, so the logged name is what the row
                    // displays.
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, titleView.getText().toString());
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
                    analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

                    // A url containing "youtube" opens YoutubeActivity with "?autoplay=1"
                    // appended, e.g. ".../embed/abc" becomes ".../embed/abc?autoplay=1". Any other
                    // url, including the initial empty one, opens FeedTargetDetails with the
                    // title, id and content type.
                    if (!url.contains("youtube")) {
                        intent = new Intent(context, FeedTargetDetails.class);
                        intent.putExtra("target_url", url);
                        intent.putExtra("share_url", shareUrl);
                        intent.putExtra("feed_title",titleView.getText().toString().trim());
                        intent.putExtra("feed_item_id",itemId);
                        intent.putExtra("feed_content_type",contentType);

                    } else {
                        intent = new Intent(context, YoutubeActivity.class);
                        intent.putExtra("target_url", url + "?autoplay=1");
                    }
                    context.startActivity(intent);
                    // Runs on every row tap, after the new screen has been started.
                    ratingHelper.d();
                }
            });

            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message is the trimmed title in quotes, a separator line, a fixed line
                    // of text and the referral_link string.
                    String shareMessage = "\"" + titleView.getText().toString().trim()
                            + "\"\n- -\n"
                            + "Get recipes of delicious dishes on the go! \n"+ context.getString(R.string.referral_link);
                    Log.d("sharemsg",shareMessage);
                  // Passes the holder's id, title view and content type, so the share is tied to
                  // the row's current item.
                  CommonUtils.shareToWhatsApp(context,analytics,ratingHelper,itemId,titleView,contentType,shareMessage);
                }
            });

        }


    }

    /**
     * Declares no methods; the constructor only stores the instance.
     */
    public interface FeedClickListener {
    }
}
