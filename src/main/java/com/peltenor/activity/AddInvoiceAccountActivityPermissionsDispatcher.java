/*
 * Gates AddInvoiceAccountActivity.onCameraPermitted behind the camera permission.
 * onCameraPermittedWithCheck runs it at once when the permission is already granted, and otherwise
 * asks the system with request code 0. The activity must forward its permission results to
 * onRequestPermissionsResult here, which routes them to the permitted, denied or never-ask-again
 * callback.
 */
package com.peltenor.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * AddInvoiceAccountActivity's permission checks, as PermissionsDispatcher would generate them from its
 * annotations: the photo choice opens once the camera is granted; a refusal goes to onCameraDenied,
 * and a refusal for good to onCameraNeverAskAgain.
 */
final class AddInvoiceAccountActivityPermissionsDispatcher {

    private static final int REQUEST_ONCAMERAPERMITTED = 0;
    private static final String[] PERMISSION_ONCAMERAPERMITTED = new String[]{"android.permission.CAMERA"};

    private AddInvoiceAccountActivityPermissionsDispatcher() {
    }

    static void onCameraPermittedWithCheck(AddInvoiceAccountActivity target) {
        if (hasSelfPermissions(target, PERMISSION_ONCAMERAPERMITTED)) {
            target.onCameraPermitted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAPERMITTED, REQUEST_ONCAMERAPERMITTED);
        }
    }

    static void onRequestPermissionsResult(AddInvoiceAccountActivity target, int requestCode, int[] grantResults) {
        // Codes other than 0 are left untouched, so the activity's other permission requests pass
        // through.
        if (requestCode != REQUEST_ONCAMERAPERMITTED) {
            return;
        }
        if (verifyPermissions(grantResults)) {
            target.onCameraPermitted();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAPERMITTED[0])) {
            target.onCameraNeverAskAgain();
        } else {
            target.onCameraDenied();
        }
    }

    private static boolean hasSelfPermissions(AddInvoiceAccountActivity target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An empty result array, as from an interrupted request, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
