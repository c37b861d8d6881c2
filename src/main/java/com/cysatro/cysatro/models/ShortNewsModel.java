/*
 * Holds one entry with a type, file, title and text taken from "news_*" keys, plus an ad flag and
 * a page number that callers set after parsing.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class ShortNewsModel {

    @SerializedName("news_type")
    private String newsType;
    @SerializedName("news_file")
    private String newsFile;
    @SerializedName("news_title")
    private String newsTitle;
    @SerializedName("news_text")
    private String newsText;

    private boolean isAd;
    private int pageNumber;

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getNewsFile() {
        return newsFile;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsText() {
        return newsText;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
