/*
 * Receives a single image value, not a list, alongside the "success" string of a JSON reply.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class InsatResponse {
    @SerializedName("success")
    private String success;
    @SerializedName("image")
    private String image;

    public String getSuccess() {
        return success;
    }

    public String getImage() {
        return image;
    }
}
