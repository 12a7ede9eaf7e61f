package com.zenbenor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class FileOpen {
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // Above API 23 the file is shared as a FileProvider content URI under the fixed authority,
        // with temporary read permission for the receiving app; older levels pass a plain file
        // URI.
        if (Build.VERSION.SDK_INT > 23) {
            data = FileProvider.getUriForFile(context, "com.zenbenor.app.file_doc", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        // NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(data, getMimeTypeFromFile(file));
        context.startActivity(intent);
    }

    private static String getMimeTypeFromFile(File file) {
        String value = file.getName();
        String type = "*/*";
        int dotIndex = value.lastIndexOf(".");
        if (dotIndex > 0) {
            // The suffix keeps the dot and is lower-cased, so "Plan.PDF" is looked up as ".pdf".
            String suffix = value.substring(dotIndex, value.length()).toLowerCase(Locale.getDefault());
            HashMap<String, String> mimeMap = MyMimeMap.getMimeMap();
            if (!TextUtils.isEmpty(suffix) && mimeMap.keySet().contains(suffix)) {
                return mimeMap.get(suffix);
            }
        }
        return type;
    }

}
