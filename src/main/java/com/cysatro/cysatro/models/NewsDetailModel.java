/*
 * Gson fills one detailed news entry from the "news_*" keys of a JSON object. It holds a title,
 * two gredline texts, date, time, link, and a video with its type. The body text is split across
 * two content fields, each with one image. Every field is a string that stays null when its key is
 * missing, and none has a setter, so values come only from parsing.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class NewsDetailModel {

    @SerializedName("news_title")
    private String newsTitle;
    @SerializedName("news_gredline_above")
    private String newsGredlineAbove;
    @SerializedName("news_gredline_below")
    private String newsGredlineBelow;
    @SerializedName("news_date")
    private String newsDate;
    @SerializedName("news_video")
    private String newsVideo;
    @SerializedName("news_link")
    private String newsLink;
    @SerializedName("news_video_type")
    private String newsVideoType;
    /**
     * The body comes in two parts, news_content and news_content2, which are read independently.
     */
    @SerializedName("news_content")
    private String newsContent;
    @SerializedName("news_content2")
    private String newsContent2;
    /**
     * The first image's key has no "1" suffix, while the second uses "news_content_image2";
     * renaming either field does not change its key.
     */
    @SerializedName("news_content_image")
    private String newsContentImage1;
    @SerializedName("news_content_image2")
    private String newsContentImage2;
    @SerializedName("news_time")
    private String newsTime;

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsGredlineAbove() {
        return newsGredlineAbove;
    }

    public String getNewsGredlineBelow() {
        return newsGredlineBelow;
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

    public String getNewsVideoType() {
        return newsVideoType;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getNewsContent2() {
        return newsContent2;
    }

    public String getNewsContentImage1() {
        return newsContentImage1;
    }

    public String getNewsContentImage2() {
        return newsContentImage2;
    }

    public String getNewsTime() {
        return newsTime;
    }
}
