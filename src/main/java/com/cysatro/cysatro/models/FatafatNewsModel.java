/*
 * Holds one news item that Gson parses from the "news_*" keys of a list element: title, date,
 * time, image, link, two gredline texts, and a video with its type. An ad flag and a position have
 * no @SerializedName, so setAd and setPosition fill them after parsing.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class FatafatNewsModel {

    @SerializedName("news_title")
    private String newsTitle;
    @SerializedName("news_date")
    private String newsDate;
    @SerializedName("news_image")
    private String newsImage;
    @SerializedName("news_time")
    private String newsTime;
    /**
     * Gson matches keys exactly, so the key "news_gredline_above" lands here even though the field
     * is spelled differently.
     */
    @SerializedName("news_gredline_above")
    private String newsGredlieAbove;
    @SerializedName("news_gredline_below")
    private String newsGredlineBelow;

    @SerializedName("news_link")
    private String newsLink;
    @SerializedName("news_video")
    private String newsVideo;
    @SerializedName("news_video_type")
    private String newsVideoType;

    /**
     * These start as false and 0 when Gson builds the object, unless the JSON uses these exact
     * field names as keys.
     */
    private boolean isAd;
    private int Position;

    public String getNewsLink() {
        return newsLink;
    }

    public String getNewsGredlieAbove() {
        return newsGredlieAbove;
    }

    public String getNewsGredlineBelow() {
        return newsGredlineBelow;
    }

    public String getNewsVideo() {
        return newsVideo;
    }

    public String getNewsVideoType() {
        return newsVideoType;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }
}
