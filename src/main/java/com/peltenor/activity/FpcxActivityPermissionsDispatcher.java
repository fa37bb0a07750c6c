/*
 * Guards FpcxActivity.startScanner behind the camera permission. startScannerWithCheck calls it
 * directly when the permission is already granted, and otherwise asks the system with request code
 * 0. The activity has to pass its permission results to onRequestPermissionsResult here, which
 * then chooses the granted, denied or never-ask-again callback.
 */
package com.peltenor.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * FpcxActivity's permission checks, as PermissionsDispatcher would generate them from its
 * annotations: the scanner starts once the camera is granted; a refusal goes to onCameraDenied,
 * and a refusal for good to onCameraNeverAskAgain.
 */
final class FpcxActivityPermissionsDispatcher {

    private static final int REQUEST_STARTSCANNER = 0;
    private static final String[] PERMISSION_STARTSCANNER = new String[]{"android.permission.CAMERA"};

    private FpcxActivityPermissionsDispatcher() {
    }

    static void startScannerWithCheck(FpcxActivity target) {
        if (hasSelfPermissions(target, PERMISSION_STARTSCANNER)) {
            target.startScanner();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTSCANNER, REQUEST_STARTSCANNER);
        }
    }

    static void onRequestPermissionsResult(FpcxActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code are left alone.
        if (requestCode != REQUEST_STARTSCANNER) {
            return;
        }
        if (verifyPermissions(grantResults)) {
            target.startScanner();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STARTSCANNER[0])) {
            target.onCameraNeverAskAgain();
        } else {
            target.onCameraDenied();
        }
    }

    private static boolean hasSelfPermissions(FpcxActivity target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An empty array, as from an interrupted request, is taken as a refusal.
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
