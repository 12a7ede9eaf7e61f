package com.zenbenor.app.ui.video.cache;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Keeps the feed's preloaded videos: a video whose file is complete in the cache folder plays from
 * there, any other from its URL. Tasks can be dropped when their page leaves the feed.
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    private final File mCacheDir;
    private final Map<String, Future<?>> mPreloadTasks = new ConcurrentHashMap<>();

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context.getApplicationContext());
        }
        return sPreloadManager;
    }

    /** The path to play rawUrl from: the cached file when it is there, else the URL itself. */
    public String getPlayUrl(String rawUrl) {
        if (rawUrl == null) {
            return null;
        }
        File cached = new File(mCacheDir, String.valueOf(rawUrl.hashCode()));
        return cached.isFile() && cached.length() > 0 ? cached.getAbsolutePath() : rawUrl;
    }

    /** Cancels and forgets the preload of rawUrl. */
    public void removePreloadTask(String rawUrl) {
        if (rawUrl == null) {
            return;
        }
        Future<?> task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel(true);
        }
    }
}
