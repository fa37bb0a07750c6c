// Stand-in for Android-PickerView 4.1.x's BasePickerView (com.bigkoo.pickerview; no registry serves
// it here): a picker in a dialog, a top bar (the caller's own layout, or 取消/确定) over a row of
// wheels (the platform's NumberPicker), at the bottom of the screen or, as a dialog, in its middle.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {

	protected final PickerOptions mPickerOptions;
	protected final Context context;
	/** The button that confirmed the choice, handed to the listener; null with the caller's own bar. */
	protected View clickView;
	private final LinearLayout content;
	private final LinearLayout wheels;
	private Dialog dialog;
	private boolean keyBackCancelable = true;

	public BasePickerView(PickerOptions options) {
		mPickerOptions = options;
		context = options.context;
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		if (options.layoutRes != 0) {
			View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
			content.addView(custom);
			if (options.customListener != null) {
				options.customListener.customLayout(custom);
			}
		} else {
			content.addView(defaultBar());
		}
		wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private View defaultBar() {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = barButton("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView submit = barButton("确定");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickView = v;
				returnData();
				dismiss();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return bar;
	}

	private TextView barButton(String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		button.setPadding(pad, pad, pad, pad);
		return button;
	}

	/** A wheel in the row, with the wheels' text size and colour. */
	protected NumberPicker addWheel() {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wheel.setWrapSelectorWheel(false);
		// NumberPicker takes a text size and colour only from API 29, so on older devices the
		// wheels keep the platform's look and ignore textSizeContent and textColorCenter, unlike
		// the library's own wheels.
		if (Build.VERSION.SDK_INT >= 29) {
			wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					mPickerOptions.textSizeContent, context.getResources().getDisplayMetrics()));
			wheel.setTextColor(mPickerOptions.textColorCenter);
		}
		wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** Hands the choice to the listener; the subclasses know what was chosen. */
	public void returnData() {
	}

	public void show() {
		if (dialog == null) {
			// Always shown in a Dialog here; the library puts a non-dialog picker into the
			// activity's decor view and uses a Dialog only when isDialog is set.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(content);
			Window window = dialog.getWindow();
			if (window != null) {
				window.setGravity(mPickerOptions.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
				window.setLayout(mPickerOptions.isDialog ? ViewGroup.LayoutParams.WRAP_CONTENT
						: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		dialog.setCancelable(keyBackCancelable);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/** Whether the back key closes the picker. */
	public void setKeyBackCancelable(boolean isCancelable) {
		keyBackCancelable = isCancelable;
	}
}
