/*
 * An order form that reads an OrderInfoBean from the "orderinfo" extra and keeps the quantity
 * between 1 and the remaining amount, whether set by the plus and minus buttons or typed. The
 * price text always shows the unit price times that quantity. next checks the quantity and invoice
 * title, then opens the pay screen with the count and the updated bean. The activity registers
 * with EventBus in onCreate, unregisters in onDestroy, and closes when a PayCloseEvent with code 9
 * arrives.
 */
package com.peltenor.activity.indaina;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltenor.bean.OrderInfoBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 订单信息
 */
public class IndainaOrderInfoActivity extends BaseActivity {

	@BindView(R.id.m2)
	ImageView btnOrderPlus;
	@BindView(R.id.m3)
	EditText etOrderNum;
	@BindView(R.id.m4)
	ImageView btnOrderSubtract;
	@BindView(R.id.m5)
	TextView tvPrice;
	@BindView(R.id.m1)
	TextView tvName;
	@BindView(R.id.m6)
	EditText kaipiaoTaitou;
	private OrderInfoBean orderInfo;
	/**
	 * Copied from getSubAmount, this is the upper limit for the quantity in every input path.
	 */
	private int remainingAmount;//订单剩余量


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ay);
		setStatusBarColor(R.color.dh);
		ButterKnife.bind(this);
		// Must be paired with the unregister in onDestroy. Events reach onEventMainThread on the
		// main thread.
		EventBus.getDefault().register(this);
		showTitleWithBackground("提交订单", R.color.dh);

		initData();
	}

	void initData() {
		// Without the extra, it goes back and returns before any field is read.
		orderInfo = (OrderInfoBean) getIntent().getSerializableExtra("orderinfo");
		if(orderInfo==null){
			goBack();
			return;
		}
		tvName.setText(orderInfo.getP_NAME());
		remainingAmount = orderInfo.getSubAmount();
		// Defaults to 10, capped at the remaining amount. For example, 25 remaining gives "10",
		// and 4 remaining gives "4" with a price of 4 times the unit price.
		if (remainingAmount >= 10) {
			etOrderNum.setText("10");
			tvPrice.setText(orderInfo.getPrice() * 10.0 + "");
		} else {
			etOrderNum.setText(remainingAmount + "");
			tvPrice.setText(orderInfo.getPrice() * remainingAmount + "");
		}
		// Places the cursor after the preset number.
		etOrderNum.setSelection(etOrderNum.getText().length());
		etOrderNum.addTextChangedListener(new TextWatcher() {

			// The text before each edit, used to restore the field when a typed value exceeds the
			// limit.
			private String s;

			@Override
			public void beforeTextChanged(CharSequence c, int start, int count, int after) {
				s = c.toString();
			}

			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String num = editable.toString();
				// An empty field only shows a price of 0.0. Focus loss and next later put it back
				// to 1.
				if (TextUtils.isEmpty(num)) {
					tvPrice.setText("0.0");
				} else {
					// A zero is replaced by "1", or cleared when nothing remains. That setText runs
					// this watcher again with "1", which then passes the limit check.
					if (Integer.parseInt(num) == 0) {
						ToastUtil.show(context, "您至少需要购买一个");
						etOrderNum.setText(remainingAmount > 0 ? "1" : "");
						tvPrice.setText(remainingAmount > 0 ? orderInfo.getPrice() + "" : "0.0");
					} else {
						// Over the limit, it restores the previous text, and that setText runs the
						// watcher again with the valid value. For example, with 5 remaining,
						// changing "5" to "56" restores "5".
						if (Integer.parseInt(num) > remainingAmount) {
							ToastUtil.show(context, "剩余订单不足");
							etOrderNum.setText(s);
						} else {
							tvPrice.setText((orderInfo.getPrice() * Integer.parseInt(num)) + "");
						}
					}
					// setText moves the cursor to the start, so it is put back at the end.
					etOrderNum.setSelection(etOrderNum.getText().length());
				}
			}
		});
		etOrderNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only losing focus with an empty field sets the quantity to 1.
				if(!hasFocus){
					//失去焦点
					if (TextUtils.isEmpty(etOrderNum.getText())) {
						ToastUtil.show(context, "您至少需要购买一个");
						etOrderNum.setText("1");
						tvPrice.setText(orderInfo.getPrice() + "");
					}
				}
			}
				});
	}

	@OnClick(R.id.m2)
	void orderPlus() {
		String num = etOrderNum.getText().toString();
		if (!TextUtils.isEmpty(num)) {
			int amount = Integer.parseInt(num);
			if (amount < remainingAmount) {
				amount++;
				etOrderNum.setText(amount + "");
				tvPrice.setText(orderInfo.getPrice() * amount + "");
			} else {
				ToastUtil.show(context, "剩余订单不足");
			}
		}
	}

	@OnClick(R.id.m4)
	void orderSubtract() {
		String num = etOrderNum.getText().toString();
		if (!TextUtils.isEmpty(num)) {
			int amount = Integer.parseInt(num);
			if (amount > 1) {
				amount--;
				etOrderNum.setText(amount + "");
				tvPrice.setText(orderInfo.getPrice() * amount + "");
			}
		}
	}

	@OnClick(R.id.m8)
	void next() {
		// Checks run in order: quantity, a non-empty title, then special characters. It navigates
		// only when all pass.
		if (TextUtils.isEmpty(etOrderNum.getText())) {
			ToastUtil.show(context, "您至少需要购买一个");
			etOrderNum.setText("1");
			tvPrice.setText(orderInfo.getPrice() + "");
		}else if(StringUtils.isEmpty(kaipiaoTaitou.getText().toString())){
			DialogUtil.showDialog(context, "提示", "请填写开票抬头");
		}else if(StringUtils.containsSpecialChars(kaipiaoTaitou.getText().toString().trim())){
			DialogUtil.showDialog(context, "提示", "请不要输入特殊字符!");
		}else {
			// The trimmed title is stored on the bean, so the pay screen receives it with the
			// order.
			orderInfo.setTaitou(kaipiaoTaitou.getText().toString().trim());
			Bundle bundle = new Bundle();
			// The count is passed as the field's text, not as a number.
			bundle.putString("count", etOrderNum.getText().toString());
			bundle.putSerializable("orderinfo", orderInfo);
			ActivityNavigator.start(context, IndainaOrderPayActivity.class, bundle);
		}
	}
	/**
	 * Only code 9 closes this form; other codes are ignored.
	 */
	public void onEventMainThread(PayEvents.PayCloseEvent event) {
		if (event.code == 9){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
