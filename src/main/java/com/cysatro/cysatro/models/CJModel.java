/*
 * Carries one element of a JSON "news" array: a media type, up to five file values, a description
 * and a date, all kept as raw strings.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class CJModel {

    @SerializedName("news_type")
    private String mediaType;
    /**
     * The five file slots map one to one to the keys news_file1 through news_file5, and any slot
     * whose key is absent or null stays null.
     */
    @SerializedName("news_file1")
    private String file1;
    @SerializedName("news_file2")
    private String file2;
    @SerializedName("news_file3")
    private String file3;
    @SerializedName("news_file4")
    private String file4;
    @SerializedName("news_file5")
    private String file5;
    @SerializedName("news_description")
    private String description;
    @SerializedName("news_date")
    private String date;

    public String getMediaType() {
        return mediaType;
    }

    public String getFile1() {
        return file1;
    }

    public String getFile2() {
        return file2;
    }

    public String getFile3() {
        return file3;
    }

    public String getFile4() {
        return file4;
    }

    public String getFile5() {
        return file5;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
