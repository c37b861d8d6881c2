/*
 * Reads a "msg" text and an int "success" from a reply; an absent success key yields 0.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class OpinionPollVoteResponse {

    @SerializedName("msg")
    private String msg;
    @SerializedName("success")
    private int success;

    public String getMsg() {
        return msg;
    }

    public int getSuccess() {
        return success;
    }
}
