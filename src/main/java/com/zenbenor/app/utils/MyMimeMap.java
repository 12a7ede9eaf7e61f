/*
 * Holds a fixed map from lower-case file suffixes, dot included, to MIME types. The map is filled
 * once when the class loads, and getMimeMap hands out that one map.
 */
package com.zenbenor.app.utils;

import java.util.HashMap;

/**
 * File suffix (with its dot, lower case) to MIME type, for opening downloaded documents.
 */
public class MyMimeMap {

    /**
     * Keys include the leading dot, so a lookup needs ".pdf", not "pdf" or ".PDF"; an unlisted
     * suffix gives null.
     */
    private static final HashMap<String, String> mimeMap = new HashMap<>();

    static {
        mimeMap.put(".doc", "application/msword");
        mimeMap.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeMap.put(".xls", "application/vnd.ms-excel");
        mimeMap.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeMap.put(".ppt", "application/vnd.ms-powerpoint");
        mimeMap.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeMap.put(".pdf", "application/pdf");
        mimeMap.put(".txt", "text/plain");
        mimeMap.put(".htm", "text/html");
        mimeMap.put(".html", "text/html");
        mimeMap.put(".jpg", "image/jpeg");
        mimeMap.put(".jpeg", "image/jpeg");
        mimeMap.put(".png", "image/png");
        mimeMap.put(".gif", "image/gif");
        mimeMap.put(".mp4", "video/mp4");
        mimeMap.put(".mp3", "audio/x-mpeg");
        mimeMap.put(".zip", "application/x-zip-compressed");
        mimeMap.put(".rar", "application/x-rar-compressed");
        mimeMap.put(".apk", "application/vnd.android.package-archive");
    }

    /**
     * Returns the shared map itself, not a copy, so a put or remove by any caller changes it for
     * every later caller.
     */
    public static HashMap<String, String> getMimeMap() {
        return mimeMap;
    }
}
