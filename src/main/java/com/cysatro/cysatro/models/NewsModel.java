/*
 * Represents one news list entry. Gson fills nine string fields from "news_*" JSON keys. Position,
 * content and an ad flag have no key annotation and are filled after parsing through their
 * setters.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class NewsModel {

    @SerializedName("news_id")
    private String newsId;
    @SerializedName("news_link")
    private String newsLink;
    @SerializedName("news_title")
    private String newsTitle;
    @SerializedName("news_small_image")
    private String newsSmallImage;
    @SerializedName("news_date")
    private String newsDate;
    @SerializedName("news_gredline_above")
    private String newsGredlineAbove;
    @SerializedName("news_gredline_below")
    private String newsGredlineBelow;
    @SerializedName("news_video")
    private String newsVideo;
    @SerializedName("news_video_type")
    private String newsVideoType;

    /**
     * Starts at 0 after parsing; setPosition stores whatever index a caller supplies.
     */
    private int Position;

    private String Content;

    /**
     * Stays false after parsing until setAd changes it.
     */
    private boolean isAd;

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getNewsVideoType() {
        return newsVideoType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsGredlineBelow() {
        return newsGredlineBelow;
    }

    public String getNewsGredlineAbove() {
        return newsGredlineAbove;
    }

    public String getNewsSmallImage() {
        return newsSmallImage;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsVideo() {
        return newsVideo;
    }

    public String getNewsLink() {
        return newsLink;
    }
}
