/*
 * Maps "success" and the "news" array of a reply, with each array element becoming a Kasumbo item.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KasumboResponse {
    @SerializedName("success")
    private String success;
    @SerializedName("news")
    private List<Kasumbo> kasumbo;

    public String getSuccess() {
        return success;
    }

    public List<Kasumbo> getKasumbo() {
        return kasumbo;
    }
}
