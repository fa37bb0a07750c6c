/*
 * Shows one invoice fetched from the server and lets the user expand a detail panel, download its
 * PDF, open it, share it, forward it, or delete the record. onCreate builds the views, and
 * initData reads the launching intent and the PDF folder before calling loadInvoice. That
 * request's reply fills invoiceDetail and the shared fields invoiceCode, invoiceNumber,
 * invoiceType, fileType and pdfPath, which bindDetail, the download thread and the share paths all
 * read afterwards. bindDetail then starts the advert request. The label on the PDF button, "下载" or
 * "查看", serves as the download state that the click handlers test.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.peltenor.data.CacheCleaner;
import com.peltenor.data.CacheCleaner2;
import com.peltenor.bean.AdvertInvoiceBean;
import com.peltenor.bean.InvoiceDetailMsg;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.WebViewTipActivity;
import com.peltenor.tool.Config;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.AnimationUtils2;
import com.peltenor.util.DeviceIdProvider;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The screen listens to its own swipe-to-refresh gesture and to clicks on every button, branching
 * on the view id in onClick.
 */
public class InvoiceDetailActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/** Where tool.StringThread sends its replies for this screen; the screen makes its own requests, so none come. */
	public Handler handler;
	private MainApplication app;
	/**
	 * True when the intent extra isFromSelect is set. bindDetail then hides the delete and
	 * share-link buttons.
	 */
	private boolean fromSelect = false;
	private TextView btnShareSdk;
	private TextView btnDelete;
	private JsonParser jsonParser;
	private UserSession userSession;
	/**
	 * The PDF name is the invoice code followed by the invoice number plus ".pdf". pdfPath is that
	 * name inside pdfDir. Both are set after a successful load and set again before each download.
	 */
	private String pdfFileName;
	private String pdfPath;
	private String recordId;
	private String invoiceCode;
	private String invoiceNumber;
	private String invoiceType;
	private String fileType;
	/**
	 * The invoice code joined to the invoice number, sent as the fpfm extra when forwarding.
	 */
	private String invoiceKey;
	/**
	 * Created only when a download starts. messageHandler dismisses it, so a handler message must
	 * only follow a download.
	 */
	private Dialog progressDialog;
	private RelativeLayout openButton;
	private RelativeLayout closeButton;
	private LinearLayout panelLayout;
	private TextView btnPdfAction;
	private TextView btnShareFile;

	private InvoiceDetailMsg invoiceDetail;
	private PopupWindow sharePopup;
	/**
	 * Passed to the collapse animation in togglePanel. When it ends, the panel is hidden and the
	 * open button comes back.
	 */
	private Animation.AnimationListener expandAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// Blocks togglePanel until the running animation ends.
			animationIdle = false;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animationIdle = true;
			openButton.setVisibility(View.VISIBLE);
			panelLayout.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
	/**
	 * Passed to the expand animation. It only tracks whether an animation is running, because the
	 * view changes for expanding happen before it starts.
	 */
	private Animation.AnimationListener collapseAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			animationIdle = false;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animationIdle = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
	/**
	 * Guards togglePanel so a tap during a 500 ms animation is ignored rather than starting a
	 * second one.
	 */
	private boolean animationIdle = true;
	/**
	 * The "manual" intent extra. When it is non-empty and the screen was not opened for selection,
	 * bindDetail shows the delete button.
	 */
	private String manualFlag;
	private RecordMes invoiceRecord;
	private ImageView imageType;
	/**
	 * The invoice_fm extra. It is sent only when no RecordMes came with the intent.
	 */
	private String invoiceFromParam;

	/**
	 * Built once in onCreate and used for the advert image. The image is cached in memory but not
	 * on disk, decoded as RGB_565 at two bytes per pixel, and replaced by the same placeholder
	 * while loading, on an empty URL or on failure.
	 */
	private DisplayImageOptions imageOptions;
	private ImageView adImage;
	private LinearLayout adLayout;
	private Context context;

	private TextView tvItem;
	private TextView tvDate;
	private TextView tvAmount;
	private TextView tvPayer;
	private TextView tvPayee;
	private TextView tvCode;
	private TextView tvNumber;
	private TextView tvAttribution;
	private TextView tvInvoiceType;
	private TextView tvTaxNo;
	private StatusView loadingView;
	private RelativeLayout rowDate;
	private RelativeLayout rowAmount;
	private RelativeLayout rowPayer;
	private RelativeLayout rowPayee;
	private RelativeLayout rowCode;
	private RelativeLayout rowNumber;
	private RelativeLayout rowAttribution;
	private RelativeLayout rowType;
	private RelativeLayout rowTaxNo;

	/**
	 * This handler is created on the main thread with the activity, so messages sent from
	 * PdfDownloadThread are handled where views may be touched. what 0 means no usable storage, 1
	 * means the download failed, and 2 means success.
	 */
	public Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtil.show(getApplication(), "下载失败");
				progressDialog.dismiss();
				break;
			case 0:
				ToastUtil.show(getApplication(), "检测SD卡是否正常");
				progressDialog.dismiss();
				break;
			case 2:
				progressDialog.dismiss();
				// The label changes to "查看" only if the file is really on disk, so a later tap
				// opens it instead of downloading again.
				if (hasLocalPdf(pdfPath)) {
					btnPdfAction.setText("查看");
				}
				ToastUtil.show(getApplication(), "下载成功，点击查看还可以分享给好友哦");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bi);
		setStatusBarColor(R.color.dh);
		context = this;

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ki)
				.showImageForEmptyUri(R.drawable.ki)
				.showImageOnFail(R.drawable.ki).cacheInMemory(true)
				.cacheOnDisk(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// The session must exist before initData, because loadInvoice reads the member id and
		// token from it right away.
		userSession = UserSession.newInstance();
		initViews();
		initData();
	}

	/**
	 * Binds every view once and wires the click listeners. It must run before initData, because
	 * bindDetail writes into these views.
	 */
	private void initViews() {
		findViewById(R.id.lj).setBackgroundResource(R.color.dh);
		TextView tvCenterTitle = (TextView) findViewById(R.id.title_tv);
		tvCenterTitle.setText(R.string.ck);
		ImageView tvRight = (ImageView) findViewById(R.id.a1x);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);

		btnDelete = (TextView) findViewById(R.id.a98);
		btnDelete.setOnClickListener(this);
		imageType = (ImageView) findViewById(R.id.pq);
		adImage = (ImageView) findViewById(R.id.qq);
		adLayout = (LinearLayout) findViewById(R.id.qp);

		panelLayout = (LinearLayout) findViewById(R.id.q9);
		openButton = (RelativeLayout) findViewById(R.id.q8);
		closeButton = (RelativeLayout) findViewById(R.id.ql);
		tvItem = (TextView) findViewById(R.id.qk);
		tvDate = (TextView) findViewById(R.id.q4);
		tvAmount = (TextView) findViewById(R.id.q1);
		tvPayer = (TextView) findViewById(R.id.py);
		tvPayee = (TextView) findViewById(R.id.pt);
		tvCode = (TextView) findViewById(R.id.qb);
		tvNumber = (TextView) findViewById(R.id.qe);
		tvAttribution = (TextView) findViewById(R.id.q7);
		tvInvoiceType = (TextView) findViewById(R.id.qh);
		tvTaxNo = (TextView) findViewById(R.id.pv);
		rowDate = (RelativeLayout) findViewById(R.id.q2);
		rowAmount = (RelativeLayout) findViewById(R.id.pz);
		rowPayer = (RelativeLayout) findViewById(R.id.pw);
		rowPayee = (RelativeLayout) findViewById(R.id.pr);
		rowCode = (RelativeLayout) findViewById(R.id.q_);
		rowNumber = (RelativeLayout) findViewById(R.id.qc);
		rowAttribution = (RelativeLayout) findViewById(R.id.q5);
		rowType = (RelativeLayout) findViewById(R.id.qf);
		rowTaxNo = (RelativeLayout) findViewById(R.id.pu);
		btnPdfAction = (TextView) findViewById(R.id.qm);
		btnShareSdk = (TextView) findViewById(R.id.qn);
		btnShareFile = (TextView) findViewById(R.id.qo);
		LinearLayout loadingtip = (LinearLayout) findViewById(R.id.pp);
		loadingView = new StatusView(this, loadingtip);
		// The retry action of the status view simply repeats the whole invoice request.
		loadingView.setOnReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadInvoice();
			}
		});
		// The detail panel starts collapsed with only the open button visible. togglePanel relies
		// on this starting state.
		panelLayout.setVisibility(View.GONE);
		openButton.setVisibility(View.VISIBLE);

		openButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		btnPdfAction.setOnClickListener(this);
		btnShareSdk.setOnClickListener(this);
		btnShareFile.setOnClickListener(this);
	}

	/**
	 * Reads the intent extras that decide what loadInvoice sends, then resolves the app-private
	 * PDF folder before the first request.
	 */
	private void initData() {
		app = (MainApplication) getApplication();
		jsonParser = new JsonParser();
		Intent intent = getIntent();
		if (intent != null) {
			manualFlag = intent.getStringExtra("manual");
			invoiceRecord = (RecordMes) intent
					.getSerializableExtra("invoiceData");
			invoiceFromParam = intent.getStringExtra("invoice_fm");
			fromSelect = intent.getBooleanExtra("isFromSelect", false);
		}

		// getExternalFilesDir can return null when external storage is unavailable. pdfDir then
		// stays null, and later paths are built from that null value.
		File dir = getApplication().getExternalFilesDir("FPT_PDF");
		if (dir != null) {
			pdfDir = dir.getAbsolutePath();
		}

		loadInvoice();
	}

	@Override
	protected void onResume() {
		// Baidu StatService page tracking is paired with onPause so that time on this screen is
		// recorded.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Pull-to-refresh re-requests the whole invoice, just like the reload button.
	 */
	@Override
	public void onRefresh() {
		loadInvoice();
	}

	/**
	 * Checks whether the file at the current pdfPath exists. Every caller passes pdfPath itself.
	 */
	private boolean hasLocalPdf(String path) {
		File file = new File(pdfPath);
		return file.exists();
	}

	/**
	 * The default case comes first but only catches ids not listed. Each case returns on its own.
	 */
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			return;
		case R.id.q8:
			togglePanel(true);
			return;
		case R.id.ql:
			togglePanel(false);
			return;
		case R.id.qm:
			// Records a statistics event for every tap on the PDF button, whether it views or
			// downloads.
			StatService.onEvent(context, "0007", "PDF下载");
			// The button text decides the action: "查看" opens the saved file in PDFActivity, and
			// "下载" starts a download.
			if (btnPdfAction.getText().toString().equals("查看")) {
				if (hasLocalPdf(pdfPath)) {
					Uri uri = Uri.fromFile(new File(pdfPath));
					Intent intent = new Intent(this, PDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.putExtra("pdfPath", pdfPath);
					intent.setData(uri);
					startActivity(intent);
				}
			} else if (btnPdfAction.getText().toString().equals("下载")) {
				// Without a file id from the server there is nothing to fetch, so the user is told
				// no file was found.
				if (invoiceDetail == null || invoiceDetail.getFile_id() == null) {
					ToastUtil.show(context, "未找到相关文件");
					return;
				}
				// For example, code 1234 and number 5678 give 12345678.pdf inside pdfDir. This is
				// the same path createPdfFile writes and the view branch opens.
				pdfFileName = invoiceCode + invoiceNumber + ".pdf";
				pdfPath = pdfDir + File.separator + pdfFileName;
				LogUtil.debug("文件保存路径：" + pdfPath);
				// If the file is already present, nothing happens here. The label is only switched
				// by bindDetail or by a successful download.
				if (!hasLocalPdf(pdfPath)) {
					progressDialog = DialogUtils2.createLoadingDialog(
							context, "正在下载...");
					progressDialog.show();
					new PdfDownloadThread().start();
				}
			}

			return;
		case R.id.qn:
			showShareSdkPopup();
			return;
		case R.id.qo:
			// Sharing the file needs both a changed label and the file on disk, because the file
			// may have been removed after the label changed.
			if (btnPdfAction.getText().toString().equals("下载")) {
				ToastUtil.show(context, "请先去下载PDF文件");
			} else if (!hasLocalPdf(pdfPath)) {
				ToastUtil.show(context, "请先去下载PDF文件");
			} else {
				showFileSharePopup();
			}

			return;

		case R.id.a1x:
			ActivityNavigator.goHome(this);
			return;

		case R.id.a98:
			// A record id is required because deleteRecord posts it to the server. The confirm
			// dialog makes the delete a two-step action.
			if (!TextUtils.isEmpty(invoiceRecord.getRecord_id())) {
				AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder(
						context);
				builder.setMessage("删除后不可恢复，您确认要删除吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteRecord(invoiceRecord.getRecord_id());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			} else {
				LogUtil.error("record_id为空 无法删除");
			}
			return;

		}
	}

	/**
	 * Runs only while no animation is in progress. Expanding hides the open button and shows the
	 * panel first, so that the expand animation has a visible view to grow.
	 */
	private void togglePanel(boolean show) {
		if (animationIdle) {
			if (show) {
				openButton.setVisibility(View.GONE);
				panelLayout.setVisibility(View.VISIBLE);
				AnimationUtils2.expand(
						panelLayout, 500, collapseAnimListener);
			} else {
				AnimationUtils2.collapse(
						panelLayout, 500, expandAnimListener);
			}
		}
	}

	/**
	 * Fills the detail rows from a parsed invoice. Each optional field hides its row when empty
	 * and writes a placeholder string into it. A null invoice only hides the delete button.
	 */
	private void bindDetail(InvoiceDetailMsg invoiceDetail) {
		if (invoiceDetail != null) {
			// The advert request starts only after a successful load, so invoiceDetail can supply
			// the maker tax number.
			loadAdvert();
			// Selection mode wins over the manual flag. When neither applies, the delete button
			// stays hidden.
			if (fromSelect) {
				btnDelete.setVisibility(View.GONE);
				btnShareSdk.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(manualFlag)) {
				btnDelete.setVisibility(View.VISIBLE);
				btnDelete.setText("删除");
			} else {
				btnDelete.setVisibility(View.GONE);
			}

			// An invoice of type "0" with no file type has no PDF, so both the share-link and PDF
			// buttons are hidden. Otherwise the label becomes "查看" if the file is already on disk.
			if ("0".equals(invoiceDetail.getInvoice_type()) && TextUtils.isEmpty(fileType)) {
				btnShareSdk.setVisibility(View.GONE);
				btnPdfAction.setVisibility(View.GONE);
			} else if (hasLocalPdf(this.pdfPath)) {
				btnPdfAction.setText("查看");
			}
			if (!TextUtils.isEmpty(invoiceDetail.getInvoice_mx())) {
				tvItem.setText(invoiceDetail.getInvoice_mx());
			} else {
				tvItem.setText(R.string.cb);
			}
			if (!TextUtils.isEmpty(invoiceDetail.getInvoice_date())) {
				rowDate.setVisibility(View.VISIBLE);
				tvDate.setText(invoiceDetail.getInvoice_date());
			} else {
				tvDate.setText(R.string.cb);
				rowDate.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(invoiceDetail.getMaker_taxno())) {
				rowTaxNo.setVisibility(View.VISIBLE);
				tvTaxNo.setText(invoiceDetail.getMaker_taxno());
			} else {
				tvTaxNo.setText(R.string.cb);
				rowTaxNo.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(invoiceDetail.getInvoice_amt())) {
				rowAmount.setVisibility(View.VISIBLE);
				tvAmount.setText(invoiceDetail.getInvoice_amt());
			} else {
				rowAmount.setVisibility(View.GONE);
				tvAmount.setText(R.string.cb);
			}
			if (!TextUtils.isEmpty(invoiceDetail.getPayer())) {
				rowPayer.setVisibility(View.VISIBLE);
				tvPayer.setText(invoiceDetail.getPayer());
			} else {
				rowPayer.setVisibility(View.GONE);
				tvPayer.setText(R.string.cb);
			}
			if (!TextUtils.isEmpty(invoiceDetail.getPayee())) {
				rowPayee.setVisibility(View.VISIBLE);
				tvPayee.setText(invoiceDetail.getPayee());
			} else {
				rowPayee.setVisibility(View.GONE);
				tvPayee.setText(R.string.cb);
			}

			if (!TextUtils.isEmpty(invoiceDetail.getFpdm())) {
				rowCode.setVisibility(View.VISIBLE);
				tvCode.setText(invoiceDetail.getFpdm());
			} else {
				rowCode.setVisibility(View.GONE);
				tvCode.setText(R.string.cb);
			}
			if (!TextUtils.isEmpty(invoiceDetail.getFphm())) {
				rowNumber.setVisibility(View.VISIBLE);
				tvNumber.setText(invoiceDetail.getFphm());
			} else {
				rowNumber.setVisibility(View.GONE);
				tvNumber.setText(R.string.cb);
			}
			if (!TextUtils.isEmpty(invoiceDetail.getAttribution())) {
				rowAttribution.setVisibility(View.VISIBLE);
				tvAttribution.setText(invoiceDetail.getAttribution());
			} else {
				rowAttribution.setVisibility(View.GONE);
				tvAttribution.setText(R.string.cb);
			}
			// Type "0" shows the first label and icon. Any other non-empty value, for example "1",
			// shows the electronic-invoice label and icon.
			if (!TextUtils.isEmpty(invoiceDetail.getInvoice_type())) {
				rowType.setVisibility(View.VISIBLE);
				if ("0".equals(invoiceDetail.getInvoice_type())) {
					tvInvoiceType.setText("普通发票");
					imageType.setBackgroundResource(R.drawable.qu);
				} else {
					tvInvoiceType.setText("电子发票");
					imageType.setBackgroundResource(R.drawable.ox);
				}
			} else {
				rowType.setVisibility(View.GONE);
				tvInvoiceType.setText(R.string.cb);
			}

		} else {
			btnDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the parameters for the invoice request. With a RecordMes it sends that record's id,
	 * code and number. Without one it sends invoice_fm instead. Either way, the request asks for
	 * type PDF.
	 */
	private void loadInvoice() {
		if (NetworkUtils.isConnected(this)) {
			loadingView.show();
			loadingView.setText("正在加载中...");
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("mark", "0408");
			hashMap.put("member_id", userSession.getMember_id());
			hashMap.put("token", userSession.getToken());
			// The device id and type go along with the member id and token on each request.
			hashMap.put("deviceId", new DeviceIdProvider(context).getDeviceId()
					.toString());
			hashMap.put("deviceType", "phone");
			if (invoiceRecord != null) {
				hashMap.put("record_id", invoiceRecord.getRecord_id());
				hashMap.put("fpdm", invoiceRecord.getFpdm());
				hashMap.put("fphm", invoiceRecord.getFphm());
			} else {
				hashMap.put("invoice_fm", this.invoiceFromParam);
			}

			hashMap.put("type", "PDF");
			requestInvoice(hashMap);
		} else {
			ToastUtil.show(this, R.string.dp);
		}
	}

	/**
	 * Fetches an optional advert linked to the invoice maker's tax number. If the session has no
	 * token, the user is sent to login and this screen closes instead.
	 */
	private void loadAdvert() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (TextUtils.isEmpty(userSession.getToken())) {
				ActivityNavigator.start(context, LoginActivity.class, null);
				ToastUtil.show(context, 2131296418);
				finish();
			} else {
				// This request uses a 15-second timeout. The invoice and delete requests use the
				// default HttpUtils.
				HttpUtils httpUtils = new HttpUtils(15000);
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("mark", "3028");
				requestParams.addBodyParameter("member_id",
						userSession.getMember_id());
				requestParams.addBodyParameter("token", userSession.getToken());
				// An empty string is sent when the tax number is missing or blank, so the nsrsbh
				// parameter is always present.
				String makeTaxNo = "";
				if (invoiceDetail != null
						&& !StringUtils.isBlank(invoiceDetail
								.getMaker_taxno()))
					makeTaxNo = invoiceDetail.getMaker_taxno();

				requestParams.addBodyParameter("nsrsbh", makeTaxNo);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"https://invoice-api.example/app/interfaces.do",
						requestParams, new HttpCallback<String>(
								context, false, false) {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								super.onSuccess(responseInfo);
								if (!TextUtils.isEmpty(responseInfo.result)) {
									JsonData<AdvertInvoiceBean> jsonData = null;
									// The reply is first parsed as typed JSON. If that throws, the
									// generic parser reads the reply code from the header, and an
									// invalid-token reply makes the method return without touching
									// the advert.
									try {
										jsonData = new Gson()
												.fromJson(
														responseInfo.result,
														new TypeToken<JsonData<AdvertInvoiceBean>>() {
														}.getType());

									} catch (Exception e) {
										Root root = new JsonParser()
												.parse(responseInfo.result);
										try {
											String replyCode = root.getHead()
													.getService().getReplyCode();
											if ("0010".equals(replyCode)) {// invalid
																			// token
																			// error
												return;
											} else {
												jsonData = null;
											}
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}
									if (jsonData != null) {
										// Reply "3001" hides the advert area and "0000" shows it.
										// Any other code also hides it. A null jsonData leaves the
										// area as it is.
										if ("3001".equals(jsonData.getReplyCode())) {
											adLayout.setVisibility(View.GONE);
										} else if ("0000".equals(jsonData
												.getReplyCode())) {
											adLayout.setVisibility(View.VISIBLE);
											final AdvertInvoiceBean advert = jsonData
													.getData();
											// The image is fetched from the same endpoint, with
											// mark 3029 and the token plus the two advert ids from
											// the reply in the query string.
											final String imageUrl = "https://invoice-api.example/app/interfaces.do"
													+ "?mark=3029&token="
													+ userSession.getToken()
													+ "&HBASETABLE="
													+ advert.getHBASETABLE()
													+ "&ADID=" + advert.getADID();
											ImageLoader.getInstance()
													.displayImage(imageUrl,
															adImage, imageOptions,
															new ImageLoadingListener() {
																@Override
																public void onLoadingStarted(
																		String s,
																		View view) {

																}

																@Override
																public void onLoadingFailed(
																		String s,
																		View view,
																		FailReason failReason) {

																}

																@Override
																public void onLoadingComplete(
																		String s,
																		View view,
																		Bitmap bitmap) {
																	int width = adImage
																			.getWidth();
																	int realwidth = bitmap
																			.getWidth();
																	Log.e("zzz",
																			width
																					+ ","
																					+ realwidth);
																	// The image is scaled to the view width while
																	// keeping its aspect ratio. For example, a view 1080
																	// wide showing a 540×200 bitmap gets a height of
																	// 1080/540×200 = 400.
																	int height = (int) ((double) width
																			/ (double) realwidth * bitmap
																			.getHeight());
																	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
																			LinearLayout.LayoutParams.MATCH_PARENT,
																			height);
																	adImage.setLayoutParams(params);
																}

																@Override
																public void onLoadingCancelled(
																		String s,
																		View view) {

																}
															});

											// Tapping the advert opens a web view with the
											// advert's name as title and its URL. Joining the name
											// to an empty string turns a null name into the text
											// "null".
											adImage.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Bundle data = new Bundle();
													data.putString("title", ""
															+ advert.getADNAME());
													data.putString("url",
															advert.getADURL());
													ActivityNavigator
															.start(context,
																	WebViewTipActivity.class,
																	data);
												}
											});
										} else {
											adLayout.setVisibility(View.GONE);
										}
									}
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								super.onFailure(error, msg);
							}
						});
			}
		}
	}

	/**
	 * Sends the map as POST body fields. On reply "0000" it reads the first item of the first item
	 * list into a new InvoiceDetailMsg and the shared fields, then calls bindDetail.
	 */
	private void requestInvoice(HashMap<String, String> hashMap) {
		if (NetworkUtils.isConnected(this.context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> localEntry = iterator.next();
				requestParams.addBodyParameter(localEntry.getKey(),
						localEntry.getValue());
			}
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://invoice-api.example/app/interfaces.do",
					requestParams, new RequestCallBack<String>() {
						public void onFailure(HttpException error, String msg) {

						}

						public void onSuccess(ResponseInfo<String> paramAnonymousResponseInfo) {
							String str = paramAnonymousResponseInfo.result;
							if (!TextUtils.isEmpty(str)) {
								Root localRoot = jsonParser
										.parse(str);
								// A reply without a head or service block cannot be checked for a
								// reply code, so it only shows a generic error.
								if ((localRoot.getHead() == null)
										|| (localRoot.getHead().getService() == null)) {
									ToastUtil.show(
											InvoiceDetailActivity.this,
											R.string.bz);
								} else if (localRoot.getHead().getService()
										.getReplyCode().equals("0000")) {
									// Only the first entry is read, so a reply with several items
									// shows the first one.
									Items localItems = localRoot
											.getBody().getItems().get(0);
									Item localObject = localItems.getItem()
											.get(0);
									if (localObject != null) {
										invoiceDetail = new InvoiceDetailMsg();
										recordId = localObject.get("record_id");
										invoiceDetail
												.setRecord_id(recordId);
										invoiceDetail
												.setInvoice_mx(localObject
														.get("invoice_mx"));
										// The currency sign is added here, so the amount row shows
										// the server value after "￥".
										invoiceDetail
												.setInvoice_amt("￥"
														+ localObject
																.get("invoice_amt"));
										invoiceDetail
												.setPayer(localObject
														.get("payer"));
										invoiceDetail
												.setMaker_taxno(localObject
														.get("maker_taxno"));
										invoiceDetail
												.setPayee(localObject
														.get("payee"));

										invoiceCode = localObject.get("fpdm");
										invoiceDetail.setFpdm(invoiceCode);
										invoiceNumber = localObject.get("fphm");
										invoiceDetail.setFphm(invoiceNumber);
										// The forward key is the code followed by the number. For
										// example, 1234 and 5678 give 12345678, the same stem used
										// for the PDF file name.
										invoiceKey = invoiceCode + invoiceNumber;

										String str2 = localObject.get("invoice_date");
										if (!TextUtils
												.isEmpty(str2)) {
											// Only the text before the first space is kept, so a
											// value holding a date and a time shows just the date
											// part.
											String[] arrayOfString1 = str2
													.split(" ");
											invoiceDetail
													.setInvoice_date(arrayOfString1[0]);
										}
										String str3 = localObject
												.get("attribution");
										if (!TextUtils.isEmpty(str3)) {
											// The bar is escaped because split takes a regex. For
											// example, "A|B" keeps "A".
											String[] arrayOfString2 = str3
													.split("\\|");
											invoiceDetail
													.setAttribution(arrayOfString2[0]);
										}
										fileType = localObject.get("file_type");
										invoiceType = localObject.get("invoice_type");
										invoiceDetail.setInvoice_type(invoiceType);
										invoiceDetail.setFile_id(localObject.get("file_id"));

										// pdfPath is set before bindDetail runs, because
										// bindDetail checks this path for an existing download.
										pdfFileName = invoiceCode + invoiceNumber + ".pdf";
										pdfPath = pdfDir + File.separator + pdfFileName;
									}
									bindDetail(invoiceDetail);
								} else {
									ToastUtil.show(
											InvoiceDetailActivity.this,
											localRoot.getHead().getService()
													.getReplyMsg());
									// An invalid-token reply opens login with request code 8 and
									// closes this screen. It returns early, so the loading view is
									// not hidden.
									if ("0010".equals(localRoot.getHead()
											.getService().getReplyCode())) {// invalid
																			// token
																			// error
										Intent localIntent = new Intent(
												context,
												LoginActivity.class);
										startActivityForResult(localIntent, 8);
										finish();
										return;
									} else {
										// For other failure codes, the PDF and share-link buttons
										// are hidden, since there is no invoice to act on.
										btnPdfAction
												.setVisibility(View.GONE);
										btnShareSdk
												.setVisibility(View.GONE);
									}
								}
								loadingView.hide();
							} else {
								ToastUtil.show(InvoiceDetailActivity.this, R.string.c0);
								loadingView.hide();
							}
						}
					});
			return;
		}
		ToastUtil.show(this, "无网络连接，请检查网络");
	}

	/**
	 * Posts a delete for the record with the session credentials and shows a blocking dialog. Both
	 * the success and failure callbacks dismiss the dialog before anything else.
	 */
	private void deleteRecord(String recordId) {
		if (NetworkUtils.isConnected(this)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("mark", "0309");
			requestParams.addBodyParameter("record_id", recordId);
			requestParams.addBodyParameter("token", userSession.getToken());
			requestParams.addBodyParameter("member_id",
					userSession.getMember_id());
			final Dialog dialog = DialogUtils2.createLoadingDialog(this,
					"请稍候，删除中...");
			dialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://invoice-api.example/app/interfaces.do",
					requestParams, new RequestCallBack<String>() {
						public void onFailure(HttpException error, String msg) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

						public void onSuccess(ResponseInfo<String> paramAnonymousResponseInfo) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							String str = paramAnonymousResponseInfo.result;
							if (!TextUtils.isEmpty(str)) {
								Root localRoot = jsonParser
										.parse(str);
								if ((localRoot.getHead() == null)
										|| (localRoot.getHead().getService() == null)) {
									ToastUtil.show(
											InvoiceDetailActivity.this,
											R.string.bz);
								} else {
									String replyCode = localRoot.getHead()
											.getService().getReplyCode();
									String replyMsg = localRoot.getHead()
											.getService().getReplyMsg();
									// On success the screen closes, both caches are cleared, and
									// the string "msg" is posted on the EventBus default bus for
									// any subscriber to react to. Other codes only show the
									// server's message.
									if (replyCode.equals("0000")) {
										ToastUtil
												.show(InvoiceDetailActivity.this,
														replyMsg);
										finish();
										new CacheCleaner2(MainApplication.getInstance()).clear();
										EventBus.getDefault().post("msg");
										new CacheCleaner(MainApplication.getInstance()).clear();

									} else {
										ToastUtil
												.show(InvoiceDetailActivity.this,
														replyMsg);
									}
								}
							} else {
								ToastUtil.show(InvoiceDetailActivity.this, R.string.c0);
							}
						}

					});
			return;
		}
		ToastUtil.show(this, R.string.dp);
	}

	/**
	 * Set once in initData from the app-specific external folder FPT_PDF. It is null if that
	 * folder was unavailable.
	 */
	private String pdfDir;

	/**
	 * Returns null unless external storage is mounted, which the download thread reports as
	 * message 0. Otherwise it makes sure pdfDir exists and gets pdfPath ready. An old file there
	 * is deleted, and the stream opened later creates it again.
	 */
	private File createPdfFile(String fileName) throws IOException {
		File localFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(pdfDir);
			if (!file.exists())
				file.mkdirs();
			localFile = new File(pdfPath);
			if (localFile.exists())
				localFile.delete();
			else
				localFile.createNewFile();
		}
		return localFile;
	}

	/**
	 * Downloads the PDF on a background thread and reports only through messageHandler, since
	 * views must not be touched off the main thread.
	 */
	private class PdfDownloadThread extends Thread {
		public void run() {
			// The query carries the code, number, session credentials, invoice type and file type.
			// It is passed through Config.serverUrl together with the mark 10006 base.
			String localStringBuilder = "&fpdm=" + invoiceCode + "&fphm="
					+ invoiceNumber + "&token=" + userSession.getToken()
					+ "&member_id=" + userSession.getMember_id()
					+ "&invoice_type=" + invoiceType + "&file_type="
					+ fileType;
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				URL localURL = new URL(Config.serverUrl("https://invoice-api.example/app/interfaces.do?mark=10006"
						+ localStringBuilder));
				Log.i("url", "https://invoice-api.example/app/interfaces.do?mark=10006");
				HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL
						.openConnection();
				// The connection waits up to 15 seconds to connect and 6 seconds between reads.
				// Identity encoding asks for raw bytes, so no compressed stream is written to
				// disk.
				localHttpURLConnection.setConnectTimeout(15000);
				localHttpURLConnection.setReadTimeout(6000);
				localHttpURLConnection.setDoInput(true);
				localHttpURLConnection.setUseCaches(false);
				localHttpURLConnection.setRequestMethod("POST");
				localHttpURLConnection.setRequestProperty("Charset", "UTF-8");
				localHttpURLConnection.setRequestProperty("Accept-Encoding",
						"identity");
				localHttpURLConnection.connect();
				String str = localHttpURLConnection.getHeaderField("Content-Disposition");
				Log.e("Disposition", str + "");
				int code = localHttpURLConnection.getResponseCode();
				// Any status other than 200 counts as a failure (message 1) and writes no file.
				if (code == 200) {
					inputStream = localHttpURLConnection.getInputStream();
					localHttpURLConnection.getContentLength();
					byte[] bytes = new byte[1024];
					String fileName = invoiceCode + invoiceNumber + ".pdf";
					Log.i("fileName文件名", fileName + "");
					File downFile = createPdfFile(fileName);
					if (downFile != null) {
						fileOutputStream = new FileOutputStream(downFile);
						int len;
						// Copies the body in 1 KB chunks until read returns -1 at end of stream.
						while (true) {
							len = inputStream.read(bytes);
							if (len == -1) {
								break;
							}
							fileOutputStream.write(bytes, 0, len);
						}
						// For example, a 5,000-byte reply is under 10,240 bytes, so the file is
						// deleted and message 1 is sent.
						if (downFile.exists() && downFile.length() < 10240L) {
							// 文件大小不正确（小于10k） 直接判定为下载失败
							downFile.delete();
							messageHandler.sendEmptyMessage(1);
						} else {
							messageHandler.sendEmptyMessage(2);
						}

					} else {
						messageHandler.sendEmptyMessage(0);
					}

				} else {
					LogUtil.debug("连接失败");
					messageHandler.sendEmptyMessage(1);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				// Any exception deletes the partial file at pdfPath, so the existence check cannot
				// mistake it for a finished download.
				new File(pdfPath).delete();
				messageHandler.sendEmptyMessage(1);
			} finally {
				// Both streams are closed here on every path. A failure while closing also sends
				// message 1, even after a success message.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception localException) {
					localException.printStackTrace();
					messageHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Opens the share popup with the link-sharing actions. The file-sharing variant uses the same
	 * popup layout with a different listener, and both store the popup so dismissPopup can close
	 * it.
	 */
	public void showShareSdkPopup() {
		sharePopup = PopupHelper.getInstance().showSharePopup(this, shareSdkClickListener);
	}

	public void showFileSharePopup() {
		sharePopup = PopupHelper.getInstance().showSharePopup(this,
				fileShareClickListener);
	}

	/**
	 * Safe to call when no popup was ever shown or it is already closed.
	 */
	private void dismissPopup() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	/**
	 * Link sharing: the two platform buttons hand a platform name to shareInvoice, and the forward
	 * button opens InvoiceForwardActivity with the key, types and record id from the last load.
	 */
	View.OnClickListener shareSdkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.uq:
				dismissPopup();
				break;

			case R.id.ab9:
				dismissPopup();
				shareInvoice(getApplicationContext(),
						"Wechat", true, "zz", "zz");
				break;
			case R.id.ab_:
				dismissPopup();
				shareInvoice(getApplicationContext(), "QQ",
						true, "zz", "zz");
				break;
			case R.id.i8:
				dismissPopup();
				Intent intent = new Intent(context,
						InvoiceForwardActivity.class);
				intent.putExtra("fpfm", invoiceKey);
				intent.putExtra("invoice_type", invoiceType);
				intent.putExtra("file_type", fileType);
				intent.putExtra("record_id", recordId);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * File sharing: the two platform buttons send pdfPath as a file stream to an explicitly named
	 * app component. If that app is missing, starting the activity throws, which is caught and
	 * shown as a toast.
	 */
	View.OnClickListener fileShareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.uq:
				dismissPopup();
				break;

			case R.id.ab9:
				dismissPopup();
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					ComponentName cop = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareImgUI");
					intent.setComponent(cop);
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(pdfPath)));
					// The application/pdf type lets the receiving app treat the stream as a PDF
					// document.
					intent.setType("application/pdf");
					startActivity(Intent.createChooser(intent, "分享"));

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil
							.show(context, "无法分享到微信，请检查是否安装微信");
				}
				break;
			case R.id.ab_:
				dismissPopup();

				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					ComponentName cop = new ComponentName("com.tencent.mobileqq",
							"com.tencent.mobileqq.activity.JumpActivity");

					intent.setComponent(cop);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfPath)));
					intent.setType("application/pdf");
					startActivity(Intent.createChooser(intent, "分享"));

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(context,
							"无法分享到QQ，请检查是否安装QQ");
				}

				break;
			case R.id.i8:
				dismissPopup();
				Intent intent = new Intent(context,
						InvoiceForwardActivity.class);
				intent.putExtra("fpfm", invoiceKey);
				intent.putExtra("invoice_type", invoiceType);
				intent.putExtra("file_type", fileType);
				intent.putExtra("record_id", recordId);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Builds a share through the ShareSDK one-key dialog. The shared image is the server URL with
	 * mark 3090 and the invoice code, number and member id. A true showEditPage turns off silent
	 * mode, so the edit page appears.
	 */
	public void shareInvoice(Context context, String platformName,
			boolean showEditPage, String imagePath, String filePath) {
		String str1 = "&fpdm=" + this.invoiceCode + "&fphm="
				+ this.invoiceNumber + "&member_id="
				+ this.userSession.getMember_id();
		final String shareUrl = "https://invoice-api.example/app/interfaces.do?mark=3090" + str1;
		LogUtil.debug(shareUrl);

		final OnekeyShare share = new OnekeyShare();
		share.setSilent(!showEditPage);

		if (platformName != null) {
			share.setPlatform(platformName);
		}

		// 设置弹出框主题
		share.setTheme(OnekeyShareTheme.CLASSIC);
		share.setDialogMode();
		share.disableSSOWhenAuthorize();

		// The "Wechat" platform shares the URL as a plain image. Other platforms get a callback
		// that clears title, text and link just before sending, so only the image goes out.
		if ("Wechat".equals(platformName)) {
			share.setShareTypeImage();
			share.setImageUrl(shareUrl);
		} else {
			share.setTitle("标题");
			share.setTitleUrl("https://www.baidu.com/");
			share.setText("我是分享文本");

			share.setImageUrl(shareUrl);

			// 只分享图片，清空标题和文本
			share.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform,
						Platform.ShareParams paramsToShare) {
					paramsToShare.setText(null);
					paramsToShare.setTitle(null);
					paramsToShare.setTitleUrl(null);
					paramsToShare.setImageUrl(shareUrl);
				}
			});

			share.setUrl("https://www.baidu.com/");
		}

		share.setComment("发票通分享");
		share.setSite("'发票通'");
		share.setVenueName("ShareSDK");
		share.setVenueDescription("This is a beautiful place!");
		// The share result is only logged. No outcome changes the screen.
		share.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform paramPlatform, int paramInt,
					Throwable paramThrowable) {
				LogUtil.debug("===========分享失败");
				LogUtil.debug(paramInt + "," + paramThrowable.getMessage());
			}

			@Override
			public void onComplete(Platform paramPlatform, int paramInt,
					HashMap<String, Object> paramHashMap) {
				LogUtil.debug("===========分享成功");
			}

			@Override
			public void onCancel(Platform paramPlatform, int paramInt) {
				LogUtil.debug("===========分享取消");
			}
		});
		share.show(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 8 from a started activity triggers a fresh load of the invoice.
		if (resultCode == 8) {
			loadInvoice();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image loader's shared memory cache when the screen is destroyed, dropping the
		// cached advert bitmap.
		ImageLoader.getInstance().clearMemoryCache();
	}

}
