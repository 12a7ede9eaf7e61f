/*
 * Each callback only writes one log line under the "Downloader" tag and changes no state. A
 * subclass that overrides a callback without calling super loses only that log line.
 */
package com.zenbenor.app.utils;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A FileDownloader listener whose callbacks all have a body, so a screen overrides only the ones
 * it shows (progress, completed, error).
 */
public class BaseDownloaderListener extends FileDownloadListener {

    private static final String TAG = "Downloader";

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "pending " + task.getUrl());
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Byte counts arrive as ints; the line reads soFar/total, then the URL.
        Log.d(TAG, "progress " + soFarBytes + "/" + totalBytes + " " + task.getUrl());
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // Logs the target file path rather than the URL, showing where the finished file was
        // written.
        Log.d(TAG, "completed " + task.getTargetFilePath());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused " + task.getUrl());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Logged at error level with the throwable, so its stack trace appears in logcat.
        Log.e(TAG, "error " + task.getUrl(), e);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Log.w(TAG, "warn " + task.getUrl());
    }
}
