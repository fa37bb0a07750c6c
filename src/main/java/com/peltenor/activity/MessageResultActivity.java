/*
 * Shows one message that the launching Intent passes as the serializable extra "messageEntity".
 * onCreate binds the title bar and body views, reads the entity, then calls showView to fill the
 * title, date and content. When the entity's getFp_fm value is non-empty, a button appears and
 * that value is kept in fpdm; clicking the button opens InvoiceDetailActivity with that value. The
 * activity registers itself with MainApplication when created and removes itself when destroyed,
 * and it reports resume and pause to StatService.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.MessageEntity;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;

public class MessageResultActivity extends BaseActivity implements View.OnClickListener{
	
	private Button bkButton,button;
	
	private TextView titleTextView,timeTextView,contentTextView;
	
	private MainApplication application;
	
	private MessageEntity messageEntity;
	
	private String fpdm = "";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_messageresult);
		application=(MainApplication)this.getApplication(); 
		// This registration is paired with removeActivity in onDestroy, which keeps the
		// application's list of activities balanced.
		application.addActivity(this);  
		// The title and back views are looked up inside the root view with id
		// activity_messageresult, because title_tv and back_btn belong to the included title bar.
		TextView textView = (TextView) findViewById(R.id.activity_messageresult).findViewById(R.id.title_tv);
		textView.setText(R.string.message);
		bkButton = (Button) findViewById(R.id.activity_messageresult).findViewById(R.id.back_btn);
		bkButton.setVisibility(View.VISIBLE);
		bkButton.setOnClickListener(this);
		titleTextView=(TextView)findViewById(R.id.activity_messageresult_title);
		timeTextView=(TextView)findViewById(R.id.activity_messageresult_time);
		contentTextView=(TextView)findViewById(R.id.activity_messageresult_content);
		button=(Button)findViewById(R.id.activity_messageresult_but);
		button.setOnClickListener(this);
		// showView dereferences messageEntity with no null check, so the launching Intent must
		// carry this extra.
		messageEntity =  (MessageEntity) getIntent().getSerializableExtra("messageEntity");
		showView();

	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.v("base页面 恢复 onResume"+this);
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.v("base页面 暂停 onPause"+this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActivity(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.activity_messageresult_but:
			Intent intent = new Intent(MessageResultActivity.this , InvoiceDetailActivity.class);
			// record_id and fileId are sent empty, so fpdm is the only value that identifies the
			// invoice.
			intent.putExtra("record_id", "");
			intent.putExtra("fpdm", fpdm);
			intent.putExtra("fileId", "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	


	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so a missing field shows the init_string
	 * resource rather than a blank view.
	 */
	private void showView() {
		if(!TextUtils.isEmpty(messageEntity.getMessage_title())){
			titleTextView.setText(messageEntity.getMessage_title());
		}else{
			titleTextView.setText(R.string.init_string);
		}
		if(!TextUtils.isEmpty(messageEntity.getMessage_date())){
			timeTextView.setText(messageEntity.getMessage_date());
		}else{
			timeTextView.setText(R.string.init_string);
		}
		if(!TextUtils.isEmpty(messageEntity.getMessage_content())){
			contentTextView.setText(messageEntity.getMessage_content());
		}else{
			contentTextView.setText(R.string.init_string);
		}
		// fpdm changes only here; when getFp_fm is empty the button is GONE, so the click handler
		// never sends the initial "".
		if(!TextUtils.isEmpty(messageEntity.getFp_fm())){
			button.setVisibility(View.VISIBLE);
			fpdm = messageEntity.getFp_fm();
		}else{
			button.setVisibility(View.GONE);
		}
	}

	

	


}
