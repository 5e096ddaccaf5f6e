/*
 * One page of feed items as Gson reads it: the "results" list and the "next" value, added to the
 * status flag inherited from GeneralResponseModel.
 */
package com.fenvirix.recipe.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class FeedItemModel extends GeneralResponseModel {

    @SerializedName("results")
    private ArrayList<FeedItem> results;
    @SerializedName("next")
    private String next;

    public ArrayList<FeedItem> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("FeedItemModel{");
        // Arrays.asList wraps the whole list as a single element, so the items print inside an
        // extra pair of brackets.
        sb.append("feedItems=").append(results == null ? "null" : Arrays.asList(results).toString());
        sb.append('}');
        return sb.toString();
    }
}
