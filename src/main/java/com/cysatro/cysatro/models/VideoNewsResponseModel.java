/*
 * Maps the "success" string and a "news" array; each element is parsed into a VideoNewsModel, and
 * getVideos returns the list.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoNewsResponseModel {
    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }

    public List<VideoNewsModel> getVideos() {
        return videos;
    }

    @SerializedName("news")
    private List<VideoNewsModel> videos;


}
