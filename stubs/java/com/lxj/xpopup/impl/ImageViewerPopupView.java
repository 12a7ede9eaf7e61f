// Stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup, not served): the picture of
// asImageViewer shown full screen on black, loaded through the caller's XPopupImageLoader; a tap
// closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    Object url;
    XPopupImageLoader imageLoader;
    ImageView srcView;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public void setImage(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
        this.srcView = srcView;
        this.url = url;
        this.imageLoader = imageLoader;
    }

    @Override
    protected int getPopupLayoutId() {
        return 0;
    }

    @Override
    protected View xpCreateContent() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (srcView != null && srcView.getDrawable() != null) {
            imageView.setImageDrawable(srcView.getDrawable());
        }
        if (imageLoader != null && url != null) {
            // The loader is always asked for position 0 and only this one picture is shown, where
            // XPopup's viewer can page through a list of images.
            imageLoader.loadImage(0, url, imageView);
        }
        imageView.setOnClickListener(v -> dismiss());
        return imageView;
    }
}
