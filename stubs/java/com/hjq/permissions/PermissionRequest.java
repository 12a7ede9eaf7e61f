// Stand-in for XXPermissions (com.hjq.permissions, not served): asks the host activity for the
// permissions (the activity's own request through its ActivityResultRegistry, i.e.
// requestPermissions) and reports the answer through the interceptor's granted/denied/finish hooks.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class PermissionRequest {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private PermissionRequest() {
    }

    static void launch(Activity activity, List<String> allPermissions, IPermissionInterceptor interceptor,
                       OnPermissionCallback callback) {
        List<String> permissions = new ArrayList<>(allPermissions);
        // For an activity that is not a ComponentActivity nothing is asked, and the answer is only
        // the current grant state, whereas XXPermissions asks from any activity.
        if (!(activity instanceof ComponentActivity)) {
            // no result registry to ask through: report the permissions as they stand
            dispatch(activity, permissions, Collections.emptyMap(), interceptor, callback);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register(
                "com.hjq.permissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    dispatch(activity, permissions, result, interceptor, callback);
                });
        // MANAGE_EXTERNAL_STORAGE goes through the runtime-permission contract like the rest,
        // whereas XXPermissions sends that permission to its system settings page.
        launcher[0].launch(permissions.toArray(new String[0]));
    }

    private static void dispatch(Activity activity, List<String> permissions, Map<String, Boolean> answer,
                                 IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            Boolean answered = answer.get(permission);
            boolean isGranted = answered != null ? answered
                    : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            (isGranted ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            // denied for good when the system would no longer show its dialog for it
            boolean never = false;
            for (String permission : denied) {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
            }
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }
}
