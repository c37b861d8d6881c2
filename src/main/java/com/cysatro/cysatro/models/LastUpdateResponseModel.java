/*
 * Keeps a reply's "success", "date" and "time" as three separate strings, without converting them
 * to date types.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class LastUpdateResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;

    public String getSuccess() {
        return success;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
