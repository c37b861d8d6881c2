// Stand-in for the YouTube player API's YouTubeInitializationResult: why an initialization failed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
