/*
 * Runs PersonalInfoActivity's camera action only behind a CAMERA permission check.
 * showCameraWithCheck calls showCamera at once when the permission is held, and otherwise asks the
 * system under request code 0. The activity must pass its permission results to this class's
 * onRequestPermissionsResult. That method then calls showCamera, onCameraNeverAskAgain or
 * onCameraDenied. The class holds no state and all of its methods are static.
 */
package com.peltenor.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Written by hand as PermissionsDispatcher 2.x would generate it from PersonalInfoActivity's
 * annotations: showCamera runs once CAMERA is granted; a refusal calls onCameraDenied, a refusal
 * with "never ask again" onCameraNeverAskAgain.
 */
final class PersonalInfoActivityPermissionsDispatcher {

    /**
     * Matches the results back to this request; results with any other code fall to the default
     * branch and are ignored.
     */
    private static final int REQUEST_SHOWCAMERA = 0;

    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

    private PersonalInfoActivityPermissionsDispatcher() {
    }

    /**
     * Callers use this instead of calling showCamera directly, so the camera opens only while the
     * permission is held.
     */
    static void showCameraWithCheck(PersonalInfoActivity target) {
        if (hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(PersonalInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // An empty result array counts as a refusal, because verifyPermissions returns
                // false for it.
                if (verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }

    private static boolean hasSelfPermissions(PersonalInfoActivity target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // Android delivers an empty array when the request is interrupted, and that is treated as
        // not granted.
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

    private static boolean shouldShowRequestPermissionRationale(PersonalInfoActivity target, String[] permissions) {
        for (String permission : permissions) {
            // True as soon as any permission still warrants a rationale, meaning it was refused
            // without "never ask again".
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }
}
