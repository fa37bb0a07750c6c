// Stand-in for easypermissions' AppSettingsDialog (the served 3.x needs androidx): a dialog that
// sends the user to this app's system settings screen to grant the permissions there.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

	public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

	private static final String DEFAULT_RATIONALE = "没有所需的权限，应用可能无法正常使用。请打开应用设置界面修改权限。";

	private final Activity activity;
	private final Fragment fragment;
	private final String title;
	private final String positiveButton;
	private final String negativeButton;
	private final int requestCode;

	private AppSettingsDialog(Builder builder) {
		this.activity = builder.activity;
		this.fragment = builder.fragment;
		this.title = builder.title;
		this.positiveButton = builder.positiveButton;
		this.negativeButton = builder.negativeButton;
		this.requestCode = builder.requestCode;
	}

	/** Shows the dialog; its positive button opens the settings screen for requestCode. */
	public void show() {
		Context context = activity != null ? activity : fragment.getActivity();
		// The message is always this fixed text, and an unset title stays empty, where the library
		// falls back to its own default title and rationale strings.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(DEFAULT_RATIONALE)
				.setCancelable(false);
		DialogInterface.OnClickListener open = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				openSettings();
			}
		};
		if (positiveButton != null) {
			dialog.setPositiveButton(positiveButton, open);
		} else {
			dialog.setPositiveButton(android.R.string.ok, open);
		}
		if (negativeButton != null) {
			dialog.setNegativeButton(negativeButton, null);
		} else {
			dialog.setNegativeButton(android.R.string.cancel, null);
		}
		dialog.show();
	}

	private void openSettings() {
		Context context = activity != null ? activity : fragment.getActivity();
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
				.setData(Uri.fromParts("package", context.getPackageName(), null));
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public static class Builder {

		private final Activity activity;
		private final Fragment fragment;
		private String title;
		private String positiveButton;
		private String negativeButton;
		private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

		public Builder(Activity activity) {
			this.activity = activity;
			this.fragment = null;
		}

		public Builder(Fragment fragment) {
			this.activity = null;
			this.fragment = fragment;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text) {
			this.positiveButton = text;
			return this;
		}

		public Builder setNegativeButton(String text) {
			this.negativeButton = text;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(this);
		}
	}
}
