/*
 * Holds only the "success" string that Gson reads from a reply.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class UserUploadResponseModel {

    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
