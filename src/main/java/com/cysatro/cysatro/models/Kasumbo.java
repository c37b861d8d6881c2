/*
 * Holds one item of a "news" array: an id, title, content, date, link, a like count and an image,
 * all kept as strings.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class Kasumbo {

    @SerializedName("news_id")
    private String newsId;
    @SerializedName("news_title")
    private String title;
    @SerializedName("news_content")
    private String content;
    /**
     * The "news_file" key is what fills image.
     */
    @SerializedName("news_file")
    private String image;
    @SerializedName("news_date")
    private String date;
    @SerializedName("news_link")
    private String news_link;

    public String getContent() {
        return content;
    }

    /**
     * The like count stays a string as sent, so it must be parsed before any arithmetic.
     */
    @SerializedName("news_like")
    private String newsLikes;

    public String getNewsId() {
        return newsId;
    }

    public String getNews_link() {
        return news_link;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getNewsLikes() {
        return newsLikes;
    }
}
