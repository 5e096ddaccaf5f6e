/*
 * Gson target for a user, used as the response model of saveSubscription in RequestInterface.
 */
package com.fenvirix.recipe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @SerializedName("id")
    private Integer id = 0;
    @SerializedName("name")
    private String name;
    @SerializedName("phone_number")
    private String phoneNumber;
    /**
     * It has no SerializedName, so Gson matches it by its field name "verified".
     */
    private boolean verified = false;

    public Integer getId() {
        return id;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNickname() {
        return "";
    }


    public String getName() {
        return name;
    }

}
