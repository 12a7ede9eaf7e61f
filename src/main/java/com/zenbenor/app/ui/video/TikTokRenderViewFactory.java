package com.zenbenor.app.ui.video;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Renders the feed's videos on a TextureView scaled to fill the page, cropping the edges rather
 * than leaving bars, as a full-screen vertical feed shows them.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        TextureRenderView view = new TextureRenderView(context);
        view.setScaleType(xyz.doikki.videoplayer.player.VideoView.SCREEN_SCALE_CENTER_CROP);
        return view;
    }
}
