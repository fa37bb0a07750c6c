// Stand-in for easypermissions (the served 3.x needs androidx): checks and requests runtime
// permissions through the framework and hands the results to the callbacks and to the
// @AfterPermissionGranted methods.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void requestPermissions(final Activity host, String rationale, final int requestCode,
			final String... perms) {
		if (hasPermissions(host, perms)) {
			notifyAlreadyHasPermissions(host, requestCode, perms);
			return;
		}
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
		}
		if (showRationale) {
			showRationale(host, host, rationale, requestCode, perms, new Runnable() {
				@Override
				public void run() {
					ActivityCompat.requestPermissions(host, perms, requestCode);
				}
			});
		} else {
			ActivityCompat.requestPermissions(host, perms, requestCode);
		}
	}

	public static void requestPermissions(final Fragment host, String rationale, final int requestCode,
			final String... perms) {
		if (hasPermissions(host.getContext(), perms)) {
			notifyAlreadyHasPermissions(host, requestCode, perms);
			return;
		}
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale |= host.shouldShowRequestPermissionRationale(perm);
		}
		if (showRationale) {
			showRationale(host.getActivity(), host, rationale, requestCode, perms, new Runnable() {
				@Override
				public void run() {
					host.requestPermissions(perms, requestCode);
				}
			});
		} else {
			host.requestPermissions(perms, requestCode);
		}
	}

	/**
	 * Splits the answer into granted and denied permissions for each receiver that takes the
	 * callbacks; when all were granted, runs the receivers' @AfterPermissionGranted methods for
	 * the request code.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			// A permission with no matching grant result counts as denied here, while the library
			// indexes grantResults directly and would throw on a shorter array.
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(receiver, requestCode);
			}
		}
	}

	/** Whether the user chose "don't ask again" for any of the permissions. */
	public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
		for (String perm : perms) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
				return true;
			}
		}
		return false;
	}

	public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
		for (String perm : perms) {
			if (!host.shouldShowRequestPermissionRationale(perm)) {
				return true;
			}
		}
		return false;
	}

	private static void notifyAlreadyHasPermissions(Object host, int requestCode, String[] perms) {
		int[] grantResults = new int[perms.length];
		Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
		onRequestPermissionsResult(requestCode, perms, grantResults, host);
	}

	/** Explains why the permissions are needed; OK asks for them, cancel counts as denied. */
	private static void showRationale(Context context, final Object host, String rationale, final int requestCode,
			final String[] perms, final Runnable request) {
		new AlertDialog.Builder(context)
				.setMessage(rationale)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.run();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (host instanceof PermissionCallbacks) {
							((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
						}
					}
				})
				.show();
	}

	private static void runAnnotatedMethods(Object receiver, int requestCode) {
		for (Class<?> cls = receiver.getClass(); cls != null; cls = cls.getSuperclass()) {
			String name = cls.getName();
			// The search stops at the first framework class, one whose name starts with android.
			// or java., while the library walks on up to Object.
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			for (Method method : cls.getDeclaredMethods()) {
				AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
				if (ann == null || ann.value() != requestCode) {
					continue;
				}
				if (method.getParameterTypes().length > 0) {
					throw new RuntimeException("Cannot execute method " + method.getName()
							+ " because it is non-void method and/or has input parameters.");
				}
				try {
					method.setAccessible(true);
					method.invoke(receiver);
				} catch (IllegalAccessException e) {
					// A failing or inaccessible annotated method throws here, where the library
					// only logs the error and goes on.
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					throw new RuntimeException(cause);
				}
			}
		}
	}
}
