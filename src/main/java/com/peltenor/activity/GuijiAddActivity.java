/*
 * Lets the user create a named category with a chosen picture and posts it to the server. Tapping
 * the picture opens ChoosePicActivity for a result, and onActivityResult stores the returned
 * picture name and resource id in two fields. The add button checks those fields, shows a progress
 * dialog and calls addCategory. The request's callback dismisses that dialog and reads the reply;
 * on success it sets result 2001 and finishes so the calling screen can react.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

/**
 * 
 * 添加归类
 *
 */
public class GuijiAddActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title_tv)
	private TextView titleText;
	@ViewInject(R.id.a1x)
	private ImageView backButton;
	@ViewInject(R.id.a98)
	private TextView addButton;
	@ViewInject(R.id.li)
	private EditText categoryNameEdit;
	@ViewInject(R.id.lh)
	private ImageView pictureButton;

	private String pictureName;// 选择的类别图片名称
	private int pictureResId;// 选择的类别图片资源id

	/**
	 * Created on each accepted add tap and dismissed by either request callback; it stays null
	 * until the first add.
	 */
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aw);
		ViewUtils.inject(this);

		titleText.setText("添加归类");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("添加");
		addButton.setOnClickListener(this);
		
		pictureButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("base页面 恢复 onResume" + this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.debug("base页面 暂停 onPause" + this);
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a1x:
			ActivityNavigator.navigate(this);
			break;
		case R.id.a98:
			// The picture is checked before the name, so with neither set only the picture prompt
			// appears. A returned name with resource id 0 still counts as no picture.
			if (!TextUtils.isEmpty(pictureName) && pictureResId != 0) {
				if (TextUtils.isEmpty(categoryNameEdit.getText())) {
					ToastUtil.show(this, "您尚未填写分类名称");
					return;
				}

				// The dialog is shown before the request starts and stays up until onSuccess or
				// onFailure dismisses it.
				progressDialog = DialogUtils2.create(this, "正在添加...请稍候");
				progressDialog.show();
				this.addCategory();
			} else {
				ToastUtil.show(this, "您尚未选择分类图片,点击图片选择");
			}
			break;
		case R.id.lh:
			Intent it = new Intent(this, ChoosePicActivity.class);
			// onActivityResult accepts a picture by result code 0 alone, whatever the request
			// code.
			startActivityForResult(it, 1001);
			break;
		}
	}

	/**
	 * 添加归类
	 */
	private void addCategory() {
		// Sends the session's member id and token, the name exactly as typed, and the picture name
		// (not its resource id) as picture_url.
		UserSession userSession = UserSession.newInstance();
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0303");
		params.addBodyParameter("member_id", userSession.getMember_id());
		params.addBodyParameter("token", userSession.getToken());
		params.addBodyParameter("name", categoryNameEdit.getText().toString());
		params.addBodyParameter("picture_url", pictureName);

		http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/app/interfaces.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtil.info("返回结果:" + result);
						JsonParser jParser = new JsonParser();

						// Dismissed before parsing, so the dialog closes even when the reply
						// cannot be parsed.
						if (progressDialog != null)
							progressDialog.dismiss();

						Root parse = jParser.parse(result);
						if (parse == null || parse.getHead() == null
								|| parse.getHead().getService() == null) {
							ToastUtil.show(GuijiAddActivity.this, R.string.fo);
						} else {
							String replyCode = parse.getHead().getService()
									.getReplyCode();
							String replyMsg = parse.getHead().getService()
									.getReplyMsg();
							// Success needs both the 0000 code and that exact message; any other
							// pairing falls through to the branches below.
							if ("0000".equals(replyCode)
									&& "添加成功!".equals(replyMsg)) {
								ToastUtil.show(GuijiAddActivity.this, "添加成功");
								// Result code 2001 tells the caller that a category was added.
								setResult(2001);
								finish();
							} else if ("2222".equals(replyCode)
									|| "此发票夹已添加过,请不要重复添加".equals(replyMsg)) {
								// Either the 2222 code or the duplicate message alone is enough to
								// report a duplicate.
								ToastUtil.show(GuijiAddActivity.this,
										"此发票夹已添加过,请不要重复添加");
							} else {
								ToastUtil.show(GuijiAddActivity.this, "添加失败");
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						arg0.printStackTrace();
						// On a network failure only the dialog is closed, and the typed name and
						// chosen picture stay in place for another try.
						if (progressDialog != null)
							progressDialog.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picture is taken only from result code 0 with data: picName and imageViewId fill the
		// two fields, and imageViewId defaults to 0 when absent.
		if (resultCode == 0) {
			if (data != null) {
				pictureName = data.getStringExtra("picName");
				pictureResId = data.getIntExtra("imageViewId", 0);

				LogUtil.info(pictureName + " , " + pictureResId);
				// An id of 0 leaves the button's current background in place, and the add check
				// will still refuse to send.
				if (pictureResId != 0) {
					pictureButton.setBackgroundResource(pictureResId);
				}
			}
		}
	}

}
