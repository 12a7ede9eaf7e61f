package com.zenbenor.app.ui.video;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The feed's player controller: no controls of its own; the page's own view (added with
 * addControlComponent) shows the thumbnail and state, and a tap toggles play and pause.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        setOnClickListener(v -> togglePlay());
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
