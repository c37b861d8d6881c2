/*
 * Maps "success" and a "news" array; each array element becomes a ShortNewsModel, returned through
 * getShortNews.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShortNewsResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("news")
    private List<ShortNewsModel> shortNews;

    public String getSuccess() {
        return success;
    }

    public List<ShortNewsModel> getShortNews() {
        return shortNews;
    }
}
