/*
 * Lets the user enter one or more expense items for the business trip named by the bt_id extra,
 * then uploads them to the server one at a time. Each item is an inflated view in itemContainer,
 * tagged with an increasing index. That index keys the item's invoice selection in
 * InvoiceSelectionStore. It also tells which item a child activity result belongs to, through
 * pendingItemIndex, poiItemIndex and picItemIndex. Baidu location fills the departure address, and
 * date pickers keep dates inside the trip range taken from the extras. validateItems must pass
 * before submitRequest sends the first item; on success it removes that item and calls itself for
 * the next.
 */
package com.peltenor.activity.business;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sdu.didi.openapi.DIOpenSDK;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.bean.BusinessInvoiceBean;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.AnimationUtils2;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.ClickFilter;
import com.peltenor.util.DateUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.AmountTextWatcher;
import com.peltenor.view.PhotoSourceDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation lets the PermissionsDispatcher helper route startLocation through a location
 * permission check before it runs.
 */
@RuntimePermissions
public class AddSecondBusinessPlanActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds one child view per expense item; child order is upload order, because submitRequest
	 * always sends child 0.
	 */
	private LinearLayout itemContainer;
	private ImageView addImage;
	private PhotoSourceDialog photoDialog;
	private ScrollView scrollView;
	/**
	 * Main-thread handler used to delay adding a new item while open items collapse, and to scroll
	 * after layout.
	 */
	private Handler handler;
	private UserSession userInfo;
	/**
	 * Index for the next item view; it starts at 1 and only grows, so indices of removed items are
	 * never reused and view tags stay unique.
	 */
	private int itemCount = 1;
	private String btId;
	/**
	 * Remember which item started a child activity, since the answer arrives later:
	 * pendingItemIndex for invoice selection, poiItemIndex for place selection, picItemIndex for
	 * the invoice photo.
	 */
	private int pendingItemIndex = 0, poiItemIndex = 0, picItemIndex = 0;
	/**
	 * True when opened from the trip list; it picks which event submitRequest posts at the end and
	 * skips the exit confirmation.
	 */
	private boolean fromList;
	/**
	 * Set when the server accepts an item; once true, confirmExit finishes without asking.
	 */
	private boolean saved = false;
	/**
	 * Blocks a second submitRequest while a POST is in flight; onSuccess and onFailure both clear
	 * it.
	 */
	private boolean uploading = false;
	/**
	 * score keeps the first points value returned, so the points popup appears at most once;
	 * address caches the last located address so new items start with it.
	 */
	String score, address = "";
	private String startDate, endDate;
	/**
	 * Trip bounds as millisecond values of the yyyy-MM-dd extras; every date check accepts a value
	 * t only when startTime <= t <= endTime, so both boundary days are allowed.
	 */
	private long startTime, endTime;
	private LocationClient locationClient = null;
	/**
	 * Takes the first usable fix, stops further updates and writes the address into the departure
	 * field of the newest item.
	 */
	private BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (null == bdLocation) {
				return;
			}
			if (bdLocation.getLocType() == 167) // 服务器定位失败
			{
				return;
			}
			// Stopping after the first fix means the 1000 ms scan span only repeats until one
			// address has arrived.
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			address = bdLocation.getAddrStr();
			// Only the last item is filled; older items keep their text, and items added later
			// read the cached address in addItemView.
			if (itemContainer.getChildCount() != 0) {
				View view = itemContainer.getChildAt(itemContainer.getChildCount() - 1);
				if (view != null) {
					final EditText sEditText = (EditText) view.findViewById(R.id.a4t);
					// The text is set after 400 ms, and address is read when the runnable fires,
					// not when it is posted.
					sEditText.postDelayed(new Runnable() {
						@Override
						public void run() {
							sEditText.setText(address);
						}
					}, 400);
				}
			}
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Session supplies the member id and token that queryBusinessPlan checks and sends.
		userInfo = UserSession.newInstance();
		DIOpenSDK.registerApp(context, UserSession.DIDI_APPID, UserSession.DIDI_SECRET);
		// The client is built on the application context and configured here, but started only in
		// requestPermissions after initViews; the listener reads itemContainer, which must exist
		// by then.
		locationClient = new LocationClient(MainApplication.getInstance());
		//声明LocationClient类
		locationClient.registerLocationListener(locationListener);
		//注册监听函数
		LocationClientOption option = new LocationClientOption();
		//这里可以替换定位的模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//这里可以替换百度的坐标系或火星坐标系
		option.setCoorType("bd09ll");
		//如果需要每隔1秒来回调注册监听的类
		option.setScanSpan(1000);
		// Address, place description and POI list are requested so getAddrStr has a value to copy.
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		locationClient.setLocOption(option);

		initViews();
		requestPermissions();
	}

	/**
	 * 编辑项目内容初始化
	 */
	private void initViews() {

		setContentView(R.layout.ac);
		setStatusBarColor(R.color.dh);
		showTitleWithBackground("创建出差项目", R.color.dh);
		// The back icon and the hardware back key both go through confirmExit.
		actionBar.setIconButton(R.drawable.rd, new ActionBarView.ActionBarIconListener() {
			@Override
			public void onIconClick(View v) {
				confirmExit();
			}
		});
		actionBar.setTextButton("保存", new ActionBarView.ActionBarClickListener() {
			@Override
			public void onActionClick(View v) {
				// Saving with no items only shows a toast.
				if(itemContainer.getChildCount() < 1){
					ToastUtil.show(context, "您还未添加出差项目");
					return;
				}
				if (ClickFilter.isFastClick())
					return;
				// Upload starts only when every item passes validateItems. submitRequest works
				// asynchronously, so the container normally still has children when the following
				// check runs, and the page is then finished by submitRequest after the last item
				// is removed.
				if (validateItems(itemContainer.getChildCount())) {
					submitRequest();
					//判断点保存按钮时是否所有项目都已保存
					if (itemContainer.getChildCount()<1){
						ToastUtil.show(context,"保存成功");
						finish();
					}
				}
			}
		});
		itemContainer = (LinearLayout) findViewById(R.id.hx);
		addImage = (ImageView) findViewById(R.id.hy);
		addImage.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.hw);
		handler = new Handler();

		// Extras: whether the page came from the list, the trip id sent with every request, and
		// the trip start and end dates in yyyy-MM-dd.
		fromList = getIntent().getBooleanExtra("isFromList", false);
		btId = getIntent().getStringExtra("bt_id");
		startDate = getIntent().getStringExtra("start_date");
		endDate = getIntent().getStringExtra("end_date");
		startTime = DateUtil.toMillis(startDate, "yyyy-MM-dd");
		endTime = DateUtil.toMillis(endDate, "yyyy-MM-dd");
		// The page always opens with one item, index 1.
		addItemView(itemContainer, itemCount);
		// 注册到事件中心
		EventBus.getDefault().register(this);
	}

	/**
	 * 请求定位权限并开始定位
	 */
	private void requestPermissions() {
		// Calls startLocation directly when the permissions are already held, otherwise asks for
		// them; the answer comes back through onRequestPermissionsResult.
		AddSecondBusinessPlanActivityPermissionsDispatcher.startLocationWithCheck(this);
	}

	/**
	 * 添加费用条目到界面
	 *
	 * @param container 条目容器
	 * @param itemIndex 条目标记
	 */
	private void addItemView(final LinearLayout container, final int itemIndex) {
		// Inflates a fresh item. Every listener below captures this item's own views and
		// itemIndex, so items work independently of one another.
		final View itemView = View.inflate(context, R.layout.fv, null);

		final RelativeLayout totalFeeLayout = (RelativeLayout) itemView.findViewById(R.id.a5p);
		final LinearLayout itemDetailLayout = (LinearLayout) itemView.findViewById(R.id.a4j);
		final LinearLayout tripLayout = (LinearLayout) itemView.findViewById(R.id.a4k);
		final LinearLayout foodLayout = (LinearLayout) itemView.findViewById(R.id.a4w);

		final TextView selectFoodDate = (TextView) itemView.findViewById(R.id.a53);
		final LinearLayout stayLayout = (LinearLayout) itemView.findViewById(R.id.a54);

		final TextView checkInDate = (TextView) itemView.findViewById(R.id.a5_);
		final TextView checkOutDate = (TextView) itemView.findViewById(R.id.a5b);
		final TextView selectStayDays = (TextView) itemView.findViewById(R.id.a5e);

		// 共用视图
		final ImageView arrowDown = (ImageView) itemView.findViewById(R.id.a5q);
		final TextView costTypeText = (TextView) itemView.findViewById(R.id.a5r);
		final TextView actualCostType = (TextView) itemView.findViewById(R.id.a5u);
		final EditText endAddress = (EditText) itemView.findViewById(R.id.a4v);
		final EditText startAddress = (EditText) itemView.findViewById(R.id.a4t);
		// Pre-fills the departure field with the last located address, if one is known.
		if (!TextUtils.isEmpty(address)){
			startAddress.setText(address);
		}

		ImageView swapAddress = (ImageView) itemView.findViewById(R.id.a4r);

		final TextView selectTripType = (TextView) itemView.findViewById(R.id.a4m);
		final TextView selectTripDate = (TextView) itemView.findViewById(R.id.a4p);
		// The default trip date follows the type DateUtil returns for the trip range: 1 uses
		// today, 2 the start date and 3 the end date; any other value leaves the field as laid
		// out.
		switch (DateUtil.getDefaultDateType(startDate, endDate)) {
			case 1:
				selectTripDate.setText(DateUtil.today());
				break;
			case 2:
				selectTripDate.setText(startDate);
				break;
			case 3:
				selectTripDate.setText(endDate);
				break;
		}

		final EditText actualCost = (EditText) itemView.findViewById(R.id.a5l);
		actualCost.addTextChangedListener(new AmountTextWatcher(actualCost));
		final ImageView invoiceImage = (ImageView) itemView.findViewById(R.id.a5m);
		final TextView uploadStatus = (TextView) itemView.findViewById(R.id.a5s);
		final TextView importFromInvoice = (TextView) itemView.findViewById(R.id.a5o);
		final TextView selectedInvoice = (TextView) itemView.findViewById(R.id.a5n);
		ImageView selectPOI = (ImageView) itemView.findViewById(R.id.a4s);
		selectPOI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the item, then opens the place picker with request code 30000;
				// onActivityResult writes the returned addr into this item's departure field.
				poiItemIndex = itemIndex;
				Intent intent = new Intent();
				intent.putExtra("item", poiItemIndex);
				intent.setClass(context, BusinessSelectPoiActivity.class);
				startActivityForResult(intent, 30000);
			}
		});
		importFromInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("item", itemIndex);
				// Both invoice buttons store the item in pendingItemIndex and use request code
				// 1000; onActivityResult refreshes this item's totals when the result code equals
				// that index.
				pendingItemIndex = itemIndex;
				intent.setClass(context, BusinessSelectInvoiceActivity.class);
				startActivityForResult(intent, 1000);
			}
		});
		selectedInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("item", itemIndex);
				pendingItemIndex = itemIndex;
				intent.setClass(context, BusinessSelectedInvoiceActivity.class);
				startActivityForResult(intent, 1000);
			}
		});

		totalFeeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Header tap: an expanded item collapses. A collapsed item whose upload status is
				// showing, meaning an upload of it has been attempted, retries submitRequest. Any
				// other collapsed item expands.
				if (itemDetailLayout.getVisibility() == View.VISIBLE) {
					collapseItem(itemDetailLayout, arrowDown, actualCostType, costTypeText, actualCost);
				} else if (itemDetailLayout.getVisibility() == View.GONE) {
					if(uploadStatus.getVisibility() == View.VISIBLE) {
						submitRequest();
					}else {
						expandItem(itemDetailLayout, arrowDown, actualCostType, costTypeText);
					}
				}
			}
		});
		arrowDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The arrow deletes the item only while it is collapsed. It also drops the item's
				// invoice selection, so the store keeps no entry for a missing view.
				if (itemDetailLayout.getVisibility() == View.GONE) {
					container.removeView(itemView);
					InvoiceSelectionStore.remove(itemIndex);
				}
			}
		});

		actualCostType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type can be changed only while details are shown, because a collapsed item
				// uses this view to show its amount instead.
				if (itemDetailLayout.getVisibility() != View.GONE) {
					showCostTypePopup(v, actualCostType, tripLayout, foodLayout, stayLayout);
				}
			}
		});
		// The tag holds the cost type code sent as cost_type: 01 trip, 02 stay, 03 food, as set in
		// showCostTypePopup; new items start as trip.
		actualCostType.setTag("01");

		selectTripType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTripTypePopup(v, selectTripType);
			}
		});

		// The trip type code starts at 04, the code showTripTypePopup gives the taxi choice.
		selectTripType.setTag("04");
		invoiceImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image view's tag holds the attached Bitmap. With a bitmap attached, it goes
				// out as a sticky event and a viewer opens with request 3024. Without one the user
				// picks a source: 0 opens the camera with request 3023, 1 the gallery with 3021,
				// both handled in handleImageResult for picItemIndex.
				picItemIndex = itemIndex;
				View view = container.findViewWithTag(picItemIndex);
				ImageView imageAttachment = (ImageView) view.findViewById(R.id.a5m);
				if (imageAttachment.getTag() != null) {
					Bitmap bitmap = (Bitmap) imageAttachment.getTag();
					EventBus.getDefault().postSticky(new PageImageEvent(picItemIndex, bitmap));
					ActivityNavigator.startForResult(context, DisPlayBusinessImgActivity.class, null, 3024);
				} else {

					photoDialog = new PhotoSourceDialog(context);
					photoDialog.show();
					photoDialog.setOnSourceSelectedListener(new PhotoSourceDialog.PhotoSourceListener() {
						@Override
						public void onSourceSelected(int sourceType) {
							if (sourceType == 0) {
								BitmapCache.getInstance().takePhoto(context, 3023);
							} else if (sourceType == 1) {
								BitmapCache.getInstance().pickPhoto(context, 3021);
							}
						}
					});
				}
			}
		});

		selectTripDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today; a day outside the trip range is rejected with a toast
				// and the old text stays.
				final Calendar instance = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
						LogUtil.log("选择日期：" + year + month + dayOfMonth);
						instance.set(Calendar.YEAR, year);
						instance.set(Calendar.MONTH, month);
						instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						Date date = instance.getTime();
						SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
						String str = mSdf.format(date);
						long time = DateUtil.toMillis(str, "yyyy-MM-dd");
						if (startTime <= time && time <= endTime) {
							selectTripDate.setText(str);
						} else {
							ToastUtil.show(context, "日期选择应在出差日期内");
						}
					}
				}, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
			}
		});


		// The food date uses the same default rule as the trip date.
		switch (DateUtil.getDefaultDateType(startDate, endDate)) {
			case 1:
				selectFoodDate.setText(DateUtil.today());
				break;
			case 2:
				selectFoodDate.setText(startDate);
				break;
			case 3:
				selectFoodDate.setText(endDate);
				break;
		}
		// This picker does not check the trip range; validateItems checks it at save time.
		selectFoodDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Calendar instance1 = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
						LogUtil.log("选择日期：" + year + month + dayOfMonth);
						instance1.set(Calendar.YEAR, year);
						instance1.set(Calendar.MONTH, month);
						instance1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						Date date = instance1.getTime();
						SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
						String str = mSdf.format(date);
						selectFoodDate.setText(str);
					}
				}, instance1.get(Calendar.YEAR), instance1.get(Calendar.MONTH), instance1.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		// Check-in defaults to today when today lies inside the trip, otherwise to the start date;
		// check-out defaults to the end date.
		if (DateUtil.isTodayInRange(startDate, endDate)) {
			checkInDate.setText(DateUtil.today());
		} else {
			checkInDate.setText(startDate);
		}
		checkInDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar instance2 = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
						LogUtil.log("选择日期：" + year + month + dayOfMonth);
						instance2.set(Calendar.YEAR, year);
						instance2.set(Calendar.MONTH, month);
						instance2.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						Date date = instance2.getTime();
						SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
						String str = mSdf.format(date);
						long time = DateUtil.toMillis(str, "yyyy-MM-dd");
						if (startTime <= time && time <= endTime) {
							checkInDate.setText(str);
						} else {
							ToastUtil.show(context, "日期选择应在出差日期内");
						}

						// The stay length is recomputed from both fields after every pick, even a
						// rejected one: the millisecond difference divided by 86,400,000, with 0
						// raised to 1. A check-in two days before check-out gives 2天; the same day
						// gives 1天.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						long diff;
						long days = 0;
						try {
							diff = sdf.parse(checkOutDate.getText().toString()).getTime() - sdf.parse(checkInDate.getText().toString()).getTime();
							days = diff / (1000 * 60 * 60 * 24);
							if (days == 0) {
								days = 1;// 如果入住日期和退房日期相同，按一天算
							}
							selectStayDays.setText(days + "天");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, instance2.get(Calendar.YEAR), instance2.get(Calendar.MONTH), instance2.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		checkOutDate.setText(endDate);
		checkOutDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar instance3 = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
						LogUtil.log("选择日期：" + year + month + dayOfMonth);
						instance3.set(Calendar.YEAR, year);
						instance3.set(Calendar.MONTH, month);
						instance3.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						Date date = instance3.getTime();
						SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
						String str = mSdf.format(date);
						long time = DateUtil.toMillis(str, "yyyy-MM-dd");
						if (startTime <= time && time <= endTime) {
							checkOutDate.setText(str);
						} else {
							ToastUtil.show(context, "日期选择应在出差日期内");
						}


						// Same calculation as for check-in, so the day count follows whichever
						// date changed last.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						long diff;
						long days = 0;
						try {
							diff = sdf.parse(checkOutDate.getText().toString()).getTime() - sdf.parse(checkInDate.getText().toString()).getTime();
							days = diff / (1000 * 60 * 60 * 24);
							if (days == 0) {
								days = 1;// 如果入住日期和退房日期相同，按一天算
							}
							selectStayDays.setText(days + "天");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, instance3.get(Calendar.YEAR), instance3.get(Calendar.MONTH), instance3.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		swapAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields slide 1.7 times their width toward each other for 500 ms. The texts
				// swap in onAnimationEnd of the departure animation, so the change shows after the
				// motion.
				TranslateAnimation startAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.7f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
				startAnim.setDuration(500);
				startAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Editable start = startAddress.getText();
						Editable end = endAddress.getText();
						startAddress.setText(end);
						endAddress.setText(start);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				startAddress.startAnimation(startAnim);
				TranslateAnimation endAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.7f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
				endAnim.setDuration(500);
				endAddress.startAnimation(endAnim);

			}
		});

		// When items already exist, the new one gets a 20 px top margin and open items collapse.
		// The new view is added 600 ms later, giving the collapse animations time to run first.
		if (container.getChildCount() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 20, 0, 0);
			itemView.setLayoutParams(layoutParams);
			collapseOpenItems(container);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					container.addView(itemView);
				}
			}, 600);
		} else {
			// The first item is added at once.
			container.addView(itemView);
		}
		// The tag is set right away, even when adding is delayed; findViewWithTag lookups and
		// submitRequest depend on it.
		itemView.setTag(itemIndex);
		// The scroll is posted so it runs after the pending layout pass.
		handler.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Collapses every item whose details are visible; used before adding a new item so that only
	 * the new one is open.
	 */
	private void collapseOpenItems(LinearLayout container) {
		int itemCount = container.getChildCount();
		for (int i = 0; i < itemCount; i++) {
			View view = container.getChildAt(i);
			LinearLayout itemDetailLayout = (LinearLayout) view.findViewById(R.id.a4j);
			LogUtil.log((itemDetailLayout.getVisibility() == View.VISIBLE) + "zz");
			if (itemDetailLayout.getVisibility() == View.VISIBLE) {
				ImageView arrowDown = (ImageView) view.findViewById(R.id.a5q);
				TextView costTypeText = (TextView) view.findViewById(R.id.a5r);
				TextView actualCostType = (TextView) view.findViewById(R.id.a5u);
				EditText actualCost = (EditText) view.findViewById(R.id.a5l);
				collapseItem(itemDetailLayout, arrowDown, actualCostType, costTypeText, actualCost);
			}
		}
	}

	/**
	 * Animates the details closed. At the end it moves the type label into costTypeText and shows
	 * the amount with 元 in actualCostType; an empty or 0 amount shows 0元. The type code stays in
	 * actualCostType's tag, so uploads are not affected by the text swap.
	 */
	private void collapseItem(final LinearLayout itemDetailLayout,
	                          final ImageView arrowDown,
	                          final TextView actualCostType,
	                          final TextView costTypeText, final EditText actualCost) {
		LogUtil.log("fffff");
		Animation animation = AnimationUtils2.collapseAnimation();
		animation.setAnimationListener(new Animation.AnimationListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onAnimationEnd(Animation animation) {
				arrowDown.setBackgroundDrawable(null);
				arrowDown.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.of));
				costTypeText.setText(actualCostType.getText());
				if ("0".equals(actualCost.getText().toString()) || TextUtils.isEmpty(actualCost.getText().toString())) {
					actualCostType.setText(0 + "元");
				} else {
					actualCostType.setText(actualCost.getText().toString() + "元");
				}

				// Visibility becomes GONE only after the animation so the animation can be seen;
				// the header and arrow listeners test this visibility.
				itemDetailLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		itemDetailLayout.startAnimation(animation);
	}

	/**
	 * Undoes collapseItem: shows the details, puts the type label back into actualCostType and
	 * resets the header text to 费用总类.
	 */
	@SuppressWarnings("deprecation")
	private void expandItem(LinearLayout itemDetailLayout, ImageView arrowDown,
	                        TextView actualCostType, TextView costTypeText) {
		itemDetailLayout.setVisibility(View.VISIBLE);
		itemDetailLayout.startAnimation(AnimationUtils2.expandAnimation());
		arrowDown.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nb));
		actualCostType.setVisibility(View.VISIBLE);
		actualCostType.setText(costTypeText.getText());
		costTypeText.setText("费用总类");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.hy:
				// The add button first validates all current items, so a new item appears only
				// after the ones before it are complete; itemCount rises first so the new item
				// gets a fresh index.
				if (!ClickFilter.isFastClick()) {
					if (validateItems(itemContainer.getChildCount())) {
						Animation add = AnimationUtils2.addButtonAnimation();
						addImage.startAnimation(add);
						itemCount++;
						addItemView(itemContainer, itemCount);
					}
				}
				break;
			case R.id.a1x:
				confirmExit();
				break;
		}
	}

	/**
	 * Checks items in container order and stops at the first problem, toasting its 1-based
	 * position and returning false. The amount is checked first: it fails when empty, when it is
	 * one of the literal strings 0, 0.0 or 0.00, or when it holds more than one minus sign. Then
	 * it may not exceed the invoice total, and finally the type-specific checks run.
	 */
	private boolean validateItems(int itemCount) {
		for (int i = 0; i < itemCount; i++) {
			View itemView = itemContainer.getChildAt(i);
			TextView actualCostType = (TextView) itemView.findViewById(R.id.a5u);
			LinearLayout itemDetailLayout = (LinearLayout) itemView.findViewById(R.id.a4j);
			ImageView arrowDown = (ImageView) itemView.findViewById(R.id.a5q);
			TextView costType = (TextView) itemView.findViewById(R.id.a5r);
			RelativeLayout totalFeeLayout = (RelativeLayout) itemView.findViewById(R.id.a5f);
			EditText actualCost = (EditText) itemView.findViewById(R.id.a5l);
			TextView billCost = (TextView) itemView.findViewById(R.id.a5i);
			String costAmount = actualCost.getText().toString();
			if (TextUtils.isEmpty(costAmount)) {
				ToastUtil.show(context, "第" + (i + 1) + "个出差项目还未填写金额");
				return false;
			} else if ("0".equals(costAmount) || "0.0".equals(costAmount) || "0.00".equals(costAmount)) {
				ToastUtil.show(context, "第" + (i + 1) + "个出差项目金额不能为零");
				return false;
			}

			int flag = 0;
			// Counts minus signs one character at a time; for example -1-2 has two and fails.
			for (int j = 0; j <= costAmount.length() - 1; j++) {
				if (costAmount.substring(j, j + 1).equals("-")) {
					flag++;
				}
			}

			if (flag > 1) {
				ToastUtil.show(context, "第" + (i + 1) + "个出差项目金额不能输入两个负数");
				return false;
			}


			// The invoice total row is shown only after refreshInvoiceAmount found selected
			// invoices, so items without invoices skip this cap.
			if (totalFeeLayout.getVisibility() != View.GONE) {
				if (Double.parseDouble(costAmount) > Double.parseDouble(billCost.getText().toString())) {
					ToastUtil.show(context, "第" + (i + 1) + "个出差项目的实际报销金额不可多于发票金额，请重新确认金额。");
					return false;
				}
			}
			// Trip items need a date inside the trip range and both addresses.
			if ("01".equals(actualCostType.getTag())) {
				EditText endAddress = (EditText) itemView.findViewById(R.id.a4v);
				EditText startAddress = (EditText) itemView.findViewById(R.id.a4t);
				TextView selectTripDate = (TextView) itemView.findViewById(R.id.a4p);
				long time = DateUtil.toMillis(selectTripDate.getText().toString(), "yyyy-MM-dd");
				if (startTime <= time && time <= endTime) {

				} else {
					ToastUtil.show(context, "日期选择应在出差日期内");
					return false;
				}
				// The per-type validators return true on error, the opposite sense of
				// validateItems.
				if (validateTripItem(i + 1, endAddress, startAddress, actualCost)) {
					return false;
				}
			} else if ("02".equals(actualCostType.getTag())) {
				//住宿条目
				EditText address = (EditText) itemView.findViewById(R.id.a57);
				// Stay items need check-in no earlier than the trip start and check-out no later
				// than the trip end, then a hotel name and both dates.
				TextView checkInDate = (TextView) itemView.findViewById(R.id.a5_);
				TextView checkOutDate = (TextView) itemView.findViewById(R.id.a5b);
				long time1 = DateUtil.toMillis(checkInDate.getText().toString(), "yyyy-MM-dd");
				long time2 = DateUtil.toMillis(checkOutDate.getText().toString(), "yyyy-MM-dd");
				if (startTime > time1 || endTime < time2) {
					ToastUtil.show(context, "日期选择应在出差日期内");
					return false;
				}
				if (validateStayItem(i + 1, address, checkInDate, checkOutDate)) {
					return false;
				}
			} else if ("03".equals(actualCostType.getTag())) {
				//餐饮条目
				EditText foodAddress = (EditText) itemView.findViewById(R.id.a4z);
				// Food items need a date inside the trip range, then a place and a date.
				TextView foodDate = (TextView) itemView.findViewById(R.id.a53);
				TextView checkOutDate = (TextView) itemView.findViewById(R.id.a4p);
				long time1 = DateUtil.toMillis(foodDate.getText().toString(), "yyyy-MM-dd");
				if (startTime <= time1 && time1 <= endTime) {

				} else {
					ToastUtil.show(context, "日期选择应在出差日期内");
					return false;
				}
				if (validateFoodItem(i + 1, foodAddress, foodDate)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean validateFoodItem(int itemIndex, EditText address, TextView date) {
		// Returns true when something is missing, reporting only the first missing field.
		boolean error = false;
		if (TextUtils.isEmpty(address.getText().toString())) {
			ToastUtil.show(context, "第" + itemIndex + "个出差项目还未填写就餐地点");
			error = true;
		} else if (TextUtils.isEmpty(date.getText().toString())) {
			ToastUtil.show(context, "第" + itemIndex + "个出差项目还未选择就餐日期");
			error = true;
		}
		return error;
	}

	private boolean validateStayItem(int itemIndex, EditText address, TextView checkInDate, TextView checkOutDate) {
		// Returns true on the first missing field, checked as hotel name, check-in, then
		// check-out.
		boolean error = false;
		if (TextUtils.isEmpty(address.getText().toString())) {
			ToastUtil.show(context, "第" + itemIndex + "个出差项目还未填写酒店名称");
			error = true;
		} else if (TextUtils.isEmpty(checkInDate.getText().toString())) {
			ToastUtil.show(context, "第" + itemIndex + "个出差项目还未选择住宿入住时间");
			error = true;
		} else if (TextUtils.isEmpty(checkOutDate.getText().toString())) {
			ToastUtil.show(context, "第" + itemIndex + "个出差项目还未选择住宿退房时间");
			error = true;
		}
		return error;
	}

	private boolean validateTripItem(int itemIndex, EditText endAddress, EditText startAddress, EditText actualCost) {
		// Returns true when the departure or the destination is empty, checked in that order.
		boolean error = false;
		if (TextUtils.isEmpty(startAddress.getText().toString())) {
			ToastUtil.show(context, "第" + itemIndex + "个出差项目还未填写出发地");
			error = true;
		} else if (TextUtils.isEmpty(endAddress.getText().toString())) {
			ToastUtil.show(context, "第" + itemIndex + "个出差项目您还未填写目的地");
			error = true;
		}
		return error;
	}

	/**
	 * 选择费用类型
	 * 交通费、住宿费、餐饮费
	 *
	 * @param hostView
	 */
	private void showCostTypePopup(final View hostView,
	                               final TextView actualCostType,
	                               final LinearLayout tripLayout,
	                               final LinearLayout foodLayout, final LinearLayout stayLayout) {
		final View popupView = LayoutInflater.from(context).inflate(R.layout.ht, null);
		TextView selectCarFee = (TextView) popupView.findViewById(R.id.a_r);
		TextView selectStayFee = (TextView) popupView.findViewById(R.id.a_s);
		TextView selectFoodFee = (TextView) popupView.findViewById(R.id.a_t);

		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// An 80 dp wide, focusable popup below the type label; an outside touch dismisses it.
		final PopupWindow pop = new PopupWindow(popupView, DensityUtil.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);

		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The window dims to 0.7 while the popup shows; the dismiss listener restores 1.0, so
		// every way of closing undoes the dimming.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(hostView, 0, 0);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		selectCarFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each choice sets the label and type code, then shows only the matching detail
				// layout.
				actualCostType.setText("交通费");
				actualCostType.setTag("01");
				pop.dismiss();
				tripLayout.setVisibility(View.VISIBLE);
				foodLayout.setVisibility(View.GONE);
				stayLayout.setVisibility(View.GONE);
			}
		});
		selectStayFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actualCostType.setText("住宿费");
				actualCostType.setTag("02");
				pop.dismiss();
				stayLayout.setVisibility(View.VISIBLE);
				foodLayout.setVisibility(View.GONE);
				tripLayout.setVisibility(View.GONE);
				TextView checkInDate = (TextView) stayLayout.findViewById(R.id.a5_);
				TextView checkOutDate = (TextView) stayLayout.findViewById(R.id.a5b);
				TextView selectStayDays = (TextView) stayLayout.findViewById(R.id.a5e);
				// Choosing stay computes the day count at once from the current check-in and
				// check-out texts, using the same rule as the date pickers.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				long diff = 0;
				long days = 0;
				try {
					diff = sdf.parse(checkOutDate.getText().toString()).getTime() - sdf.parse(checkInDate.getText().toString()).getTime();
					days = diff / (1000 * 60 * 60 * 24);
					if (days == 0) {
						days = 1;// 如果入住日期和退房日期相同，按一天算
					}
					selectStayDays.setText(days + "天");
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});
		selectFoodFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actualCostType.setText("餐饮费");
				actualCostType.setTag("03");
				pop.dismiss();

				foodLayout.setVisibility(View.VISIBLE);
				stayLayout.setVisibility(View.GONE);
				tripLayout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * @param anchor       锚点View
	 * @param selectedType 当前选中的view
	 */
	private void showTripTypePopup(View anchor, final TextView selectedType) {
		View view = LayoutInflater.from(context).inflate(R.layout.hu, null);
		TextView airType = (TextView) view.findViewById(R.id.a_u);
		TextView trainType = (TextView) view.findViewById(R.id.a_v);
		TextView underGround = (TextView) view.findViewById(R.id.a_w);
		TextView taxi = (TextView) view.findViewById(R.id.a_x);
		TextView boat = (TextView) view.findViewById(R.id.a_y);

		// Measuring with unspecified size lets the popup match its content; the codes 01 to 05
		// stored in the tag are sent as trip_type.
		view.measure(0, 0);
		PopupWindow popupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), true);
		int height = popupWindow.getHeight();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		// Shown 40 px to the left of the anchor.
		popupWindow.showAsDropDown(anchor, -40, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		final PopupWindow finalPopupWindow = popupWindow;
		airType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType.setText("航班");
				selectedType.setTag("01");
				finalPopupWindow.dismiss();
			}
		});
		trainType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType.setText("火车");
				selectedType.setTag("02");
				finalPopupWindow.dismiss();
			}
		});
		underGround.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType.setText("地铁");
				selectedType.setTag("03");
				finalPopupWindow.dismiss();
			}
		});
		taxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType.setText("打车");
				selectedType.setTag("04");
				finalPopupWindow.dismiss();
			}
		});
		boat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType.setText("轮船");
				selectedType.setTag("05");
				finalPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 逐条上传第一个费用条目，成功后移除该条目并继续上传，全部上传后结束页面
	 */
	private void submitRequest() {
		LogUtil.log("addRequest");
		// Returns while a POST is pending, so taps on save or a retry header cannot start a second
		// upload.
		if (uploading) {
			return;
		}

		// An empty container means every item was accepted: the event chosen by fromList is posted
		// and the page finishes after 2100 ms.
		if (itemContainer.getChildCount() < 1) {
			if (!fromList) {
				EventBus.getDefault().post(new BusinessEvents.BusinessChangedEvent(100, null));
			} else {
				EventBus.getDefault().post(new BusinessEvents.ActionEvent(13));
			}
			new Handler()
					.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 2100);
		} else {
			HttpUtils utils = new HttpUtils();
			UserSession userInfo = UserSession.newInstance();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mark", "3006");
			params.addBodyParameter("member_id", userInfo.getMember_id());
			params.addBodyParameter("token", userInfo.getToken());
			params.addBodyParameter("bt_id", btId);
			// Always sends child 0; its tag gives the index used for the invoice store lookup.
			View view = itemContainer.getChildAt(0);
			final int itemIndex = (int) view.getTag();
			TextView costType = (TextView) view.findViewById(R.id.a5u);
			EditText actualCost = (EditText) view.findViewById(R.id.a5l);
			params.addBodyParameter("money", actualCost.getText().toString());
			params.addBodyParameter("cost_type", (String) costType.getTag());
			// Type-specific fields: trip sends both addresses, trip type and date; stay sends the
			// hotel as start_addr with check-in and check-out; food sends place and date.
			if ("01".equals(costType.getTag())) {
				EditText destination = (EditText) view.findViewById(R.id.a4v);
				EditText departure = (EditText) view.findViewById(R.id.a4t);
				TextView tripDate = (TextView) view.findViewById(R.id.a4p);
				TextView tripType = (TextView) view.findViewById(R.id.a4m);
				params.addBodyParameter("start_addr", departure.getText().toString());
				params.addBodyParameter("end_addr", destination.getText().toString());
				params.addBodyParameter("trip_type", (String) tripType.getTag());
				params.addBodyParameter("trip_date", tripDate.getText().toString());
			} else if ("02".equals(costType.getTag())) {
				//住宿条目
				EditText address = (EditText) view.findViewById(R.id.a57);
				TextView checkInDate = (TextView) view.findViewById(R.id.a5_);
				TextView checkOutDate = (TextView) view.findViewById(R.id.a5b);
				params.addBodyParameter("start_addr", address.getText().toString());
				params.addBodyParameter("trip_date", checkInDate.getText().toString());
				params.addBodyParameter("end_trip_date", checkOutDate.getText().toString());
			} else if ("03".equals(costType.getTag())) {
				//餐饮条目
				EditText address = (EditText) view.findViewById(R.id.a4z);
				TextView foodDate = (TextView) view.findViewById(R.id.a53);
				params.addBodyParameter("start_addr", address.getText().toString());
				params.addBodyParameter("trip_date", foodDate.getText().toString());
			}
			// Invoices chosen for this item are sent together as INVOICES_JSON, one object per
			// invoice.
			ArrayList<RecordMes> recorList = InvoiceSelectionStore.getSelected(itemIndex);
			if (!recorList.isEmpty()) {
				//有选取发票时一并提交
				List<BusinessInvoiceBean> businessInvoiceBeans = new ArrayList<>();
				for (RecordMes record : recorList) {

					//record_id 为空时用发票代码和发票号码标识发票
					//否则直接使用record_id
					BusinessInvoiceBean businessInvoiceBean = new BusinessInvoiceBean();

					// Each invoice is named by record_id when present, else by invoice_fm, else by
					// getFpdm() and getFphm() joined; with an empty record id and invoice_fm,
					// values A and B give AB.
					String recordId = record.getRecord_id();
					if (TextUtils.isEmpty(recordId)) {
						String inv_num = record.getInvoice_fm();
						if (TextUtils.isEmpty(inv_num)) {
							inv_num = record.getFpdm() + record.getFphm();
						}
						businessInvoiceBean.setINVOICE_FM(inv_num);
					} else {
						businessInvoiceBean.setRECORD_ID(recordId);
					}
					businessInvoiceBeans.add(businessInvoiceBean);
				}

				String sRecorList = new Gson().toJson(businessInvoiceBeans);
				LogUtil.log(sRecorList);
				params.addBodyParameter("INVOICES_JSON", sRecorList);
			}
			LinearLayout itemDetailLayout = (LinearLayout) view.findViewById(R.id.a4j);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.a5t);
			final TextView uploadStatus = (TextView) view.findViewById(R.id.a5s);
			final LinearLayout sItemDetailLayout = itemDetailLayout;
			final EditText sActualCost = actualCost;
			final ImageView sArrowDown = (ImageView) view.findViewById(R.id.a5q);
			final TextView sCostType = (TextView) view.findViewById(R.id.a5u);
			final TextView sCostTypeText = (TextView) view.findViewById(R.id.a5r);
			// The item collapses while it uploads, which also shows its amount in the header.
			collapseItem(sItemDetailLayout, sArrowDown, sCostType, sCostTypeText, sActualCost);
			final ImageView invoiceImage = (ImageView) view.findViewById(R.id.a5m);
			// The attached bitmap, if any, is encoded by BitmapCache and sent as bill_info;
			// nothing is added when the encoding is empty.
			Bitmap bitmap = (Bitmap) invoiceImage.getTag();
			String result = BitmapCache.encodeBitmap(bitmap);

			if (!TextUtils.isEmpty(result)) {
				params.addBodyParameter("bill_info", result);
			}
			// Set just before sending; both callbacks clear it.
			uploading = true;
			utils.send(HttpRequest.HttpMethod.POST, "https://service.example/app/interfaces.do", params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					// Once these show, a header tap on this item retries the upload instead of
					// expanding it.
					uploadStatus.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					uploading = false;
					try {
						LogUtil.log("返回结果:" + responseInfo.result);
						JsonData<Map<String, String>> resultObj = new Gson()
								.fromJson(responseInfo.result.toString(), new TypeToken<JsonData<Map<String, String>>>() {
								}.getType());
						// Reply code 0000 counts as accepted.
						if ("0000".equals(resultObj.getReplyCode())) {
							// Only the first points value is kept; once score is set, later items
							// skip the popup.
							if (TextUtils.isEmpty(score) && resultObj.getData() != null && resultObj.getData().containsKey("SCORE")) {
								score = resultObj.getData().get("SCORE");
								EventBus.getDefault().post(new MyIntegralActivity.Event(99));
								PopupHelper.getInstance().showPointsPopupWithBackground(context, score, R.drawable.nk);
							}
							// The toast appears only for the last remaining item.
							if (itemContainer.getChildCount() == 1) {
								ToastUtil.show(context, "添加成功");
							}
							saved = true;
							// Removing child 0 makes the next item child 0 before the recursive
							// call sends it.
							itemContainer.removeViewAt(0);
							InvoiceSelectionStore.remove(itemIndex);
							submitRequest();
						} else {
							// Any other reply keeps the item and its status text so the header can
							// retry it.
							uploadStatus.setText("上传失败,点击重新上传");
							progressBar.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// A network failure leaves the item in place for a retry from its header.
					uploading = false;
					e.printStackTrace();
					uploadStatus.setText("上传失败,点击重新上传");
					progressBar.setVisibility(View.GONE);
				}
			});
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside the focused EditText the keyboard is hidden, then normal
		// dispatch runs; other actions go straight to the window and then to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null) {
					im.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
	}

	// 触摸点是否落在当前获得焦点的输入框之外
	private boolean isOutsideEditText(View v, MotionEvent ev) {
		// Compares the touch x and y with the view's rectangle in the window; points on the border
		// count as outside. Returns false when nothing or a non-EditText has focus.
		if (v != null && v instanceof EditText) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int viewX = l[0], viewY = l[1];
			int bottom = viewY + v.getHeight(), right = viewX + v.getWidth();
			return ev.getX() <= viewX || ev.getX() >= right ||
					ev.getY() <= viewY || ev.getY() >= bottom;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page statistics follow the activity's visible lifetime, paired with onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 启动定位
	 */
	@NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
	void startLocation() {
		// Runs only when both location permissions are granted; fixes arrive in locationListener.
		locationClient.start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the grant result on so the helper can call startLocation.
		AddSecondBusinessPlanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("requestCode  " + requestCode + ", resultCode   " + resultCode);
		// RESULT_OK covers both photo sources and goes to handleImageResult.
		if (resultCode == Activity.RESULT_OK) {
			handleImageResult(requestCode, data);
		} else if (resultCode == pendingItemIndex) {
			refreshInvoiceAmount();
		} else if (requestCode == 30000) {
			View nView = itemContainer.findViewWithTag(poiItemIndex);
			if (nView != null) {
				EditText departure = (EditText) nView.findViewById(R.id.a4t);
				String s = (String) data.getStringExtra("addr");
				departure.setText(s);
			}

		}
	}

	/**
	 * @param requestCode 请求类型
	 * @param data
	 */
	private void handleImageResult(int requestCode, Intent data) {

		// Both cases dismiss the source dialog and attach the decoded bitmap to item picItemIndex
		// as its image and tag, which submitRequest later encodes.
		switch (requestCode) {
			case 3021:
				if (photoDialog != null) {
					photoDialog.dismiss();
				}
				try {
					// The path column is read only for logging; the bitmap itself is decoded from
					// the content Uri stream.
					Uri selectedImage = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if (cursor == null) {
						ToastUtil.show(context, "选取照片失败");
						return;
					}
					cursor.moveToFirst();
					String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
					Log.i("原始图片路径:", picturePath + "");

					ContentResolver resolver = context.getContentResolver();
					Bitmap bitmap = BitmapCache.getInstance().decodeStream(resolver.openInputStream(selectedImage));
					cursor.close();
					if (bitmap != null) {
						View view = itemContainer.findViewWithTag(picItemIndex);
						if (view != null) {
							ImageView imageView = (ImageView) view.findViewById(R.id.a5m);
							imageView.setImageBitmap(bitmap);
							imageView.setTag(bitmap);
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 3023:
				if (photoDialog != null) {
					photoDialog.dismiss();
				}
				// The camera case decodes invoice_pic.jpg from the external cache directory.
				Bitmap bitmap = BitmapCache.getInstance().decodeFile(context.getExternalCacheDir() + File.separator + "invoice_pic.jpg");
				if (bitmap != null) {
					View view = itemContainer.findViewWithTag(picItemIndex);
					if (view != null) {
						ImageView imageView = (ImageView) view.findViewById(R.id.a5m);
						imageView.setImageBitmap(bitmap);
						imageView.setTag(bitmap);
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 刷新总发票金额
	 */
	private void refreshInvoiceAmount() {
		// Sums the money of the invoices stored for pendingItemIndex; for example 12.5 and 7 give
		// 19.50 in both the invoice total and the amount field. With no invoices, the count label
		// and total row hide, the total resets to 0.0 and the amount is cleared.
		final View nView = itemContainer.findViewWithTag(pendingItemIndex);
		if (nView != null) {
			ArrayList<RecordMes> selectedInvoice = InvoiceSelectionStore.getSelected(pendingItemIndex);
			TextView totalInvoiceAmount = (TextView) nView.findViewById(R.id.a5i);
			RelativeLayout totalFeeLayout = (RelativeLayout) nView.findViewById(R.id.a5f);
			TextView actualAmountEdit = (TextView) nView.findViewById(R.id.a5l);
			TextView selectedInvoiceCount = (TextView) nView.findViewById(R.id.a5n);
			if (selectedInvoice.isEmpty()) {
				selectedInvoiceCount.setVisibility(View.GONE);
				totalInvoiceAmount.setText("0.0");
				actualAmountEdit.setText("");
				totalFeeLayout.setVisibility(View.GONE);
			} else {
				totalFeeLayout.setVisibility(View.VISIBLE);
				double totalAmount = 0;
				for (RecordMes item : selectedInvoice) {
					// Each money string is parsed through BigDecimal, then added as a double.
					double amount = new BigDecimal(item.getMoney()).doubleValue();
					totalAmount += amount;
				}
				selectedInvoiceCount.setVisibility(View.VISIBLE);
				totalInvoiceAmount.setText(String.format("%.2f", totalAmount));
				actualAmountEdit.setText(String.format("%.2f", totalAmount));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus and clears every stored invoice selection, since the store is
		// keyed only by item index.
		EventBus.getDefault().unregister(this);
		InvoiceSelectionStore.clear();
	}

	/**
	 * 设置条目的发票图片，没有图片时恢复默认图
	 */
	public void onEventMainThread(ImageSelectEvent event) {
		// Receives ImageSelectEvent on the main thread, and the event's index picks the item. A
		// null bitmap clears the tag and restores the placeholder, so the next tap opens the photo
		// source dialog again.
		picItemIndex = event.index;
		View nView = itemContainer.findViewWithTag(picItemIndex);
		ImageView invoiceImage = (ImageView) nView.findViewById(R.id.a5m);
		Bitmap bitmap = event.bitmap;
		if (bitmap != null) {
			invoiceImage.setImageBitmap(bitmap);
			invoiceImage.setTag(bitmap);
		} else {
			invoiceImage.setTag(null);
			invoiceImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nh));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


		// A back key press is consumed and routed to confirmExit, like the back icon.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			confirmExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void confirmExit() {
		// Asks only when nothing was saved, the page is not finishing and it was not opened from
		// the list; otherwise it finishes at once. Choosing to leave calls queryBusinessPlan
		// before finish.
		if (!saved && !isFinishing() && !fromList) {
			AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder(AddSecondBusinessPlanActivity.this);
			builder.setMessage("返回后当前填写数据将不会保存哦~");
			builder.setPositiveButton("我要离开", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					queryBusinessPlan(btId);
					finish();
				}
			});
			builder.setNegativeButton("容我三思", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			finish();
		}
	}

	/**
	 * 查询出差计划
	 */
	private void queryBusinessPlan(String sBtId) {
		// Runs only with a network; without a token the user is sent to login and the page closes.
		if (checkNetwork()) {
			if (TextUtils.isEmpty(userInfo.getToken())) {
				ActivityNavigator.start(context, LoginActivity.class, null);
				ToastUtil.showRes(context, R.string.prompt_need_login);
				finish();
			} else {
				// Uses a 15 second timeout and sends mark 3009 with the member id, token and trip
				// id.
				HttpUtils utils = new HttpUtils(1000 * 15);
				RequestParams params = new RequestParams();
				params.addBodyParameter("mark", "3009");
				params.addBodyParameter("MEMBER_ID", userInfo.getMember_id());
				params.addBodyParameter("token", userInfo.getToken());
				params.addBodyParameter("BT_ID", sBtId);
				logRequestParams(params);

				utils.send(
						HttpRequest.HttpMethod.POST,
						"https://service.example/app/interfaces.do",
						params,
						new HttpCallback<String>(context, true, true) {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								if (!TextUtils.isEmpty(responseInfo.result)) {
									JsonResponse response = null;
									// The reply is parsed as JsonResponse. If that fails it is
									// parsed as Root, and reply code 0010 shows the reply message,
									// opens login and finishes.
									try {
										response = new Gson().fromJson(responseInfo.result, JsonResponse.class);
									} catch (Exception e) {
										Root root = new JsonParser().parseRoot(responseInfo.result);
										try {
											if ("0010".equals(root.getHead().getService().getReplyCode())) {
												ToastUtil.show(context, root.getHead().getService().getReplyMsg());
												Intent i = new Intent(context, LoginActivity.class);
												startActivityForResult(i, 8);
												finish();
											}
										} catch (Exception eh) {
											eh.printStackTrace();
										}
									}

									if (response != null && !"0000".equals(response.getReplyCode())) {
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
							                      String msg) {
								super.onFailure(error, msg);
							}
						});
			}
		}
	}
}
