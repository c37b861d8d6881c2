/*
 * Holds one photo-gallery item that Gson fills from the news_title, news_content, news_date,
 * news_image and news_link keys. The position is not part of the JSON; it is set afterwards
 * through setPosition, and the other fields have only getters.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class PhotoGalleryModel {

    @SerializedName("news_title")
    private String title;
    @SerializedName("news_content")
    private String content;
    @SerializedName("news_date")
    private String date;
    @SerializedName("news_image")
    private String image;
    @SerializedName("news_link")
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    /**
     * The photo's place in the gallery; not part of the JSON.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
