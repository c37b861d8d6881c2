/*
 * Wraps the "success" string and a "news" array whose elements become EPaperModel objects;
 * getePapers returns that list.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPaperResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("news")
    private List<EPaperModel> ePapers;


    public String getSuccess() {
        return success;
    }

    public List<EPaperModel> getePapers() {
        return ePapers;
    }


}
