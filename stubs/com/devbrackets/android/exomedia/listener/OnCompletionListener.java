// Stand-in for ExoMedia's playback-completed listener.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
