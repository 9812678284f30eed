/*
 * Customises ExoMedia's mobile video controls so they use this app's layout and view ids. These
 * overrides assign inherited fields such as currentTime, seekBar, playPauseButton and
 * defaultPlayDrawable, which the base class then reads. retrieveViews must assign the views before
 * registerListeners and updateButtonDrawables run, because both dereference playPauseButton, and
 * registerListeners also uses seekBar.
 */
package uk.co.velrovia.communityapp.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;
import com.devbrackets.android.exomedia.util.EMResourceUtil;

import uk.co.velrovia.communityapp.R;

/**
 * Video controls that use the velrovia_video_controls layout and its own view ids in place of the
 * library's.
 */
public class VelroviaVideoControls extends VideoControlsMobile {
    public VelroviaVideoControls(Context context) {
        super(context);
    }

    @Override
    protected void retrieveViews() {
        currentTime = (TextView) findViewById(R.id.velrovia_controls_current_time);
        endTime = (TextView) findViewById(R.id.velrovia_controls_end_time);
        playPauseButton = (ImageButton) findViewById(R.id.velrovia_controls_play_pause_btn);
        loadingProgress = (ProgressBar) findViewById(R.id.velrovia_controls_video_loading);
        // Multiplies the loading spinner's drawable by LoadingProgressColor, which tints it to
        // that colour.
        loadingProgress.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getContext(), R.color.LoadingProgressColor), PorterDuff.Mode.MULTIPLY);
        controlsContainer = (ViewGroup) findViewById(R.id.velrovia_controls_interactive_container);
        seekBar = (SeekBar) findViewById(R.id.velrovia_controls_video_seek);
        extraViewsContainer = (LinearLayout) findViewById(R.id.velrovia_controls_extra_container);
    }

    @Override
    protected boolean isTextContainerEmpty() {
        // Always reports the text container as empty; retrieveViews here assigns no title or
        // description views.
        return true;
    }

    @Override
    protected void registerListeners() {

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPauseClick();
            }
        });
        // SeekBarChanged here is the nested subclass below, which adds nothing to the library's
        // listener.
        seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
    }

    @Override
    protected void updateButtonDrawables() {

        // Both icons are tinted with PlayerControlsColor, and the button starts out showing the
        // play icon.
        defaultPlayDrawable = EMResourceUtil.tintList(getContext(), R.drawable.play_button, R.color.PlayerControlsColor);
        defaultPauseDrawable = EMResourceUtil.tintList(getContext(), R.drawable.pause_button, R.color.PlayerControlsColor);
        playPauseButton.setImageDrawable(defaultPlayDrawable);
    }

    protected class SeekBarChanged extends VideoControlsMobile.SeekBarChanged {
        protected SeekBarChanged() {
        }
    }

    @Override
    protected int getLayoutResource() {
        // The base class inflates this layout, so every id that retrieveViews looks up has to
        // exist in it.
        return R.layout.velrovia_video_controls;
    }

}
