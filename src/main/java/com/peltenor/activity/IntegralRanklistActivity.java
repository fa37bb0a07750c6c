/*
 * Shows the top of the points ranking together with the current member's own rank, score, nickname
 * and avatar. onCreate builds the image options and sets activityContext. initView then fills the
 * header from the my_rankBean intent extra and the session and binds the adapter to rankList. Only
 * after that does loadRankList request the ranking. Its callback appends one RankBean per returned
 * item to rankList and notifies the adapter, so rows appear in the order the server sends them. A
 * progress dialog stays up for the length of the request.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.peltenor.adapter.RankAdapter;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.RankBean;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 积分前十排行
 * 
 */
public class IntegralRanklistActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Set to this in onCreate before initView, which hands it to the adapter; any use before that
	 * assignment would pass null.
	 */
	Context activityContext = null;

	/**
	 * The title id comes from com.artifex.mupdflib.R, which is imported as R. The other views use
	 * com.peltenor.mobileclient.R.
	 */
	@ViewInject(R.id.title_tv)
	private TextView titleText;
	@ViewInject(com.peltenor.mobileclient.R.id.a1x)
	private ImageView backButton;
	@ViewInject(com.peltenor.mobileclient.R.id.ns)
	private ListView rankListView;
	@ViewInject(com.peltenor.mobileclient.R.id.nn)
	private ImageView avatarImage;
	@ViewInject(com.peltenor.mobileclient.R.id.no)
	private TextView nickNameText;
	@ViewInject(com.peltenor.mobileclient.R.id.np)
	private TextView rankingText;
	@ViewInject(com.peltenor.mobileclient.R.id.ge)
	private TextView scoreText;

	/**
	 * Shared with rankAdapter. loadRankList appends rows and never clears it, so it holds one
	 * load's rows because the load runs once from onCreate.
	 */
	private List<RankBean> rankList = new ArrayList<RankBean>();

	private RankAdapter rankAdapter = null;
	private int pageIndex = 0;
	private UserSession userInfo = null;
	/**
	 * The member's own rank from the my_rankBean extra. When the extra is absent it is null, and
	 * the rank and score views keep their layout text.
	 */
	RankBean myRank = null;

	DisplayImageOptions displayOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.peltenor.mobileclient.R.layout.b8);
		ViewUtils.inject(this);

		// Shows one drawable while loading and another for an empty URL or a failed load. Nothing
		// is cached in memory or on disk, so the avatar is fetched again each time the screen
		// opens.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(com.peltenor.mobileclient.R.drawable.ki)
		.showImageForEmptyUri(com.peltenor.mobileclient.R.drawable.u3)
		.showImageOnFail(com.peltenor.mobileclient.R.drawable.u3).cacheInMemory(false)
		.cacheOnDisk(false).considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0)
		.resetViewBeforeLoading(true)
		.displayer(new SimpleBitmapDisplayer()).build();

		activityContext = this;
		userInfo = UserSession.newInstance();

		initView();
		
		//获取前10名排行信息
		loadRankList();
		StatService.onEvent(activityContext, "0016", "积分排行");
	}

	public void initView() {
		titleText.setText("积分排名");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		myRank = (RankBean) getIntent().getSerializableExtra("my_rankBean");
		LogUtil.info(String.valueOf(myRank));
		if (myRank != null) {
			int ranking;
			try {
				// A ranking above 999 is capped, so 37 shows as 37 and 1204 as 999+. A non-numeric
				// ranking throws, is caught and leaves the rank text unchanged, while the score is
				// still set below.
				ranking = Integer.parseInt(myRank.getRanking());
				rankingText.setText(ranking <= 999 ? ranking + "" : "999+");
			} catch (Exception e) {
				e.printStackTrace();
			}

			scoreText.setText(myRank.getScore());
		}
		// The nickname comes from the session, not from the rank bean, and is set only when
		// non-empty.
		if (!TextUtils.isEmpty(userInfo.getNick_name())) {
			nickNameText.setText(userInfo.getNick_name());
		}
		
		// The avatar URL carries mark 3016 and the session's token and member id as query
		// parameters.
		String url = "https://api.service.example/app/interfaces.do" + "?mark="
				+ "3016" + "&token="
				+ UserSession.newInstance().getToken() + "&MEMBER_ID="
				+ UserSession.newInstance().getMember_id();
		ImageLoader.getInstance().displayImage(url, avatarImage,
				displayOptions);
		

		rankAdapter = new RankAdapter(activityContext, rankList);
		rankListView.setAdapter(rankAdapter);
	}

	/**
	 * 
	 * 获取前十的排行版
	 * 
	 */
	private void loadRankList() {

		// Without a network only a toast is shown: no dialog opens and the list stays empty.
		if (!NetworkUtils.isNetworkAvailable(activityContext)) {
			ToastUtil.show(activityContext, com.peltenor.mobileclient.R.string.as);
		} else {
			final JsonParser jParser = new JsonParser();
			HttpUtils http = new HttpUtils(15000);
			RequestParams params = new RequestParams();
			// Only mark 1404 and the token are sent for the ranking.
			params.addBodyParameter("mark", "1404");
			params.addBodyParameter("token", userInfo.getToken());

			// Every path through both callbacks dismisses this dialog.
			final Dialog dialog = DialogUtils2.create(activityContext);
			dialog.show();
			http.send(HttpRequest.HttpMethod.POST, "https://api.service.example/app/interfaces.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							dialog.dismiss();
							String result = arg0.result;
							LogUtil.trace("返回的结果ss" + result);
							// An empty body is treated as a failed request before any parsing.
							if (!TextUtils.isEmpty(result)) {

								Root parse = jParser.parse(result);
								if (parse.getHead() != null
										&& parse.getHead().getService() != null) {
									String replyCode = parse.getHead()
											.getService().getReplyCode();
									String replyMsg = parse.getHead()
											.getService().getReplyMsg();
									// Any code other than 0000 shows the server's own reply
									// message.
									if (!replyCode.equals("0000")) {
										ToastUtil.show(activityContext, replyMsg);
									} else {
										// Only the first Items group is read, and each of its
										// items becomes one RankBean, in order.
										List<Items> itemsList = parse.getBody()
												.getItems();
										List<Item> dataList = itemsList.get(0)
												.getItem();
										for (int i = 0; i < dataList.size(); i++) {
											Item item = dataList.get(i);
											RankBean rankBean = new RankBean();
											rankBean.setMember_id(item
													.get("member_id"));
											rankBean.setNick_name(item
													.get("nick_name"));
											rankBean.setScore(item
													.get("score"));
											rankBean.setHead(item.get("head"));
											rankBean.setRanking(item
													.get("ranking"));
											rankList.add(rankBean);
										}
										LogUtil.trace("前十排行信息＝＝"
												+ rankList.toString());
										// The adapter shares rankList, so notifying it is enough
										// to show the appended rows.
										rankAdapter.notifyDataSetChanged();
										dialog.dismiss();
									}
								} else {
									ToastUtil.show(activityContext, com.peltenor.mobileclient.R.string.bz);
								}
							} else {
								ToastUtil.show(activityContext, "请求失败！");
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							try {
								dialog.dismiss();
								// Code 0 is reported as a timeout, and 404 and 500 get their own
								// messages. Any other code is appended to a generic failure text,
								// so 503 shows that text followed by 503.
								if (arg0.getExceptionCode() == 0) {
									ToastUtil.show(activityContext, "请求超时！");
								} else if (404 == arg0.getExceptionCode()) {
									ToastUtil.show(activityContext, "服务器连接异常！");
								} else if (500 == arg0.getExceptionCode()) {
									ToastUtil.show(activityContext,
											"请求失败，服务器连接失败！"
													+ arg0.getExceptionCode());
								} else {
									ToastUtil.show(activityContext,
											"请求失败！" + arg0.getExceptionCode());
								}
							} catch (Resources.NotFoundException e) {
								// If showing a toast raises a missing-resource error whose message
								// matches the HTTP exception's, the code, message and response
								// text are logged.
								if (e.getMessage().equals(arg0.getMessage())) {
									LogUtil.trace("获取404结果/"
											+ arg0.getExceptionCode() + "/"
											+ arg0.getMessage() + "/" + arg1);
								}
							}
						}
					});
		}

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
		switch (v.getId()) {
		case com.peltenor.mobileclient.R.id.a1x:
			// Only the back button is given this listener, so this is the one case handled.
			ActivityNavigator.navigate(activityContext);
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem <= 2) {
			rankListView.setSelection(rankList.size() + 2);
		} else if (firstVisibleItem + visibleItemCount > rankAdapter.getCount() - 2) {
			rankListView.setSelection(firstVisibleItem - rankList.size());
		}

	}

	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int itemHeight = rankAdapter.getItemHeight();
				LogUtil.trace("item高度：" + itemHeight);
				rankListView.smoothScrollBy(itemHeight, 0);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
