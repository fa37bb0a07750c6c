/*
 * Lets the user choose between two payer types, 个人 and 企业, and returns the choice to the calling
 * screen. The type arrives as a string extra, "1" for 个人 and "0" for 企业, and that value decides
 * which row starts checked. Tapping a row checks it, sends the matching type back under "type"
 * with result code 102, and finishes. While it is open, the activity is registered with
 * MainApplication.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.PopEntity;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.view.adapter.CheckAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button bkButton;
	private ListView listView;
	private List<PopEntity> list = new ArrayList<PopEntity>();
	private CheckAdapter adapter;
	/**
	 * Defaults to 1, so 个人 is checked when the caller passes no type.
	 */
	private int type = 1;
	private MainApplication application;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecttype);
		initView();
		initData();
	}
	private void initView(){
		TextView title_tv = (TextView)this.findViewById(R.id.activity_selecttype_title).findViewById(R.id.title_tv);
		title_tv.setText(R.string.payer_type);

		bkButton = (Button)this.findViewById(R.id.activity_selecttype_title).findViewById(R.id.back_btn);
		// The value 0 equals View.VISIBLE.
		bkButton.setVisibility(0);
		bkButton.setOnClickListener(this);

		listView = (ListView)this.findViewById(R.id.activity_selecttype_ls);
		listView.setOnItemClickListener(this);
	}
	private void initData(){

		Intent intent = getIntent();
		if(intent != null){

			// A missing or empty extra keeps the default. A non-numeric value makes parseInt
			// throw.
			if(!TextUtils.isEmpty(intent.getStringExtra("type"))){

				type = Integer.parseInt(intent.getStringExtra("type"));
			}
		}

		application = (MainApplication)getApplication();
		// Paired with removeActivity in onDestroy.
		application.addActivity(this);

		PopEntity	containsEntity = null;
		PopEntity	equalsEntity = null;
		switch (type) {
			case 0:
				containsEntity = new PopEntity("个人", false);
				equalsEntity = new PopEntity("企业", true);
				break;
			case 1:
				containsEntity = new PopEntity("个人", true);
				equalsEntity = new PopEntity("企业", false);
				break;
			default:
				break;
		}
		list.add(containsEntity);
		list.add(equalsEntity);

		adapter = new CheckAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.v("base页面 恢复 onResume" + this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.v("base页面 暂停 onPause" + this);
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
		case R.id.back_btn:// 返回

			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		PopEntity	containsEntity = null;
		PopEntity	equalsEntity = null;
		List<PopEntity> mList = new ArrayList<PopEntity>();
		// The row position maps to the type in reverse: row 0 (个人) gives type 1 and row 1 (企业)
		// gives type 0, the same mapping initData uses.
		switch (arg2) {
		case 0:
			containsEntity = new PopEntity("个人", true);
			equalsEntity = new PopEntity("企业", false);
			type = 1;
			break;
		case 1:
			containsEntity = new PopEntity("个人", false);
			equalsEntity = new PopEntity("企业", true);
			type =0;
			break;
		default:
			break;
		}
		mList.add(containsEntity);
		mList.add(equalsEntity);
		list.clear();
		list.addAll(mList);
		adapter.notifyDataSetChanged();
		Intent intent=new Intent();
		// The type is sent as a string, the same form initData parses, so passing it back in shows
		// the same row checked.
		intent.putExtra("type", ""+type);
		setResult(102, intent);
		finish();
	}
}
