/*
 * One page of dish topics as Gson reads it: a list of Topic entries, each with an id, a name and
 * an image, plus the "next" value of the response.
 */
package com.fenvirix.recipe.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TopicsResponse implements Serializable {

    @SerializedName("results")
    @Expose
    private List<Topic> results = null;

    @Expose
    @SerializedName("next")
    private String next;

    public String getNext() {
        return next;
    }

    public List<Topic> getResults() {
        return results;
    }


    /**
     * Static, so it can be built without an outer TopicsResponse instance; it is Serializable like
     * its parent so that a whole response can be serialized.
     */
    public static class Topic implements Serializable {
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        @Expose
        private String image;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        @Override
        public String toString() {
            // Example: id 3, name Soups and no image print as 3:Soups:null.
            return getId() + ":" + getName() + ":" + getImage();
        }
    }
}
