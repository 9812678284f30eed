// Stand-in for ExoMedia 2.x's EMVideoView: there is no video renderer (no ExoPlayer, no network),
// so nothing is drawn. setVideoURI reports prepared on the main looper; playback is a clock:
// start/pause/seek move a position that runs on SystemClock.uptimeMillis up to the duration, where
// OnCompletionListener is called. The duration is read with MediaMetadataRetriever for file and
// content URIs; otherwise (or if that fails) it is DEFAULT_DURATION_MS.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.builder.RenderBuilder;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMVideoView extends FrameLayout {

    /** Length given to media whose duration can't be read here (e.g. a remote stream). */
    public static final long DEFAULT_DURATION_MS = 10000;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private VideoControlsMobile videoControls;
    private Uri videoUri;
    private boolean prepared;
    private boolean playing;
    private boolean ended;
    private long duration;
    private long position;
    private long playStartedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(progress);
            position = duration;
            playing = false;
            ended = true;
            updateControls();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            updateControls();
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public EMVideoView(Context context) {
        super(context);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setControls(VideoControlsMobile controls) {
        if (videoControls != null) {
            removeView(videoControls);
            videoControls.setVideoView(null);
        }
        videoControls = controls;
        if (controls != null) {
            addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controls.setVideoView(this);
            controls.showLoading(!prepared);
        }
    }

    /** The render builder is not used: there is no renderer to build. */
    public void setVideoURI(final Uri uri, RenderBuilder renderBuilder) {
        handler.removeCallbacks(completion);
        handler.removeCallbacks(progress);
        videoUri = uri;
        prepared = false;
        playing = false;
        ended = false;
        position = 0;
        duration = 0;
        if (videoControls != null) {
            videoControls.showLoading(true);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoUri != uri) {
                    return;
                }
                duration = readDuration(uri);
                prepared = true;
                if (videoControls != null) {
                    videoControls.showLoading(false);
                }
                updateControls();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (playing) {
                    runClock();
                }
            }
        });
    }

    /** Before prepared, playback begins once prepared. After the end, use restart(). */
    public void start() {
        if (ended || playing) {
            return;
        }
        playing = true;
        if (prepared) {
            runClock();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
        handler.removeCallbacks(progress);
        updateControls();
    }

    /** Only after the end: rewinds to 0 and plays. Returns whether it did. */
    public boolean restart() {
        if (!ended) {
            return false;
        }
        ended = false;
        position = 0;
        start();
        return true;
    }

    public void seekTo(long milliSeconds) {
        if (!prepared) {
            return;
        }
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(milliSeconds, duration));
        ended = false;
        if (wasPlaying) {
            start();
        } else {
            updateControls();
        }
    }

    /** Stops playback for good: nothing more is prepared, played or reported. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        videoUri = null;
        prepared = false;
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (playing && prepared) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - playStartedAt);
        }
        return position;
    }

    /** 0 until prepared. */
    public long getDuration() {
        return prepared ? duration : 0;
    }

    private void runClock() {
        playStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - position);
        handler.post(progress);
    }

    private void updateControls() {
        if (videoControls != null) {
            videoControls.updatePlaybackState(playing, getCurrentPosition(), getDuration());
        }
    }

    private long readDuration(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(getContext(), uri);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (value != null) {
                    return Long.parseLong(value);
                }
            } catch (RuntimeException e) {
                // Unreadable media keeps the default length.
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // Nothing left to free.
                }
            }
        }
        return DEFAULT_DURATION_MS;
    }
}
