// Stand-in for PRDownloader's OnCancelListener: called when a download is cancelled (this stand-in never cancels).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
