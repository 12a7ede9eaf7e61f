/*
 * JPush receiver that logs every push callback it overrides. When a notification or one of its
 * action buttons is tapped, it opens SystemNotifyActivity. Both tap handlers build the same intent
 * with an empty bundle, so the activity opens the same way whatever the message held. Starting the
 * activity is wrapped in a catch so a failure is only logged. The tag, alias, mobile-number and
 * settings callbacks log and then defer to the base receiver.
 */
package com.zenbenor.app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zenbenor.app.ui.circle.activity.SystemNotifyActivity;

/**
 * 自定义接收器
 */
public class MyReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            // No field of the notification message is copied into the intent.
            Intent intent = new Intent(context, SystemNotifyActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            // NEW_TASK is needed because the receiver's context is not an Activity. CLEAR_TOP
            // finishes any activities above an existing SystemNotifyActivity in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            // Catching Throwable keeps a failed launch from crashing the push callback.
            Log.e(TAG, "[onNotifyMessageOpened] failed to start activity", throwable);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        try {

            // Same launch as the notification tap: empty bundle, NEW_TASK and CLEAR_TOP.
            Intent i = new Intent(context, SystemNotifyActivity.class);
            Bundle bundle = new Bundle();
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Throwable throwable) {
            Log.e(TAG, "[onMultiActionClicked] failed to start activity", throwable);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onTagOperatorResult] 用户点击了通知栏按钮");
        // Calling super after logging keeps the base receiver's handling of the result.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onCheckTagOperatorResult] 用户点击了通知栏按钮");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onAliasOperatorResult] 用户点击了通知栏按钮");
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onMobileNumberOperatorResult] 用户点击了通知栏按钮");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Here the base handling runs before the log, unlike the operator callbacks above.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
