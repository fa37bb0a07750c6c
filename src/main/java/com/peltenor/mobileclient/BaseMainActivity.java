/*
 * Hosts a five-tab main screen that swaps fragments in one container and routes launch intents and
 * push-notification extras to detail, login, web and add-invoice screens. onCreate builds all five
 * fragments and adds only the first, handles the intent extras, opens any tapped notification,
 * then starts a maintenance-notice request and a background update check, and registers for sticky
 * EventBus events. Clicks, activity results and MainTabEvent all change tabs through switchTab,
 * which reads and writes the shared currentTab and fragments state and asks for login before tabs
 * 1 and 2. Pressing back twice within two seconds ends the process.
 */
package com.peltenor.mobileclient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.orhanobut.hawk.Hawk;
import com.peltenor.db.model.InvoiceMessage;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.InvoiceDetailActivity;
import com.peltenor.activity.MessageJpushDetailActivity;
import com.peltenor.activity.jaltalor.NewsListFragment;
import com.peltenor.activity.indaina.IndainaTipActivity;
import com.peltenor.event.AccountEvent;
import com.peltenor.data.CacheCleaner;
import com.peltenor.event.DialogDismissEvent;
import com.peltenor.event.EventMessage;
import com.peltenor.event.MainTabEvent;
import com.peltenor.bean.AdvertIndexBean;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.Root;
import com.peltenor.bean.ServiceWeihu;
import com.peltenor.fragment.BusinessHomeFragment;
import com.peltenor.fragment.HomePageFragment;
import com.peltenor.fragment.PersonalFragment;
import com.peltenor.fragment.ZdFromsFragment;
import com.peltenor.tool.UpdateVersion;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.GsonUtils;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.StatusBarHelper;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class BaseMainActivity extends AppCompatActivity {

	/**
	 * Each clicked icon view's tag must be a String holding its tab index, e.g. "3" selects
	 * fragments[3]; onClick parses it directly.
	 */
	@BindView(R.id.jg) ImageView mIvTabHome;
	@BindView(R.id.jj) ImageView mIvTabBill;
	@BindView(R.id.jm) ImageView mIvTabTrip;
	@BindView(R.id.jp) ImageView mIvTabNews;
	@BindView(R.id.jt) ImageView mIvTabPersonal;
	@BindView(R.id.jh) TextView mTvTabHome;
	@BindView(R.id.jk) TextView mTvTabBill;
	@BindView(R.id.jn) TextView mTvTabTrip;
	@BindView(R.id.jq) TextView mTvTabNews;
	@BindView(R.id.ju) TextView mTvTabPersonal;
	/**
	 * Shown or hidden only through updateMsgIndexVisibility, driven by msgIndexVisible.
	 */
	@BindView(R.id.jr) ImageView ivTabMsgIndex;
	@BindView(R.id.jv) ImageView ivRedOvalPersonal;

	
	/**
	 * Set to this activity in onCreate and used as the Context for dialogs, toasts and navigation.
	 */
	private Context context=null;
	/**
	 * Launch extras kept from onCreate so isInvoiceNotification can read the push payload after
	 * handleNotification starts.
	 */
	private Bundle bundle=null;
	private UserSession user=null;
	/**
	 * Indexes 0 to 4 must match the tab indexes used by switchTab, updateTabStyle and the icon
	 * tags.
	 */
	private Fragment[] fragments=null;

	/**
	 * Overwritten by each handled intent from the "invoicedate" extra, null when absent.
	 */
	private String invoiceDate=null;
	private MessageDao messageStore=null;
	/**
	 * Holds only the forced-logout dialog, so a DialogDismissEvent of type 1 can close it later.
	 */
	private AlertDialogUtil dialog= null;
	/**
	 * Time of the last back press in milliseconds; with the start value 0 the first press always
	 * shows the toast.
	 */
	private long mPressedTime = 0;
	/**
	 * Starts at 0 to match the home fragment added in initFragments.
	 */
	private int currentTab = 0;
	private int selectColor =0;
	private int mFontColor =0;
	/**
	 * Starts true and is cleared by MainTabEvent 101; nothing in this class sets it back to true.
	 */
	private boolean msgIndexVisible=true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aj);
		ButterKnife.bind(this);
		context=this;
		user=UserSession.newInstance();

		// A non-null saved state means the activity is being recreated, so the app restarts from
		// WelcomeActivity; finish() does not stop the rest of onCreate from running.
		if(savedInstanceState!=null){
			LogUtil.info("应用重启");
			ActivityNavigator.start(context, WelcomeActivity.class,null);
			finish();
		}
		// Only API 19 and above take the translucent status bar, tinted with the same color used
		// for the selected tab.
		if(Build.VERSION.SDK_INT>18){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			StatusBarHelper helper = new StatusBarHelper(this);
			helper.setStatusBarTintEnabled(true);
			helper.setNavigationBarTintEnabled(false);
			helper.setStatusBarTintColor(this.getResources().getColor(R.color.dh));
		}
		Intent intent = getIntent();
		// The fragments are made before handleIntent, which may switch to the bill tab.
		initFragments();
		if(intent!=null)handleIntent(intent);
		// messageStore is created only when extras exist, which is the same guard
		// handleNotification needs.
		bundle = getIntent().getExtras();
		if(bundle!=null){
			messageStore= new MessageDao( getApplicationContext());
			handleNotification(bundle);
		}
		checkServiceNotice();
		startBackgroundSync();
		// Sticky registration also delivers the last posted sticky event of each subscribed type
		// right away to the onEventMainThread handlers below.
		EventBus.getDefault().registerSticky(this);
	}

	/**
	 * Caches the two tab colors before any switchTab call and builds one instance per tab; only
	 * the home fragment is added now, the others are added on first selection.
	 */
	private void initFragments() {
		selectColor = getResources().getColor(R.color.dh);
		mFontColor = getResources().getColor(R.color.fb);
		fragments=new Fragment[5];
		fragments[0]=new HomePageFragment();
		fragments[1]=new ZdFromsFragment();
		fragments[2]=new BusinessHomeFragment();
		fragments[3]=new NewsListFragment();
		fragments[4]=new PersonalFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.jw,fragments[0]).commit();
		updateMsgIndexVisibility();
	}

	@OnClick({R.id.jg,R.id.jj,R.id.jm,R.id.jp,R.id.jt})
	public void onClick(View v) {
		int tab = Integer.parseInt((String)v.getTag());
		switchTab(tab);
	}

	private void updateMsgIndexVisibility(){
		if(msgIndexVisible){
			ivTabMsgIndex.setVisibility(View.VISIBLE);
		}else{
			ivTabMsgIndex.setVisibility(View.GONE);
		}
	}


	/**
	 * tab must be 0 to 4. Tabs 1 and 2 without a member id open login with request codes 2001 and
	 * 2002 instead of switching, e.g. tapping the bill tab while logged out leaves currentTab
	 * unchanged.
	 */
	private void switchTab(int tab){
		if(tab<0)
			return;
		if(TextUtils.isEmpty(user.getMember_id())&&tab==1){
			ToastUtil.show(BaseMainActivity.this, 2131296418);
			ActivityNavigator.startForResult(context, LoginActivity.class, null, 2001);
		}else if (tab==2 && TextUtils.isEmpty(user.getMember_id())) {
			ToastUtil.show(BaseMainActivity.this, 2131296418);
			ActivityNavigator.startForResult(context, LoginActivity.class, null, 2002);
		}else{
			// Example: from tab 0 to tab 3 the first time, home is hidden, the news fragment is
			// added, its style is set and loadTabData(3) runs; a later switch to 3 only shows it.
			if(currentTab!=tab){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.hide(fragments[currentTab]);
				boolean isAdded=true;
				if(!fragments[tab].isAdded()){
					isAdded=false;
					ft.add(R.id.jw,fragments[tab]);
				}else{
					ft.show(fragments[tab]);
				}
				ft.commit();
				updateTabStyle(tab);
				// only on the first time a tab's fragment is added
				if(!isAdded){
					loadTabData(tab);
				}
			}
			// Reassigned even when the tab is unchanged; it must point at the visible fragment,
			// since the next switch hides fragments[currentTab].
			currentTab=tab;
		}
	}

	/**
	 * All five tabs are first reset to the unselected drawable and color, then only the chosen one
	 * is highlighted; an index outside 0 to 4 leaves every tab unselected.
	 */
	private void updateTabStyle(int tab){
		resetTabStyles();
		switch (tab) {
			case 0:
				mIvTabHome.setBackgroundResource(R.drawable.va);
				mTvTabHome.setTextColor(selectColor);
				break;
			case 1:
				mIvTabBill.setBackgroundResource(R.drawable.vc);
				mTvTabBill.setTextColor(selectColor);
				break;
			case 2:
				mIvTabTrip.setBackgroundResource(R.drawable.vi);
				mTvTabTrip.setTextColor(selectColor);
				break;
			case 3:
				mIvTabNews.setBackgroundResource(R.drawable.ve);
				mTvTabNews.setTextColor(selectColor);
				break;
			case 4:
				mIvTabPersonal.setBackgroundResource(R.drawable.vg);
				mTvTabPersonal.setTextColor(selectColor);
				break;
		}
	}

	private void resetTabStyles(){
		mIvTabHome.setBackgroundResource(R.drawable.vb);
		mIvTabBill.setBackgroundResource(R.drawable.vd);
		mIvTabNews.setBackgroundResource(R.drawable.vf);
		mIvTabPersonal.setBackgroundResource(R.drawable.vh);
		mIvTabTrip.setBackgroundResource(R.drawable.vj);
		mTvTabHome.setTextColor(mFontColor);
		mTvTabBill.setTextColor(mFontColor);
		mTvTabTrip.setTextColor(mFontColor);
		mTvTabNews.setTextColor(mFontColor);
		mTvTabPersonal.setTextColor(mFontColor);
	}

	/**
	 * Only tab 0 has work here, clearing cached data through CacheCleaner; other indexes do
	 * nothing.
	 */
	private void loadTabData(int tab) {
		switch (tab) {
		case 0:
			new CacheCleaner(context).clean();
			break;
		}
	}

	/**
	 * Looks up the stored message for the tapped notification, marks it read, clears it from the
	 * tray and opens the invoice or general detail screen depending on the payload type. Any
	 * failure while opening is caught, leaving the user on the main screen.
	 */
	private void handleNotification(Bundle bundle){
		// A missing id reads as 0, giving "0"; the string is later parsed back to an int for
		// clearNotificationById, e.g. 17 becomes "17" and then 17.
		String id=""+bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		LogUtil.info("消息id"+id);
		InvoiceMessage msg;
		try {
			msg=messageStore.getMessage(id);
		} catch (NullPointerException e) {
			e.printStackTrace();
			msg=messageStore.findMessage(id);
		}
		if(msg!=null){
			try {
				Bundle data = new Bundle();
				if (!isInvoiceNotification()) {
					data.putString("messageTitle", msg.getMessage_title());
					data.putString("messageDate", msg.getMessage_date());
					data.putString("messageContent", msg.getMessage_content());
					JPushInterface.clearNotificationById(context,
							Integer.parseInt(id));
					messageStore.markRead(msg);
					ActivityNavigator.start(context, MessageJpushDetailActivity.class,data);
				} else {
					messageStore.markRead(msg);
					JPushInterface.clearNotificationById(context,Integer.parseInt(id));
					data.putString("invoice_fm",msg.getFp_fm());
					data.putString("record_id",msg.getRecord_id());
					LogUtil.debug("用户点开通知：fp_fm-----" + msg.getFp_fm()+"record_id"+msg.getRecord_id());
					ActivityNavigator.start(context, InvoiceDetailActivity.class, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the JSON in the EXTRA_EXTRA extra of the launch bundle: type "0" returns true, and
	 * "1", any other value, missing text or unparsable JSON returns false. Example: {"type":"0"}
	 * leads to InvoiceDetailActivity.
	 */
	private boolean isInvoiceNotification(){
		boolean flag=false;
		try {
			if(bundle!=null){
				String extras=bundle.getString(JPushInterface.EXTRA_EXTRA);
				JSONObject json= new JSONObject(extras);
				if("0".equals(json.getString("type"))){
					flag=true;
				} else if ("1".equals(json.getString("type"))) {
					flag=false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * isAutoUpdate runs off the main thread; the thread is started and not kept.
	 */
	private void startBackgroundSync() {
		Thread thread = new Thread(new Runnable() {
			// The task is created on the calling thread when the Runnable is built; only the update check
			// runs on the new thread.
			private UpdateVersion task = new UpdateVersion(context);
			@Override
			public void run() {
				task.isAutoUpdate();
			}
		});
		thread.start();
	}

	/**
	 * Posts mark "0116" and shows the notice dialog only when the parsed head carries a service
	 * whose reply code is "0000"; that service is cast to ServiceWeihu for its title and content.
	 * A failed request is only printed.
	 */
	private void checkServiceNotice(){
		HttpUtils hu=new HttpUtils();
		UserSession userSession = UserSession.newInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0116");
		hu.send(HttpRequest.HttpMethod.POST,"https://app-service.example/api/interfaces.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String body=info.result;
						LogUtil.info("维护:"+body);
						Root root= GsonUtils.parseServiceRoot(body);
						if(root!=null&&root.getHead()!=null&&root.getHead().getService()!=null){
							if(root.getHead()!=null&&root.getHead().getService()!=null){
								if(root.getHead().getService().getReplyCode().equals("0000")){
									String title=((ServiceWeihu) root.getHead().getService()).getTitle();
									String content= ((ServiceWeihu) root.getHead().getService()).getContent();
									LogUtils.e(title+content);
									showNoticeDialog(title,content);
								}
							}
						}
						
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						exception.printStackTrace();
					}
				});
	}
	/**
	 * Called for EventMessage type 9 and skipped when no token is stored. Posts mark "3024" with
	 * token and member_id and opens IndainaTipActivity when the reply is "0000" with a non-empty
	 * P_ID.
	 */
	private void checkIndainaTip(){
		HttpUtils hu=new HttpUtils();
		UserSession userSession = UserSession.newInstance();
		if(!StringUtils.isEmpty((CharSequence) userSession.getToken())) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "3024");
			params.addBodyParameter("token", userSession.getToken());
			params.addBodyParameter("member_id", userSession.getMember_id());
			hu.send(HttpRequest.HttpMethod.POST, "https://app-service.example/api/interfaces.do",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String body = info.result;
							JsonData<Map<String,String>> root=null;
							if(!TextUtils.isEmpty(body)) {
								try{
									Gson gson = new Gson();
									Type type = new TypeToken<JsonData<Map<String, String>>>() {
									}.getType();
									root = gson.fromJson(body, type);
								}catch (Exception e){
									JsonParser parser=new JsonParser();
									Root rootTemp = parser.parseRoot(body);
									try {
										if("0010".equals(rootTemp.getHead().getService().getReplyCode())){
											return;
										}
									}catch (Exception e1){
										e1.printStackTrace();
									}
								}
								if (root != null) {
									if ("0000".equals(root.getReplyCode())) {
										Map<String,String> map=root.getData();
										if(map!=null){
											String pId= map.get("P_ID");
											if(!StringUtils.isEmpty((CharSequence) pId)){
												// This local Bundle shadows the field of the same
												// name; the launch extras are left unchanged.
												Bundle bundle = new Bundle();
												bundle.putString("P_ID", pId);
												if (!isFinishing()) {
													ActivityNavigator.start(context, IndainaTipActivity.class, bundle);
												}
											}
										}
									}
								}
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							e.printStackTrace();
						}
					});
		}
	}
	
	private void showNoticeDialog(String title,String content){
		// The dialog is skipped once the activity is finishing, because showing a dialog on a
		// finishing activity can fail.
		if (!isFinishing()) {
			AlertDialogUtil.Builder builder = new AlertDialogUtil.Builder(context);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					di.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	
	/**
	 * Clears the notification that carried the logout, then offers login with request code 2111 or
	 * quitting. Stored in the dialog field so DialogDismissEvent can close it.
	 */
	private void showForcedLogoutDialog(String title,String content,int notifationId){
		if (!isFinishing()) {
			JPushInterface.clearNotificationById(getApplicationContext(), notifationId);
			AlertDialogUtil.Builder builder = new AlertDialogUtil.Builder(this);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setPositiveButton("登录",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int i) {
							ActivityNavigator.startForResult(BaseMainActivity.this, LoginActivity.class, null, 2111);
						}
					});
			builder.setNegativeButton("退出应用",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same exit sequence as the double back press: finish, kill this
							// process, then System.exit.
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					});
			dialog = builder.create();
			dialog.show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("BaseMainActivity onResume");
		// Paired with StatService.onPause so page time is recorded for each visible period.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Example: first press at 10000 ms with mPressedTime 0 gives 10000 > 2000, so the toast
		// shows and 10000 is recorded; a press at 11500 gives 1500, which ends the process.
		// Returning true consumes back, so the activity is not finished by default.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - mPressedTime) > 2000) {
				ToastUtil.show(this, "再按一次退出程序");
				mPressedTime = System.currentTimeMillis();
			} else {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("BaseMainActivityResult requestCode======="
				+ requestCode + "-" + resultCode);
		// Dispatch uses the result code, not the request code: 2001 switches to the bill tab and
		// posts AccountEvent 102, and 2002 switches to tab 2. Other results do nothing here.
		if(resultCode==2001){
			switchTab(1);
			EventBus.getDefault().post(new AccountEvent(102));
		}else if(resultCode==2002){
			switchTab(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the sticky registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventMessage event){
		// Only type 9 is handled; other types are ignored.
		switch (event.type){
			case 9:
				checkIndainaTip();
				break;
		}

	}
	public void onEventMainThread(DialogDismissEvent event){
		try {
			// Type 1 closes the forced-logout dialog; if none was shown, the failure is caught and
			// printed.
			if(event.type==1){
				LogUtil.info("关闭其他用户登录对话框");
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(MainTabEvent evt){
		try {
			// 100 opens the news tab, 101 hides the message index mark, and 103 shows the points
			// popup with the event's text.
			if(evt.type==100){
				switchTab(3);
			}else if(evt.type==101){
				msgIndexVisible=false;
				updateMsgIndexVisibility();
			}else if(evt.type==103){
				PopupHelper.getInstance().showPointsPopup(context,evt.text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only handleIntent runs for an intent delivered to the running activity;
		// handleNotification is reached from onCreate alone.
		handleIntent(intent);
	}

	/**
	 * The advert extra is handled on its own. After that, another-login takes priority; otherwise
	 * the first of notifationtip, gotoLogin, gotoRegister and addInvoice that is set wins.
	 */
	private void handleIntent(Intent intent){
		Bundle savedata=intent.getExtras();
		if(savedata!=null){
			String friendlyTip=savedata.getString("notifationtip");
			String friendlyTip2=savedata.getString("other_user_login");
			boolean gotoLogin=savedata.getBoolean("gotoLogin", false);
			boolean gotoRegister=savedata.getBoolean("gotoRegister", false);
			boolean addInvoice=savedata.getBoolean("addInvoice", false);
			AdvertIndexBean advert = (AdvertIndexBean) savedata.getSerializable("advert");
			invoiceDate=savedata.getString("invoicedate");
			int notifationId = savedata.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtil.info("other_user_login:"+friendlyTip2);
			LogUtil.info(advert==null?"1":"0");
			if(advert!=null){
				// Title and url are added to the same extras bundle, which is then passed whole to
				// WebViewTipActivity.
				savedata.putString("title",advert.getTITLE() );
				savedata.putString("url",advert.getACT_URL() );
				LogUtil.info(advert.getACT_URL());
				ActivityNavigator.start(context, WebViewTipActivity.class, savedata);
			}
			if(!TextUtils.isEmpty(friendlyTip2)){
				// the account was logged in elsewhere: clear the local session
				Hawk.delete("invoice_type_data");
				user=UserSession.newInstance();
				user.setMember_id("");
				user.setName("");
				user.setToken("");
				user.setHeadImg("");
				String signin = Hawk.get("wx_uuid");
				// The "signin" preference is reset to "0" only when a wx_uuid value was stored,
				// before that value is deleted below.
				if(!TextUtils.isEmpty(signin)){
					SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					mSharedPreferences.edit().putString("signin","0").commit();
				}
				MessageDao messageDao=new MessageDao(this);
				messageDao.clearAll();
				Hawk.delete("wx_uuid");
				Hawk.delete("password");
				SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				int mVersionFlag=mSharedPreferences.getInt("VERSIONCODE",0);
				// A VERSIONCODE of 0, including never stored, clears the session without showing
				// the dialog.
				if(mVersionFlag!=0){
					showForcedLogoutDialog("提示", "当前检测到您的账号已在别处登录,请重新登录。如非本人操作，则密码可能泄密,建议修改密码",notifationId);
				}
			}else {
				if (!StringUtils.isEmpty((CharSequence) friendlyTip)) {
					showAddInvoicePrompt(friendlyTip);
				} else if (gotoLogin) {
					ActivityNavigator.start(context, LoginActivity.class, null);
				}else if(gotoRegister){
					Bundle data =new Bundle();
					data.putBoolean("gotoRegister",gotoRegister);
					ActivityNavigator.start(context, LoginActivity.class,data);
				}else if(addInvoice){
					// If the bill fragment already exists it is told the date via AccountEvent
					// 103; otherwise switchTab adds it fresh. switchTab still asks for login when
					// no member id is set.
					if(fragments[1].isAdded()){
						EventBus.getDefault().post(new AccountEvent(103,invoiceDate));
					}
					switchTab(1);
				}
			}
		}
	}

	/**
	 * Returns the latest "invoicedate" extra, or null if the last handled intent lacked it.
	 */
	public String getInvoiceDate() {
		return invoiceDate;
	}
	private void showAddInvoicePrompt(String friendlyTip){
		// Confirming checks the network first, then login, which opens with request code 205, and
		// only then opens AddInvoiceAccountActivity with request code 2001.
		if (!isFinishing()){
			String tip=UserSession.checkGetRandomTip(friendlyTip);
			AlertDialogUtil.Builder builder = new AlertDialogUtil.Builder(context);
			builder.setTitle("马上去记账？");
			builder.setMessage(tip);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					di.dismiss();
					if(!NetworkUtils.isNetworkAvailable(context)){
						ToastUtil.show(context, "网络未连接，请检查网络设置");
					}else if(TextUtils.isEmpty(user.getMember_id())) {
						ToastUtil.show(context, R.string.dq);
						ActivityNavigator.startForResult(context, LoginActivity.class, null, 205);
					}else{
						Intent intent = new Intent(context, AddInvoiceAccountActivity.class);
						startActivityForResult(intent, 2001);
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					di.dismiss();
				}
			});
			builder.create().show();
		}
	}

	// keeps the default configuration (e.g. font scale) regardless of system settings
	@Override
	public Resources getResources() {
		// Each call applies a default Configuration to the shared Resources before returning them,
		// so this repeats on every lookup, including the color reads in onCreate and
		// initFragments.
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved; onCreate treats any non-null saved state as a restart.
		super.onSaveInstanceState(outState);
		LogUtil.info("onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.info("onRestoreInstanceState");
	}
}
