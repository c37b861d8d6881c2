/*
 * Wraps the "success" string and a "news" array whose elements Gson parses into NewsDetailModel
 * objects; getNewsDetail returns that list.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsDetailResponseModel {

    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }

    public List<NewsDetailModel> getNewsDetail() {
        return newsDetail;
    }

    @SerializedName("news")
    private List<NewsDetailModel> newsDetail;
}
