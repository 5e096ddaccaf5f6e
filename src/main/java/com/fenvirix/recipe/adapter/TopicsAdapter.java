/*
 * Lists topics as rows with a name and an optional image, using one holder type for every row. The
 * list given to the constructor is kept and grown in place by addTopics. getTopics hands out that
 * same list, so callers index the data the rows show.
 */
package com.fenvirix.recipe.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvirix.recipe.R;
import com.fenvirix.recipe.models.TopicsResponse;
import com.fenvirix.recipe.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows topics with their name and image
 */
public class TopicsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TopicsResponse.Topic> topics;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // The cast holds because createTopicViewHolder is the only source of holders.
         bindTopic((TopicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTopicViewHolder(parent, viewType);
    }

    public TopicsAdapter(Context context, ArrayList<TopicsResponse.Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * viewType is ignored, and every row inflates topic_item.
     */
    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topic_item, parent, false);
            return new TopicViewHolder(itemView);
    }

    public void bindTopic(TopicViewHolder holder, int position) {

        TopicsResponse.Topic topic = topics.get(position);
        holder.nameView.setText(topic.getName());
        // An image loads only when the image string is non-empty; it is parsed as a Uri first.
        if (!TextUtils.isEmpty(topic.getImage()))
            GlideUtils.getRequestManager(context).load(Uri.parse(topic.getImage())).into(holder.imageView);


    }

    @Override
    public int getItemCount() {
            // A null list counts as zero rows.
            return topics == null ? 0 : topics.size();
    }

    public void addTopics(ArrayList<TopicsResponse.Topic> topics) {

        this.topics.addAll(topics);
        // Appends at the end, then redraws all rows.
        notifyDataSetChanged();
    }

    public List<TopicsResponse.Topic> getTopics() {
        return topics;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            imageView = (ImageView) itemView.findViewById(R.id.topic_image);
        }
    }
}
