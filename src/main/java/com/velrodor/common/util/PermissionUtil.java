package com.velrodor.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: checks, and requests that may first explain themselves in a dialog (its title and
 * message given by the caller). The answer arrives at the activity's onRequestPermissionsResult.
 */
public final class PermissionUtil {

    /**
     * The request code of the permissions asked when the app starts.
     */
    public static final int REQUEST_CODE_START = 666;

    /**
     * The request code of the other requests.
     */
    public static final int REQUEST_CODE = 100;

    private PermissionUtil() {
    }

    /**
     * True when every permission is granted (an empty list is).
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * Asks for the permissions not granted yet; nothing when all are.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        request(activity, permissions, REQUEST_CODE);
    }

    /**
     * Explains in a dialog why the permissions are needed, then asks for them when the user goes
     * on; nothing is asked when the dialog is cancelled.
     */
    public static void requestPermissions(Activity activity, String title, String message, String[] permissions) {
        if (activity == null || hasPermissions(activity, permissions)) {
            return;
        }
        final Activity host = activity;
        final String[] wanted = permissions;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(host, wanted, REQUEST_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void requestWithRationale(Activity activity, String title, String message, String[] permissions) {
        requestPermissions(activity, title, message, permissions);
    }

    public static void requestWithExplanation(Activity activity, String title, String message, String[] permissions) {
        requestPermissions(activity, title, message, permissions);
    }

    public static void showRationaleDialog(Activity activity, String title, String message, String[] permissions) {
        requestPermissions(activity, title, message, permissions);
    }

    /**
     * At start the app asks for the phone state and storage (request code 666).
     */
    public static void requestOnStart(Activity activity) {
        // Asked even when granted, so the answer (code 666) always comes and the start goes on.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_START);
        }
    }

    private static void request(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
