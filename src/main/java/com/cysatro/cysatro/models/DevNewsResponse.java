/*
 * Has the same shape as DevNewsFInalResponse, but each "news" element is parsed as a DevNewsId.
 * Gson therefore reads only the element's news_id and skips its other keys.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevNewsResponse {
    @SerializedName("success")
    private String success;
    @SerializedName("msg")
    private String message;
    @SerializedName("news")
    private List<DevNewsId> news;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DevNewsId> getNews() {
        return news;
    }
}
