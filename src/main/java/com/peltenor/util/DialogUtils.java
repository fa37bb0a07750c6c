/*
 * One lazily made instance shows a two-button alert: "去设置" opens this app's detail page in the
 * system settings, and "取消" only closes the alert.
 */
package com.peltenor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Tells the user a permission was refused for good, and offers the app's settings page to allow it. */
public class DialogUtils {

	private static DialogUtils instance;

	public static synchronized DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/** name is what the permission is for, e.g. "相机". */
	public void showPermissionDialog(final Context context, String name) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("需要" + name + "权限才能使用此功能，请在设置中打开" + name + "权限")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The package Uri points the settings screen at this app rather than at
						// the list of all apps.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", context.getPackageName(), null));
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
