/*
 * Holds one news id read from "news_id", plus a position that has no JSON key of its own.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class DevNewsId {

    @SerializedName("news_id")
    private String newsId;
    /**
     * Stays 0 after parsing until setPosition is called.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNewsId() {
        return newsId;
    }
}
