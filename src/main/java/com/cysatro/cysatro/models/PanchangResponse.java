/*
 * Gson maps "success" as a string, and builds each "news" element as a Panchang with content,
 * date, share text and link.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PanchangResponse {

    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }

    @SerializedName("news")
    private List<Panchang> panchang;

    public List<Panchang> getPanchang() {
        return panchang;
    }

    public class Panchang {
        /**
         * The key "panchang_text" fills content, while "panchang_share_text" fills the separate
         * shareText field, so the two texts are kept apart.
         */
        @SerializedName("panchang_text")
        private String content;
        @SerializedName("panchang_date")
        private String date;
        @SerializedName("panchang_share_text")
        private String shareText;
        @SerializedName("panchang_link")
        private String link;

        public String getShareText() {
            return shareText;
        }

        public String getLink() {
            return link;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }
    }
}
