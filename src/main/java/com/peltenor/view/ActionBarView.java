/*
 * A title bar that inflates a layout with a left button, left icon, title, right text, right image
 * button and progress bar, all hidden at first. Each setter shows its child and stores that
 * child's callback. onClick routes each click by view id to the stored listener, skipping null
 * ones. The right text and right image button exclude each other: showing one hides the other.
 * Most of the extra names forward to setRightText or setLeftIcon.
 */
package com.peltenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobileclient.R;

/**
 * 标题栏
 */
public class ActionBarView extends FrameLayout implements View.OnClickListener {

	private RelativeLayout container;
	private Button leftButton;
	private ImageView leftImage;
	private TextView rightText;
	private ImageButton rightImageButton;
	private TextView titleText;
	private ProgressBar progressBar;

	private ButtonClickListener buttonListener;
	private ActionBarIconListener imageListener;
	private ActionBarClickListener textListener;
	private ImageButtonClickListener imageButtonListener;


	/**
	 *
	 * 回调方法,用于在Activity中处理事件.
	 *
	 */
	public interface ButtonClickListener {
		/**
		 * Called for the left button, if a listener is stored in buttonListener.
		 */
		void onClick2(View v);
	}

	/**
	 * 回调方法,用于在Activity中处理事件.
	 */
	public interface ActionBarIconListener {
		void onIconClick(View v);
	}

	/**
	 * 回调方法,用于在Activity中处理事件.
	 */
	public interface ActionBarClickListener {
		/** Callers implement it under either name; the call comes in as onActionClick. */
		default void onActionClick(View v) {
			// Clicks arrive as onActionClick, which forwards to onClick. Overriding either one
			// receives the click; overriding neither makes it a no-op.
			onClick(v);
		}

		default void onClick(View v) {
		}
	}

	/** The forms' name of ActionBarClickListener (its right image button). */
	public interface OnActionClickListener extends ActionBarClickListener {
	}

	/**
	 * 回调方法,用于在Activity中处理右侧图片按钮的点击.
	 */
	public interface ImageButtonClickListener {
		void onClick5(View v);
	}

	/**
	 * Returns the right text view, not the image button.
	 */
	public View getRightButton() {
		return rightText;
	}

	/**
	 * 设置左侧图标
	 * 
	 * @param icon
	 *            图标资源
	 */
	public void setLeftIcon(final int icon, ActionBarIconListener imgListener) {
		// The icon and the left button share the left slot, so showing the icon hides the button.
		leftImage.setImageResource(icon);
		leftImage.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.GONE);
		this.imageListener = imgListener;
	}

	/**
	 * Another name for setLeftIcon.
	 */
	public void setIconButton(int icon, ActionBarIconListener imgListener) { setLeftIcon(icon, imgListener); }

	/**
	 * 设置右侧文字
	 * 
	 * @param text
	 *            文本
	 * @param clickListener
	 *            点击事件
	 */
	public void setRightText(String text, final ActionBarClickListener clickListener) {
		// Defaults the text color to white and leaves the background unchanged.
		setRightText(text, R.color.white, clickListener);
	}

	/**
	 * 设置右侧文字
	 * 
	 * @param textColor
	 *            文字颜色资源
	 * @param clickListener
	 *            点击事件
	 */
	public void setRightText(String text, int textColor,
	 final ActionBarClickListener clickListener) {
		setRightText(text, textColor, 0, clickListener);
	}

	/**
	 * textColo is a color resource id resolved through getResources().getColor. For both it and
	 * res, 0 means leave that attribute as it is.
	 */
	public void setRightText(String text, int textColo, int res, final ActionBarClickListener clickListener) {
		rightText.setText(text);
		if (res != 0) {
			rightText.setBackgroundResource(res);
		}
		if (textColo != 0) {
			rightText.setTextColor(getResources().getColor(textColo));
		}
		rightText.setVisibility(View.VISIBLE);
		rightImageButton.setVisibility(View.GONE);
		// Replaces any earlier listener. A null listener just makes clicks do nothing.
		this.textListener = clickListener;
	}

	/**
	 * Each of these six is another name for the two-argument setRightText.
	 */
	public void setRightButton(String text, ActionBarClickListener clickListener) { setRightText(text, clickListener); }
	public void setTextButton(String text, ActionBarClickListener clickListener) { setRightText(text, clickListener); }
	public void addRightAction(String text, ActionBarClickListener clickListener) { setRightText(text, clickListener); }
	public void addTextButton(String text, ActionBarClickListener clickListener) { setRightText(text, clickListener); }
	public void addAction(String text, ActionBarClickListener clickListener) { setRightText(text, clickListener); }
	public void setRightAction(String text, ActionBarClickListener clickListener) { setRightText(text, clickListener); }

	/** The right image button, told to an ActionBarClickListener. */
	public void setActionButton(int res, final ActionBarClickListener listener) { setRightImage(res, v -> listener.onActionClick(v)); }

	/**
	 * 设置右侧图片按钮
	 * 
	 */
	public void setRightImage(int res, final ImageButtonClickListener imageBtnListener) {
		setRightImage(res, 0, imageBtnListener);
	}

	/**
	 * 设置右侧图片按钮
	 * 
	 */
	public void setRightImage(int res, int resLay, final ImageButtonClickListener imageBtnListener) {
		// A 0 for res or resLay keeps the current image or background.
		if (res != 0) {
			rightImageButton.setImageResource(res);
		}
		if (resLay != 0) {
			rightImageButton.setBackgroundResource(resLay);
		}
		rightImageButton.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		this.imageButtonListener = imageBtnListener;
	}

	/**
	 * 隐藏右侧按钮
	 */
	public void hideRightText() {
		// Hides only the text. The image button's visibility is unchanged.
		rightText.setVisibility(View.GONE);
	}

	/** Another name of hideRightText. */
	public void hideRightButton() {
		hideRightText();
	}

	/** Hides the whole bar. */
	public void hide() {
		// Hides the whole bar.
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void showRightText() {
		rightText.setVisibility(View.VISIBLE);
		// Showing the text hides the image button, keeping the two exclusive.
		rightImageButton.setVisibility(View.GONE);
	}

	/**
	 * 默认构造函数,初始化控件和试图
	 */
	public ActionBarView(Context context) {
		this(context, null);
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this FrameLayout makes the layout's views its children. The ids looked up
		// below must exist in that layout.
		inflater.inflate(com.peltenor.mobileclient.R.layout.a3, this, true);

		container = (RelativeLayout) findViewById(com.peltenor.mobileclient.R.id.e7);

		leftButton = (Button) findViewById(com.peltenor.mobileclient.R.id.e9);
		// Every child starts hidden; the setters reveal them one by one.
		leftButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);

		leftImage = (ImageView) findViewById(com.peltenor.mobileclient.R.id.e8);
		leftImage.setVisibility(View.GONE);
		leftImage.setOnClickListener(this);

		rightText = (TextView) findViewById(com.peltenor.mobileclient.R.id.eb);
		rightText.setVisibility(View.GONE);
		rightText.setOnClickListener(this);

		rightImageButton = (ImageButton) findViewById(com.peltenor.mobileclient.R.id.ec);
		rightImageButton.setVisibility(View.GONE);
		rightImageButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_tv);

		titleText.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(com.peltenor.mobileclient.R.id.e_);
		progressBar.setVisibility(View.GONE);

		// The default background, which setBg replaces.
		container.setBackgroundResource(com.peltenor.mobileclient.R.color.dh);
	}

	public void setTitle(String title) {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}

	public String getTitle() {
		// Returns an empty string instead of null when no title is set.
		return TextUtils.isEmpty(titleText.getText()) ? "" : titleText.getText().toString();
	}

	public void setBg(int rid) {
		container.setBackgroundResource(rid);
	}
	

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id, since this view listens to all four clickable
		// children.
		int id = v.getId();
		if (id == com.peltenor.mobileclient.R.id.e9) {
			if (buttonListener != null) {
				buttonListener.onClick2(v);
			}
		} else if (id == com.peltenor.mobileclient.R.id.e8) {
			if (imageListener != null) {
				imageListener.onIconClick(v);
			}
		} else if (id == com.peltenor.mobileclient.R.id.eb) {
			if (textListener != null) {
				// Text clicks go through onActionClick, so listeners that implement only onClick
				// are still reached.
				textListener.onActionClick(v);
			}
		} else if (id == com.peltenor.mobileclient.R.id.ec) {
			if (imageButtonListener != null) {
				imageButtonListener.onClick5(v);
			}
		}
	}

}
