/*
 * Inflates its layout, injects annotated views through xUtils ViewUtils, and prepares a
 * UserSession and a loading dialog. It reports page visits to Baidu statistics. initViews and
 * onClick have empty bodies, so the fragment shows its layout without further behaviour.
 */
package com.peltenor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.peltenor.mobileclient.R;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;

public class IntegralRuleFragment extends Fragment implements View.OnClickListener{
	private Context context;
	private UserSession userSession;
	private Dialog loadingDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.en, container, false);
		ViewUtils.inject(this, view);
		// The host activity serves as the context for the loading dialog.
		context = getActivity();
		userSession = UserSession.newInstance();
		loadingDialog = DialogUtils2.createLoadingDialog(context);
		this.initViews();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Logs only when the fragment becomes visible, as in a pager. The hint is passed to super
		// in both cases.
		if(isVisibleToUser) {
			LogUtil.debug("right_show"+isVisibleToUser);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initViews(){
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		}
	}
}
