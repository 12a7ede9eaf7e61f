/*
 * Wraps permission requests with an explanatory popup for location and storage permissions. The
 * popup is shown when the request launches and is dismissed when it finishes; popupView carries it
 * between those calls. Denials with do-not-ask-again are saved in UserDao, and the launch step
 * reads those flags to skip the popup for permissions the user refused for good.
 */
package com.zenbenor.app.utils;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.popup.PermissionHintPop;

import java.util.List;

public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void launchPermissionRequest(Activity activity, @NonNull List<String> allPermissions,
                                        @Nullable OnPermissionCallback callback) {
        // The default request runs first, and the hint popup is then shown over the system dialog.
        IPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, callback);
        // A non-null popupView means a hint is already on screen, so a second one is not stacked.
        if (popupView == null) {
            String content = "";
            boolean contains = allPermissions.contains(Permission.ACCESS_FINE_LOCATION);
            if (contains) {
                // The saved flag is true only after a denial with do-not-ask-again; then no popup
                // is shown.
                if (!UserDao.INSTANCE.getPermissionLocation()) {
                    content = "地理位置权限使用说明：我们想要使用您的地理位置权限，" +
                            "用来获取您的当前所在城市，" +
                            "以便于为您推荐所在城市周边的装修案例、装修公司。" +
                            "取消或拒绝授权并不影响您正常使用App的其他功能";
                } else {
                    return;
                }
            } else {
                if (allPermissions.contains(Permission.READ_EXTERNAL_STORAGE)) {
                    if (!UserDao.INSTANCE.getPermissionStorage()) {
                        content = "存储权限使用说明：我们想要使用您的存储权限，以便于您能下载文件、图片、安装包到手机；读取相册内容用于发布图片信息、更换头像。" +
                                "取消或拒绝授权并不影响您正常使用App的其他功能";
                    } else {
                        return;
                    }
                } else if (allPermissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
                    if (!UserDao.INSTANCE.getPermissionStorage()) {
                        content = "存储权限使用说明：我们想要使用您的存储权限，以便于您能下载文件、图片、安装包到手机；读取相册内容用于发布图片信息、更换头像。" +
                                "取消或拒绝授权并不影响您正常使用App的其他功能";
                    } else {
                        return;
                    }
                }
            }
            // Requests for other permissions still reach here, with content left at its initial
            // value.
            popupView = new XPopup.Builder(activity)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .isCenterHorizontal(true)
                    .offsetY(50)
                    .asCustom(new PermissionHintPop(activity, content));
            popupView.show();
        }
    }
    /**
     * Shared between launch and finish; it stays null while no hint is showing.
     */
    BasePopupView popupView = null;
    PermissionHintPop permissionHintPop;
    @Override
    public void deniedPermissionRequest(Activity activity, @NonNull List<String> allPermissions,
                                        @NonNull List<String> deniedPermissions, boolean doNotAskAgain,
                                        @Nullable OnPermissionCallback callback) {
        if (deniedPermissions.contains(Permission.ACCESS_FINE_LOCATION)) {
            // A denial without do-not-ask-again writes false, so the explanation shows again next
            // time.
            UserDao.INSTANCE.setPermissionLocation(doNotAskAgain);
        }
        if (deniedPermissions.contains(Permission.READ_EXTERNAL_STORAGE)) {
            UserDao.INSTANCE.setPermissionStorage(doNotAskAgain);
        }
        // The callback is optional; with none, the denial is only recorded.
        if (callback == null) {
            return;
        }
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }

    @Override
    public void finishPermissionRequest(Activity activity, @NonNull List<String> allPermissions,
                                        boolean skipRequest, @Nullable OnPermissionCallback callback) {
        // Resetting to null lets the next request show a fresh hint.
        if (popupView != null) {
            popupView.dismiss();
            popupView = null;
        }

    }

    /** SharedPreferences 存放的名称 */
    private static final String SP_NAME_PERMISSION_REQUEST_TIME_RECORD = "permission_request_time_record";

}
