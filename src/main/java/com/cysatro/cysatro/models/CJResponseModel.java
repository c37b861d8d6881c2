/*
 * Wraps a reply's "success" string and its "news" array, whose elements Gson builds as CJModel
 * instances.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CJResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("news")
    private List<CJModel> cjNews;

    public String getSuccess() {
        return success;
    }

    public List<CJModel> getCjNews() {
        return cjNews;
    }
}
