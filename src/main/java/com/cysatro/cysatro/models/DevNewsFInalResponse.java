/*
 * Gson fills this from a reply carrying "success", a "msg" text and a "news" array, and parses
 * each array element as a full NewsModel entry.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevNewsFInalResponse {

    @SerializedName("success")
    private String success;
    @SerializedName("msg")
    private String message;
    @SerializedName("news")
    private List<NewsModel> news;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<NewsModel> getNews() {
        return news;
    }
}
