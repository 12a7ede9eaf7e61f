/*
 * A control component that the player's controller attaches through attach and then drives through
 * onPlayStateChanged. A tap anywhere on it calls togglePlay on the attached ControlWrapper. The
 * idle, playing and paused states each set the centred play icon and the sibling image_thumb view
 * found through the parent. Other states and the remaining callbacks change nothing.
 */
package com.zenbenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbenor.app.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Control layer of a full-screen video page: a tap pauses or resumes, the play icon shows while
 * paused, and the page's cover picture (image_thumb beside it) hides once the video plays.
 */
public class MyVideoView extends FrameLayout implements IControlComponent {

    /**
     * Null until attach is called; a tap before then is ignored.
     */
    private ControlWrapper mControlWrapper;
    private final ImageView ivPlay;

    public MyVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The play icon is built in code, centred, and hidden until the first pause.
        ivPlay = new ImageView(context);
        ivPlay.setImageResource(R.mipmap.video_icon_start);
        ivPlay.setVisibility(GONE);
        addView(ivPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        // The component itself is the view the controller adds.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Idle shows the cover and hides the icon, playing hides both, and paused hides the
            // cover and shows the icon. Any other state, such as preparing, keeps what was shown.
            case VideoView.STATE_IDLE:
                setThumbVisible(true);
                ivPlay.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                setThumbVisible(false);
                ivPlay.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                setThumbVisible(false);
                ivPlay.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setThumbVisible(boolean visible) {
        if (getParent() instanceof ViewGroup) {
            // The search runs from the parent down, so the cover must sit under the same parent;
            // if it is absent, nothing changes.
            View thumb = ((ViewGroup) getParent()).findViewById(R.id.image_thumb);
            if (thumb != null) {
                thumb.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
