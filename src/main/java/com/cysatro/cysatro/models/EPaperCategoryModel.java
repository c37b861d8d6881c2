/*
 * Holds one e-paper entry that Gson fills from the news_id, news_title, news_date, news_image and
 * news_link JSON keys; the class has only getters, so the values come from deserialization.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class EPaperCategoryModel {

    @SerializedName("news_id")
    private String newsId;
    @SerializedName("news_title")
    private String newsTitle;
    @SerializedName("news_date")
    private String newsDate;
    @SerializedName("news_image")
    private String newsImage;
    @SerializedName("news_link")
    private String newsLink;

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsLink() {
        return newsLink;
    }
}
