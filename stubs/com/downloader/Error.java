// Stand-in for PRDownloader's Error: handed to onError when a download fails; the app reads nothing from it.
package com.downloader;

public class Error {
}
