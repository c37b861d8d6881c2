/*
 * Reads only the "success" string from a reply; Gson ignores any other keys.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class KasumboLikeResponse {

    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
