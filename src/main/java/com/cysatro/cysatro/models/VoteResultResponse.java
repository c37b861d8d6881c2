/*
 * Holds the decoded reply of the opinion-poll results request: a numeric success flag and a list
 * of poll entries. Each entry carries a question, three option labels, the three vote tallies, a
 * date and a poll number. Gson fills the private fields by matching the JSON keys in the
 * @SerializedName annotations, and callers only read them back through the getters.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoteResultResponse {

    @SerializedName("success")
    private int success;
    @SerializedName("news")
    private List<VoteInner> voteInners;

    public List<VoteInner> getNews() {
        return voteInners;
    }
    public int getSuccess() {
        return success;
    }

    /**
     * Every value here, the vote tallies included, is kept as a String, so a caller that sums or
     * compares votes must parse them first; any key missing from a JSON entry leaves its field
     * null.
     */
    public static class VoteInner{
        @SerializedName("opinion_poll_date1")
        private String opinion_poll_date1;

        public String getOpinion_poll_date1() {
            return opinion_poll_date1;
        }

        public String getOpinion_poll_number() {
            return opinion_poll_number;
        }

        public String getOpinion_poll_option_3_vote() {
            return opinion_poll_option_3_vote;
        }

        public String getOpinion_poll_option_2_vote() {
            return opinion_poll_option_2_vote;
        }

        public String getOpinion_poll_option_1_vote() {
            return opinion_poll_option_1_vote;
        }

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

        @SerializedName("opinion_poll_number")
        private String opinion_poll_number;
        @SerializedName("opinion_poll_option_3_vote")
        private String opinion_poll_option_3_vote;
        @SerializedName("opinion_poll_option_2_vote")
        private String opinion_poll_option_2_vote;
        @SerializedName("opinion_poll_option_1_vote")
        private String opinion_poll_option_1_vote;
        @SerializedName("opinion_poll_option_3")
        private String opinion_poll_option_3;
        @SerializedName("opinion_poll_option_2")
        private String opinion_poll_option_2;
        @SerializedName("opinion_poll_option_1")
        private String opinion_poll_option_1;
        @SerializedName("opinion_poll_question")
        private String opinion_poll_question;

    }
}
