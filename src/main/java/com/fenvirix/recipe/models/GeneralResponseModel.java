/*
 * Base response type carrying only the server's "status" flag, which subclasses inherit. toString
 * prints the flag, or null when the key was absent.
 */
package com.fenvirix.recipe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeneralResponseModel implements Serializable {

    @SerializedName("status")
    private Boolean status;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GeneralResponseModel{");
        sb.append("status='").append(status).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
