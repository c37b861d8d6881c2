/*
 * Holds one video item that Gson fills from the news_title, news_video, news_video_type and
 * news_image keys; its getters are its only access.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class VideoNewsModel {

    @SerializedName("news_title")
    private String title;
    @SerializedName("news_video")
    private String video;
    @SerializedName("news_video_type")
    private String videoType;
    @SerializedName("news_image")
    private String image;

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getImage() {
        return image;
    }
}
