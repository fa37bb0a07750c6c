/*
 * Gates each of WelcomeActivity's two permission steps. A permission already granted calls the
 * step's method at once; otherwise the system dialog is shown under request code 0 or 1. The
 * answer reaches the activity, which must pass the request code and grant results to
 * onRequestPermissionsResult here. The code picks the permission, and the results pick among
 * granted, denied and never ask again.
 */
package com.peltenor.mobileclient;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * WelcomeActivity's permission checks, as PermissionsDispatcher would generate them from its
 * annotations: the phone state first, then storage; each granted one goes on to its
 * @NeedsPermission method, a refusal to its @OnPermissionDenied method, and a refusal for good
 * to its @OnNeverAskAgain method.
 */
final class WelcomeActivityPermissionsDispatcher {

    private static final int REQUEST_REQUESTPHONESTATEPERMISSION = 0;
    private static final String[] PERMISSION_REQUESTPHONESTATEPERMISSION = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_REQUESTSTORAGEPERMISSION = 1;
    private static final String[] PERMISSION_REQUESTSTORAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private WelcomeActivityPermissionsDispatcher() {
    }

    /**
     * When the permission is already granted, the method runs synchronously and no dialog appears.
     */
    static void requestPhoneStatePermissionWithPermissionCheck(WelcomeActivity target) {
        if (hasSelfPermissions(target, PERMISSION_REQUESTPHONESTATEPERMISSION)) {
            target.requestPhoneStatePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONESTATEPERMISSION, REQUEST_REQUESTPHONESTATEPERMISSION);
        }
    }

    static void requestStoragePermissionWithPermissionCheck(WelcomeActivity target) {
        if (hasSelfPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSION)) {
            target.requestStoragePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSION, REQUEST_REQUESTSTORAGEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTPHONESTATEPERMISSION:
                if (verifyPermissions(grantResults)) {
                    target.requestPhoneStatePermission();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPHONESTATEPERMISSION[0])) {
                    target.onPhonePermissionNeverAskAgain();
                } else {
                    target.onPhonePermissionDenied();
                }
                break;
            case REQUEST_REQUESTSTORAGEPERMISSION:
                if (verifyPermissions(grantResults)) {
                    target.requestStoragePermission();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSTORAGEPERMISSION[0])) {
                    target.onStoragePermissionNeverAskAgain();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static boolean hasSelfPermissions(WelcomeActivity target, String[] permissions) {
        for (String permission : permissions) {
            // Every listed permission must be granted; one missing is enough to ask.
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An interrupted request delivers empty results, which count as a refusal.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // Any single denial in the array makes the whole request a refusal.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
