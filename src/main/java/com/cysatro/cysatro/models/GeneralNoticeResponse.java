/*
 * Parses a reply into a "success" string and a list of Notice entries. Each Notice is built from
 * one element of the "news" array and holds only a title and an image string.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneralNoticeResponse {
    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }

    @SerializedName("news")
    private List<Notice> notices;

    public List<Notice> getNotices() {
        return notices;
    }

    public class Notice {
        @SerializedName("title")
        private String title;
        @SerializedName("image")
        private String image;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
