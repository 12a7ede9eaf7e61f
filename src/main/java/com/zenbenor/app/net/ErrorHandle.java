package com.zenbenor.app.net;

import android.util.Log;

/**
 * Called by RecObserver for every answer with success false (but 403, which opens the login
 * popup): records the server's code and message.
 */
public class ErrorHandle {

    public static void handleException(String message, String code) {
        Log.w("ErrorHandle", "request failed, code " + code + ": " + message);
    }
}
