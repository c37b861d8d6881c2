// Stand-in for PRDownloader's OnProgressListener: called with the bytes received so far.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
