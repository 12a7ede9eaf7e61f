/*
 * Lazily creates one shared engine and answers PictureSelector's image requests with Glide loads
 * sized to their use: as is, bounded, album cover or grid cell. Every method first asks canLoad
 * whether the context's Activity is still alive, and does nothing otherwise.
 */
package com.zenbenor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.zenbenor.app.R;

/**
 * PictureSelector's image engine on Glide: loads the gallery's albums, grid and previews.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Double-checked: the lock is taken only while no instance exists yet.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!canLoad(context)) {
            return;
        }
        // override decodes at most maxWidth by maxHeight pixels instead of the view's size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // override 180x180 with sizeMultiplier 0.5 decodes at about 90x90; the crop runs before
        // the 8 px rounding so the corners land on the cropped square.
        Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.color.colorf8f8f8).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Grid cells decode at 200x200 and are center-cropped; the light color shows until the
        // image arrives.
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(R.color.colorf8f8f8).into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (canLoad(context)) {
            Glide.with(context).resumeRequests();
        }
    }

    /** Glide refuses loads for a screen that is finishing. */
    private static boolean canLoad(Context context) {
        // Unwraps ContextWrappers until an Activity turns up. An application context ends the loop
        // at a base context that is not a wrapper and counts as loadable; only null fails there.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Glide throws when asked to load for a destroyed Activity, so this returns false
                // instead of letting the call crash.
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context != null;
    }
}
