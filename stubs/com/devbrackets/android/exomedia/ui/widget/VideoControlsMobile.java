// Stand-in for ExoMedia 2.x's VideoControlsMobile: the subclass supplies the layout and finds its
// views (getLayoutResource, retrieveViews, registerListeners, updateButtonDrawables, all called by
// the constructor after inflating). This base drives them from the EMVideoView stand-in: the
// loading spinner, the play/pause image, the time texts and the seek bar.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public abstract class VideoControlsMobile extends RelativeLayout {

    protected TextView currentTime;
    protected TextView endTime;
    protected ImageButton playPauseButton;
    protected ProgressBar loadingProgress;
    protected ViewGroup controlsContainer;
    protected SeekBar seekBar;
    protected LinearLayout extraViewsContainer;
    protected Drawable defaultPlayDrawable;
    protected Drawable defaultPauseDrawable;
    protected EMVideoView videoView;

    private boolean userInteracting;

    public VideoControlsMobile(Context context) {
        super(context);
        View.inflate(context, getLayoutResource(), this);
        retrieveViews();
        registerListeners();
        updateButtonDrawables();
    }

    protected abstract int getLayoutResource();

    protected abstract void retrieveViews();

    protected abstract boolean isTextContainerEmpty();

    protected abstract void registerListeners();

    protected abstract void updateButtonDrawables();

    protected void onPlayPauseClick() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    void setVideoView(EMVideoView videoView) {
        this.videoView = videoView;
    }

    void showLoading(boolean loading) {
        loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        playPauseButton.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike ExoMedia's controls, which hide themselves after a delay while playing, this stub
     * never shows or hides the controls; a state update only swaps the play or pause image and
     * refreshes the time texts and seek bar.
     */
    void updatePlaybackState(boolean playing, long position, long duration) {
        playPauseButton.setImageDrawable(playing ? defaultPauseDrawable : defaultPlayDrawable);
        endTime.setText(formatMs(duration));
        seekBar.setMax((int) duration);
        if (!userInteracting) {
            currentTime.setText(formatMs(position));
            seekBar.setProgress((int) position);
        }
    }

    private static String formatMs(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Seeks when the user lets go; playback pauses while the thumb is held. */
    protected class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        private long seekToTime;
        private boolean pausedForSeek;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                seekToTime = progress;
                currentTime.setText(formatMs(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userInteracting = true;
            seekToTime = seekBar.getProgress();
            if (videoView != null && videoView.isPlaying()) {
                pausedForSeek = true;
                videoView.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userInteracting = false;
            if (videoView != null) {
                videoView.seekTo(seekToTime);
                if (pausedForSeek) {
                    pausedForSeek = false;
                    videoView.start();
                }
            }
        }
    }
}
