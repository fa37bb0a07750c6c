// Stand-in for TakePhoto's TakePhotoImpl (camera/gallery picking, not served): starts the camera or
// the gallery and hands the picture they return to the listener as given.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;

public class TakePhotoImpl implements TakePhoto {

	private static final int RC_PICK_FROM_GALLERY = 1005;
	private static final int RC_PICK_FROM_CAPTURE = 1006;

	private final Activity activity;
	private final TakeResultListener listener;
	private Uri outPutUri;
	private CompressConfig compressConfig;
	private TakePhotoOptions options;
	private PermissionManager.TPermissionType permissionType;

	public TakePhotoImpl(Activity activity, TakeResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			outPutUri = savedInstanceState.getParcelable("outPutUri");
		}
	}

	@Override
	public void onPickFromGallery() {
		if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, RC_PICK_FROM_GALLERY);
	}

	@Override
	public void onPickFromCapture(Uri outPutUri) {
		if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
			return;
		}
		this.outPutUri = outPutUri;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
		activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
	}

	@Override
	public void setTakePhotoOptions(TakePhotoOptions options) {
		this.options = options;
	}

	@Override
	public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
		// showCompressDialog is ignored here, while TakePhoto shows a progress dialog during
		// compression when it is true.
		this.compressConfig = config;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_PICK_FROM_CAPTURE) {
			if (resultCode == Activity.RESULT_OK && outPutUri != null) {
				takeResult(pathOf(outPutUri));
			} else {
				listener.takeCancel();
			}
		} else if (requestCode == RC_PICK_FROM_GALLERY) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				takeResult(pathOf(data.getData()));
			} else {
				listener.takeCancel();
			}
		}
	}

	@Override
	public void permissionNotify(PermissionManager.TPermissionType type) {
		this.permissionType = type;
	}

	/** The picture as given; with compression on, it stands as its own compressed copy. */
	private void takeResult(String path) {
		TImage image = TImage.of(path);
		// Nothing is compressed in this stub: the compressed path is the original path, unlike
		// TakePhoto, which writes a smaller copy within the configured size.
		if (compressConfig != null) {
			image.setCompressPath(path);
		}
		listener.takeSuccess(TResult.of(image));
	}

	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null) {
					return path;
				}
			}
		} catch (RuntimeException e) {
			// A provider without a file path: the uri itself stands for the picture.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri.toString();
	}
}
