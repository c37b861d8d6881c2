/*
 * Unlike most replies here, "success" is parsed as an int, so a missing key leaves 0 and a
 * non-numeric value makes Gson fail the parse. Each "news" element becomes an Obituary, a static
 * nested class that holds a date, special flag, content, image and title as strings.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObituaryResponse {

    @SerializedName("news")
    private List<Obituary> obituaries;
    @SerializedName("success")
    private int success;

    public List<Obituary> getNews() {
        return obituaries;
    }

    public int getSuccess() {
        return success;
    }

    public static class Obituary {

        /**
         * The date is read from the key "obituary_date1".
         */
        @SerializedName("obituary_date1")
        private String obituaryDate;
        /**
         * The special flag is kept as a string rather than a boolean, so checks must compare
         * against the exact text sent.
         */
        @SerializedName("obituary_is_special")
        private String obituary_is_special;
        @SerializedName("obituary_content")
        private String obituary_content;
        @SerializedName("obituary_image")
        private String obituary_image;
        @SerializedName("obituary_title")
        private String obituary_title;

        public String getObituaryDate() {
            return obituaryDate;
        }

        public String getObituary_is_special() {
            return obituary_is_special;
        }

        public String getObituary_content() {
            return obituary_content;
        }

        public String getObituary_image() {
            return obituary_image;
        }

        public String getObituary_title() {
            return obituary_title;
        }
    }
}
