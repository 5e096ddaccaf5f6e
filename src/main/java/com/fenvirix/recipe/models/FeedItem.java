/*
 * Holds one feed article as Gson reads it from JSON, and turns its created_at date into a relative
 * label such as "3 days ago". getTimeAgo parses the date, subtracts it from the current time in
 * seconds and picks the unit by range. getContentType always reports "article".
 */
package com.fenvirix.recipe.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedItem implements Serializable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("source_name")
    private String sourceName;
    @SerializedName("target_url")
    private String targetUrl;
    @SerializedName("created_at")
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTimeAgo() {

        String strTimeAgo = "";

        try {
                // Only a yyyy-MM-dd date is read, in the default time zone, so the age counts from
                // midnight of that day and any trailing text is ignored.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                Date date = formatter.parse(createdAt);

                Date unixTimeNow = new Date();
                // Elapsed seconds; a future date gives a negative value, which the first branch
                // labels "few seconds ago".
                long unixTime = (unixTimeNow.getTime() - date.getTime()) / 1000;

                if (unixTime < 60) {
                    strTimeAgo = "few seconds ago";
                } else if (unixTime > 60 && unixTime < 3600) {
                    Long timeAgo = unixTime / 60;
                    strTimeAgo = timeAgo.toString() + " min ago";
                } else if (unixTime > 3600 && unixTime < 86400) {
                    Long timeAgo = unixTime / 3600;
                    // Example: 7200 seconds gives 7200 / 3600 = 2, so the label reads "2 hours
                    // ago".
                    strTimeAgo = timeAgo.toString() + " " + (timeAgo == 1 ? "hour" : "hours") + " ago";
                } else if (unixTime > 86400 && unixTime < 2592000) { // 86400 = 1 day, 2592000 = 1 month
                    Long timeAgo = unixTime / 86400;
                    strTimeAgo = timeAgo.toString() + " days ago";
                } else if (unixTime > 2592000 && unixTime < 31536000) {
                    Long timeAgo = unixTime / 2592000;
                    strTimeAgo = timeAgo.toString() + " months ago";
                } else if (unixTime > 31536000) {
                    Long timeAgo = unixTime / (365 * 86400);
                    strTimeAgo = timeAgo.toString() + " year ago";
                }

            } catch (Exception e) {
                // A date that doesn't fit the pattern makes parse throw ParseException, which is
                // logged here before the empty string is returned.
                Log.e("FeedItem:getShareAt ",e.getMessage());
            }

        return strTimeAgo;
    }

    public String getContentType() {
        return "article";
    }
}
