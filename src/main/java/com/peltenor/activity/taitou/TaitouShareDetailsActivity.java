/*
 * Shows the details of a shared invoice title passed in the intent extra "bean" as an
 * InvoiceTaitouShareBean. xUtils injects the annotated fields after the layout is set, and then
 * each text view takes one getter of the bean. If the extra is absent, goBack is called and no
 * field is filled.
 */
package com.peltenor.activity.taitou;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.InvoiceTaitouShareBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;

/**
 * @desc: 共享详情Activity
 */
@Deprecated
public class TaitouShareDetailsActivity extends BaseActivity {

	@ViewInject(R.id.vc)
	private TextView signalText; // 代码
	@ViewInject(R.id.m1)
	private TextView fkfMcText;  // 名称
	@ViewInject(R.id.p5)
	private TextView mobileText;  // 手机号
	@ViewInject(R.id.ho)
	private TextView fkfSbhText;  // 购方识别号
	@ViewInject(R.id.p9)
	private TextView bankNameText;  // 开户行
	@ViewInject(R.id.p_)
	private TextView bankCountText;  // 银行账户
	@ViewInject(R.id.pa)
	private TextView fkfDzText;  // 购方地址
	@ViewInject(R.id.pb)
	private TextView telephoneText;  // 电话号码

	/**
	 * @desc: 抬头共享详情界面
	 * @param savedInstanceState
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cn);
		// Injection must follow setContentView so the annotated ids are found in this layout.
		ViewUtils.inject(this);
		showTitleWithBackground("共享详情", R.color.q);
		setStatusBarColor(R.color.q);

		InvoiceTaitouShareBean bean = (InvoiceTaitouShareBean) getIntent().getSerializableExtra("bean");
		// A missing extra gives null here; goBack is called instead of filling any view.
		if (bean == null) {
			goBack();
		} else {
			// Values are set as they are; a null getter result shows as empty text.
			signalText.setText(bean.getSIGNAL());
			fkfMcText.setText(bean.getFKF_MC());
			mobileText.setText(bean.getMOBILE());
			fkfSbhText.setText(bean.getFKF_SBH());
			bankNameText.setText(bean.getBANKNAME());
			bankCountText.setText(bean.getBANKCOUNT());
			fkfDzText.setText(bean.getFKF_DZ());
			telephoneText.setText(bean.getTELEPHONE());
		}
	}

}
