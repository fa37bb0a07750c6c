// Stand-in for TakePhoto's TakePhoto interface (camera/gallery picking, not served).
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;

public interface TakePhoto {

	void onCreate(Bundle savedInstanceState);

	void onPickFromGallery();

	void onPickFromCapture(Uri outPutUri);

	void setTakePhotoOptions(TakePhotoOptions options);

	void onEnableCompress(CompressConfig config, boolean showCompressDialog);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void permissionNotify(PermissionManager.TPermissionType type);

	/** Told how a pick ended. */
	interface TakeResultListener {

		void takeSuccess(TResult result);

		void takeFail(TResult result, String msg);

		void takeCancel();
	}
}
