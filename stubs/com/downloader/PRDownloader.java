// Stand-in for PRDownloader's PRDownloader: the entry point that builds a download request (see DownloadRequest).
package com.downloader;

import android.content.Context;

public class PRDownloader {

    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
