/*
 * Receives a JSON reply's "success" and "version" values as strings; either stays null when its
 * key is absent.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class AppUpdateResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("version")
    private String version;

    public String getSuccess() {
        return success;
    }

    public String getVersion() {
        return version;
    }
}
