/*
 * Gson turns a JSON reply into this object: "success" becomes a string and each element of the
 * "news" array becomes a Birthday. Every field is filled by key through @SerializedName, so a key
 * missing from the reply leaves its field null. A missing "news" array makes getBirthdays return
 * null rather than an empty list.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BirthdayResponse {

    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }

    @SerializedName("news")
    private List<Birthday> birthdays;

    public List<Birthday> getBirthdays() {
        return birthdays;
    }

    public class Birthday {
        @SerializedName("birthday_id")
        private String id;
        @SerializedName("birthday_title")
        private String title;
        /**
         * The two gredline keys differ only by the "_above" suffix; the key without a suffix is
         * read into gredlineBelow.
         */
        @SerializedName("birthday_gred_line_above")
        private String gredlineAbove;
        @SerializedName("birthday_gred_line")
        private String gredlineBelow;
        @SerializedName("birthday_content")
        private String content;
        @SerializedName("birthday_image")
        private String image;
        /**
         * Date and time arrive as separate strings and are kept unparsed.
         */
        @SerializedName("birthday_date")
        private String date;
        @SerializedName("birthday_time")
        private String time;
        @SerializedName("birthday_link")
        private String link;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getGredlineAbove() {
            return gredlineAbove;
        }

        public String getGredlineBelow() {
            return gredlineBelow;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getLink() {
            return link;
        }
    }
}
