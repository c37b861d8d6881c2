/*
 * Parses a poll list. "success" is read as an int and defaults to 0 when absent. Each "news"
 * element becomes a static nested News holding an id, a question and exactly three option strings.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpinionPollResponse {

    @SerializedName("news")
    private List<News> news;
    @SerializedName("success")
    private int success;

    public List<News> getNews() {
        return news;
    }

    public int getSuccess() {
        return success;
    }

    public static class News {

        @SerializedName("opinion_poll_id")
        private String opinion_poll_id;
        @SerializedName("opinion_poll_question")
        private String opinion_poll_question;
        /**
         * Options map one to one to the keys opinion_poll_option_1 through opinion_poll_option_3.
         * A poll with fewer options leaves the later fields null, and Gson ignores a fourth option
         * key.
         */
        @SerializedName("opinion_poll_option_1")
        private String opinion_poll_option_1;
        @SerializedName("opinion_poll_option_2")
        private String opinion_poll_option_2;
        @SerializedName("opinion_poll_option_3")
        private String opinion_poll_option_3;

        public String getOpinion_poll_option_3() {
            return opinion_poll_option_3;
        }

        public String getOpinion_poll_option_2() {
            return opinion_poll_option_2;
        }

        public String getOpinion_poll_option_1() {
            return opinion_poll_option_1;
        }

        public String getOpinion_poll_question() {
            return opinion_poll_question;
        }

        public String getOpinion_poll_id() {
            return opinion_poll_id;
        }

    }

}
