/*
 * Builds a title-less dialog anchored to the bottom with three tappable text rows; a source row
 * passes 0 or 1 to the listener, and the cancel row dismisses.
 */
package com.peltenor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks where a picture comes from: 0 the camera, 1 the album; "取消" closes it. */
public class PhotoSourceDialog extends Dialog {

	public interface PhotoSourceListener {
		/** Callers implement it under either name; the dialog calls onSourceSelected. */
		default void onSourceSelected(int source) {
			// Forwards to onSelected, so an implementation may override either one; overriding
			// neither makes a pick do nothing.
			onSelected(source);
		}

		default void onSelected(int source) {
		}
	}

	private PhotoSourceListener listener;

	public PhotoSourceDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.addView(option(context, "拍照", 0));
		box.addView(option(context, "从相册选择", 1));
		box.addView(option(context, "取消", -1));
		setContentView(box);
		if (getWindow() != null) {
			getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	private TextView option(Context context, String text, final int source) {
		TextView option = new TextView(context);
		// 14dp in pixels: at density 3 this is 42px on each side.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		option.setPadding(pad, pad, pad, pad);
		option.setGravity(Gravity.CENTER);
		option.setText(text);
		option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Negative means cancel; picking 0 or 1 leaves the dialog open, and with no
				// listener set it does nothing.
				if (source < 0) {
					dismiss();
				} else if (listener != null) {
					listener.onSourceSelected(source);
				}
			}
		});
		return option;
	}

	public void setPhotoSourceListener(PhotoSourceListener listener) {
		this.listener = listener;
	}

	/**
	 * Both are other names for setPhotoSourceListener.
	 */
	public void setListener(PhotoSourceListener listener) { setPhotoSourceListener(listener); }
	public void setOnSourceSelectedListener(PhotoSourceListener listener) { setPhotoSourceListener(listener); }
}
