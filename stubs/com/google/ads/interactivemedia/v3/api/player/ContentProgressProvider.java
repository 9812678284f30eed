// Stand-in for the IMA SDK's ContentProgressProvider: reports the content's playback progress.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
