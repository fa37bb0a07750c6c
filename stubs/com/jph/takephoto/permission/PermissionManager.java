// Stand-in for TakePhoto's PermissionManager (not served): checks and requests the camera and
// storage permissions a pick needs, and resumes the held call once they are granted.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

	private static final int TC_PERMISSION_REQUEST = 2000;

	public enum TPermissionType {
		GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
	}

	/** NOT_NEED for calls that need no permission; GRANTED, or WAIT after asking for the missing ones. */
	public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
		String name = method.getName();
		String[] needed;
		if (name.startsWith("onPickFromCapture")) {
			needed = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		} else if (name.startsWith("onPickFromGallery")) {
			needed = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		} else {
			return TPermissionType.NOT_NEED;
		}
		Activity activity = contextWrap.getActivity();
		List<String> missing = new ArrayList<String>();
		for (String perm : needed) {
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
				missing.add(perm);
			}
		}
		if (missing.isEmpty()) {
			return TPermissionType.GRANTED;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), TC_PERMISSION_REQUEST);
		return TPermissionType.WAIT;
	}

	public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != TC_PERMISSION_REQUEST) {
			return TPermissionType.NOT_NEED;
		}
		boolean cameraDenied = false;
		boolean storageDenied = false;
		for (int i = 0; i < permissions.length; i++) {
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				continue;
			}
			if (Manifest.permission.CAMERA.equals(permissions[i])) {
				cameraDenied = true;
			} else {
				storageDenied = true;
			}
		}
		if (cameraDenied && storageDenied) {
			return TPermissionType.DENIED;
		}
		if (cameraDenied) {
			return TPermissionType.ONLY_CAMERA_DENIED;
		}
		if (storageDenied) {
			return TPermissionType.ONLY_STORAGE_DENIED;
		}
		return TPermissionType.GRANTED;
	}

	/** Granted: runs the held call again; denied: tells the user and the listener. */
	public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
			TakePhoto.TakeResultListener listener) {
		String message;
		switch (type) {
			case GRANTED:
				if (invokeParam == null) {
					return;
				}
				try {
					Object target = invokeParam.getProxy();
					if (target instanceof TakePhoto) {
						((TakePhoto) target).permissionNotify(TPermissionType.GRANTED);
					}
					invokeParam.getMethod().invoke(target, invokeParam.getArgs());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					throw new RuntimeException(cause);
				}
				return;
			case DENIED:
				message = "没有使用相机和存储的权限，请在权限管理中开启";
				break;
			case ONLY_CAMERA_DENIED:
				message = "没有使用相机的权限，请在权限管理中开启";
				break;
			case ONLY_STORAGE_DENIED:
				message = "没有使用存储的权限，请在权限管理中开启";
				break;
			default:
				return;
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		listener.takeFail(TResult.of(null), message);
	}
}
