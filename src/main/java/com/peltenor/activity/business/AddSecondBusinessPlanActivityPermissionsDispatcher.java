/*
 * Lets AddSecondBusinessPlanActivity's startLocation run only while both location permissions are
 * held. startLocationWithCheck runs it at once when they are held, and otherwise requests them
 * under code 0. The activity must forward its permission results to onRequestPermissionsResult,
 * which runs startLocation only if every requested permission was granted.
 */
package com.peltenor.activity.business;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * AddSecondBusinessPlanActivity's permission checks, as PermissionsDispatcher would generate them
 * from its annotations: locating starts once the location permissions are granted.
 */
final class AddSecondBusinessPlanActivityPermissionsDispatcher {

    private static final int REQUEST_STARTLOCATION = 0;
    /**
     * Both coarse and fine must be granted; holding only one counts as missing.
     */
    private static final String[] PERMISSION_STARTLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private AddSecondBusinessPlanActivityPermissionsDispatcher() {
    }

    static void startLocationWithCheck(AddSecondBusinessPlanActivity target) {
        if (hasSelfPermissions(target, PERMISSION_STARTLOCATION)) {
            target.startLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
        }
    }

    static void onRequestPermissionsResult(AddSecondBusinessPlanActivity target, int requestCode, int[] grantResults) {
        // Refusals and other request codes are dropped without any call back to the activity.
        if (requestCode == REQUEST_STARTLOCATION && verifyPermissions(grantResults)) {
            target.startLocation();
        }
    }

    private static boolean hasSelfPermissions(AddSecondBusinessPlanActivity target, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An empty result array from an interrupted request counts as not granted.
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
