/*
 * Decides, for each of two actions, whether to run it now or to ask for its permissions first, and
 * routes the later answer by request code. Each WithPermissionCheck method shares its request code
 * and permission array with the result method, so the same permissions are checked before and
 * after asking.
 */
package com.peltenor.fragment;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * HomePageFragment's permission checks, as PermissionsDispatcher would generate them from its
 * annotations: the scanner opens once the camera is granted, the location starts once both
 * location permissions are; a refusal goes to the @OnPermissionDenied method, a refusal for good
 * to the @OnNeverAskAgain one. A fragment asks through its own requestPermissions, so the answer
 * comes back to its onRequestPermissionsResult.
 */
final class HomePageFragmentPermissionsDispatcher {

    /**
     * Codes 0 and 1 only tell the two requests apart when the answer comes back.
     */
    private static final int REQUEST_OPENSCANNER = 0;
    private static final String[] PERMISSION_OPENSCANNER = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_STARTLOCATION = 1;
    private static final String[] PERMISSION_STARTLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Private, since only the static methods are used.
     */
    private HomePageFragmentPermissionsDispatcher() {
    }

    static void openScannerWithPermissionCheck(HomePageFragment target) {
        if (hasSelfPermissions(target, PERMISSION_OPENSCANNER)) {
            target.openScanner();
        } else {
            target.requestPermissions(PERMISSION_OPENSCANNER, REQUEST_OPENSCANNER);
        }
    }

    static void startLocationWithPermissionCheck(HomePageFragment target) {
        if (hasSelfPermissions(target, PERMISSION_STARTLOCATION)) {
            target.startLocation();
        } else {
            target.requestPermissions(PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
        }
    }

    /**
     * Unknown request codes are ignored. After a refusal, the rationale check separates the two
     * outcomes. If no permission would show a rationale, the user chose never to be asked again;
     * otherwise it was a plain denial.
     */
    static void onRequestPermissionsResult(HomePageFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENSCANNER:
                if (verifyPermissions(grantResults)) {
                    target.openScanner();
                } else if (!shouldShowRequestPermissionRationale(target, PERMISSION_OPENSCANNER)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_STARTLOCATION:
                // Example: coarse granted but fine refused gives results with one non-granted
                // entry, so startLocation does not run.
                if (verifyPermissions(grantResults)) {
                    target.startLocation();
                } else if (!shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationDenied();
                }
                break;
            default:
                break;
        }
    }

    private static boolean hasSelfPermissions(HomePageFragment target, String[] permissions) {
        for (String permission : permissions) {
            // Every permission must be granted, and the first missing one returns false. The check
            // goes through target.getActivity(), so the fragment must be attached.
            if (ContextCompat.checkSelfPermission(target.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRequestPermissionRationale(HomePageFragment target, String[] permissions) {
        for (String permission : permissions) {
            // True if any one permission would show a rationale, so the never-ask-again path is
            // taken only when none would.
            if (target.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as a refusal, not a grant.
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
