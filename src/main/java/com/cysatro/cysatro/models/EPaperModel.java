/*
 * Holds one EPaper list entry. Gson copies the "news_image", "news_pdf" and "news_title" keys into
 * three string fields, and a field stays null when its key is absent.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class EPaperModel {

    @SerializedName(value = "news_image")
    private String newsImage;
    @SerializedName(value = "news_pdf")
    private String newsPdf;
    @SerializedName(value = "news_title")
    private String newsTitle;

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsPdf() {
        return newsPdf;
    }
}
