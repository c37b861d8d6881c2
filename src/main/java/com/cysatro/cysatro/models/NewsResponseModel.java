/*
 * Maps "success" and a "news" array whose elements Gson builds as NewsModel entries.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsResponseModel {

    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }

    public List<NewsModel> getNews() {
        return news;
    }

    @SerializedName("news")
    private List<NewsModel> news;

}
