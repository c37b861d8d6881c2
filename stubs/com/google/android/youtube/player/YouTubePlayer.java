// Stand-in for the YouTube player API's YouTubePlayer: the app only declares fields of this type.
package com.google.android.youtube.player;

public interface YouTubePlayer {
}
