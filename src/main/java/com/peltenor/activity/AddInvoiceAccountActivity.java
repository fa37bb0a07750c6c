/*
 * Lets the user enter an income or expense record with a number pad, a category pager, detail
 * text, remark, date and invoice picture, and sends it as a new record or as an edit of the
 * "editData" extra. The amount is held in integerDigits, decimalDigits and decimalMode; digit,
 * backspace, clear and add keys rewrite these builders and copy them into txtInvoiceCount and
 * txtInvoiceCountPoint, from which the submit paths read the amount back. Categories come from a
 * Hawk cache or fetchInvoiceTypes and are reordered by stored usage counts in bindTypes.
 * onSubmitClick settles any pending addition before calling submitNewAccount or updateAccount,
 * whose replies arrive on the main thread.
 */
package com.peltenor.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.orhanobut.hawk.Hawk;
import com.peltenor.adapter.InvoiceTypePagerAdapter;
import com.peltenor.event.AccountChangeEvent;
import com.peltenor.event.AccountEvent;
import com.peltenor.data.CacheCleaner2;
import com.peltenor.event.CategoryEvent2;
import com.peltenor.event.MainTabEvent;
import com.peltenor.event.RefreshEvent2;
import com.peltenor.bean.AccountBean;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdDetailBean;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.Config;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.ClickFilter;
import com.peltenor.util.DateUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ClearEditText;
import com.peltenor.view.PhotoSourceDialog;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The CAMERA-annotated methods below are reached through
 * AddInvoiceAccountActivityPermissionsDispatcher, which onClick and onRequestPermissionsResult
 * call into.
 */
@RuntimePermissions
public class AddInvoiceAccountActivity extends BaseActivity {
    /**
     * 应用内首页页签切换记账页面
     */
    private static final int TAB_SWITCH_REQUEST = 2001;
    /**
     * These fields are assigned by the view binder during ButterKnife.bind in onCreate, so they
     * are null before that call.
     */
    @BindView(R.id.ed)
    ImageView ivBack;
    @BindView(R.id.gp)
    CircleIndicator indicator;
    @BindView(R.id.a7)
    ViewPager mViewPager;
    @BindView(R.id.gb)
    TextView txtTypeName;
    @BindView(R.id.gd)
    TextView txtInvoiceCount;
    @BindView(R.id.ge)
    TextView tvPoint;
    @BindView(R.id.gf)
    TextView txtInvoiceCountPoint;
    @BindView(R.id.go)
    ImageView ivChooseInvoicePic;
    @BindView(R.id.ga)
    ImageView iv_type;
    @BindView(R.id.g9)
    RadioButton rbLeft;
    @BindView(R.id.g_)
    RadioButton rbRight;
    @BindView(R.id.gr)
    TextView btnDate;
    @BindView(R.id.gt)
    ClearEditText etMark;
    @BindView(R.id.gx)
    LinearLayout llNumberKeyboard;
    @BindView(R.id.gi)
    TextView tvBillContentOne;
    @BindView(R.id.gj)
    TextView tvBillContentTwo;
    @BindView(R.id.gk)
    TextView tvBillContentThree;
    @BindView(R.id.gl)
    TextView tvBillContentFour;
    @BindView(R.id.gg)
    TextView tvShowPlus;
    @BindView(R.id.hc)
    TextView tvCommitText;
    @BindView(R.id.gu)
    LinearLayout llShowSave;
    @BindView(R.id.gh)
    LinearLayout llShowBillContentType;
    @BindView(R.id.gm)
    ImageView btnEditBillContent;
    @BindView(R.id.gn)
    ClearEditText etAddBillContent;
    private Dialog loadingDialog;
    private UserSession userSession;
    /**
     * When true, digits go to the fraction, either of the amount or of the pending addend; the
     * point key sets it, while showAddOperator and clear-all reset it.
     */
    private boolean decimalMode;//是否开启小数点按钮
    private AccountBean accountBean;
    /**
     * Copy of expenseTypes or incomeTypes that currently backs the pager; onClick compares its
     * first element with the first of each list to tell which side is shown.
     */
    private List<GuijiCategory> pagerTypes = new ArrayList<>();
    private List<GuijiCategory> expenseTypes = new ArrayList<>();
    private List<GuijiCategory> incomeTypes = new ArrayList<>();
    private List<GuijiCategory> invoiceTypes;
    /**
     * Maps a type id to the number of successful saves, persisted under the Hawk key "mapNumbers";
     * onCreate replaces this initial map with whatever Hawk returns, which can be null, so readers
     * check for null.
     */
    private Map<String, Integer> typeUsageCounts = new HashMap<>();
    private InvoiceTypePagerAdapter typePagerAdapter;
    /**
     * Starts null, but onCreate sets it before initViews, so updateCategoryView and bindTypes can
     * call equals on it.
     */
    private String selectedTypeId = null;
    private String selectedTypeName = "餐饮";
    private Context activityContext;
    /**
     * Set when a save or update request starts and cleared by its reply or error; submitNewAccount
     * does nothing while it is true.
     */
    private boolean submitting = false;
    private DisplayImageOptions imageOptions;
    /**
     * Integer part of the amount as typed; an empty builder is shown as "0", and canAppendInteger
     * caps it at six digits.
     */
    private StringBuilder integerDigits = new StringBuilder("0");
    /**
     * Fraction part of the amount: empty means no fraction typed while the view still shows "00";
     * otherwise two characters, with a placeholder "0" after the first fraction digit, e.g. "50"
     * for .5.
     */
    private StringBuilder decimalDigits = new StringBuilder("00");
    /**
     * Picture for this record, or the cached one in edit mode; when non-null, submit encodes it
     * and a tap on the picture opens the viewer instead of the source dialog.
     */
    private Bitmap invoiceBitmap;
    private Disposable saveDisposable;//保存记录的请求
    private Disposable updateDisposable;//更新记录的请求
    private boolean editMode = false;//true编辑表头，false新增表头
    /**
     * Only checked for emptiness; the picture itself is read from BitmapCache.
     */
    private String hasBitmapPath;//已有的凭证
    private boolean fromForms = false;//是否从表单页面跳转过来
    private boolean fromHome = false;//是否从首页跳转过来
    /**
     * Decides whether submitNewAccount sends the picked date or the current date and time.
     */
    private boolean dateChanged = false;//日期是否修改过
    /**
     * 跳转请求码
     */
    private String requestCode;
    /**
     * 积分兑换时，跳转到记账页面，需要上传参数
     */
    private String integraBundle;
    /**
     * 用于编辑表头时，需要获取的数据，详情从详情页传过来
     */
    private ZdDetailBean editData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound ids up in it.
        setContentView(R.layout.aa);
        setStatusBarColor(R.color.dh);
        ButterKnife.bind(this);
        // Hawk.get returns null when nothing was stored yet; readers treat null and empty alike as
        // no usage history.
        typeUsageCounts = Hawk.get("mapNumbers");
        activityContext = this;
        userSession = UserSession.newInstance();
        // Registered so onEventMainThread receives CategoryEvent2; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            fromForms = getIntent().getBooleanExtra("isFromForms", false);
            fromHome = getIntent().getBooleanExtra("isFromHome", false);
        }
        //初始化默认数据
        selectedTypeId = "202";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("typeId"))) {
            //使用传入的类型
            selectedTypeId = getIntent().getStringExtra("typeId");
        }
        //跳转请求码
        requestCode = getIntent().getStringExtra("requestCode");
        //积分中心传过来的兑换积分请求参数
        integraBundle = getIntent().getStringExtra("integraBundle");
        //单据详情传过来的编辑数据
        editData = (ZdDetailBean) getIntent().getSerializableExtra("editData");
        // Runs after the extras are read because it branches on editData and reads the "hasBitmap"
        // extra.
        initViews();
        // Options for the category icon that updateCategoryView loads by URL: memory and disk
        // caching, EXIF orientation, and RGB_565, which uses two bytes per pixel instead of the
        // four of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ki)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    private void initViews() {
        final View rootView = getWindow().getDecorView();
        // Runs on every layout pass of the window, so the save row follows the soft keyboard as it
        // opens and closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect rect = new Rect();
                //获取屏幕显示区域
                rootView.getWindowVisibleDisplayFrame(rect);
                //获取屏幕的高度
                int screenHeight = rootView.getRootView().getHeight();
                // Pixels of the root view hidden below the visible frame; e.g. a root 1920 px high
                // with visible bottom 1100 gives 820, above 100, so the keyboard is taken as open
                // and the save row is hidden.
                int heightDiff = screenHeight - rect.bottom;
                if (heightDiff <= 100) {
                    //小键盘隐藏了，显示保存按钮
                    llShowSave.setVisibility(View.VISIBLE);
                } else {
                    llShowSave.setVisibility(View.GONE);
                }
            }
        });
        //获取当前日期
        btnDate.setText(DateUtil.getCurrentDate());
        //如果是编辑记录，则加载原来的金额、类别、日期、备注
        if (editData != null) {
            // Edit mode locks the income/expense switch below and keeps the record's own type
            // instead of the default category choices made elsewhere.
            editMode = true;
            // The "0.00" pattern always gives two fraction digits. For example, -12.5 formats as
            // "-12.50" and splits into ["-12","50"].
            DecimalFormat df = new DecimalFormat("0.00");
            // The money is split on the point: the integer part goes to integerDigits and the two
            // digits after it to decimalDigits.
            String moneyStr = String.valueOf(df.format(editData.getMONEY()));
            String[] s = moneyStr.split("\\.");
            String tempMoney = "";
            etAddBillContent.setText(editData.getMAKER_NAME());
            selectedTypeId = editData.getTYPE_ID();
            // With a stored type name, the chips and edit button are hidden and the free-text
            // field is shown, so the existing detail can be edited directly.
            if (!TextUtils.isEmpty(editData.getTypeName())) {
                selectedTypeName = editData.getTypeName();
                LogUtil.log("typeName: " + selectedTypeName);
                txtTypeName.setText(selectedTypeName);
                llShowBillContentType.setVisibility(View.GONE);
                btnEditBillContent.setVisibility(View.GONE);
                etAddBillContent.setVisibility(View.VISIBLE);
            }
            // No minus sign means income, so the right button is checked; for an expense the minus
            // is stripped into tempMoney, e.g. "-12.50" gives tempMoney "12".
            if (!moneyStr.contains("-")) {
                //收入
                rbRight.setChecked(true);
            } else {
                //支出
                if (s.length > 1) {
                    String str = s[0];
                    tempMoney = str.substring(1, str.length());
                } else {
                    tempMoney = moneyStr.substring(1, moneyStr.length());
                }
            }
            // Both type buttons stop reacting to taps, so an edited record keeps its sign.
            rbLeft.setClickable(false);
            rbRight.setClickable(false);
            // Drops the initial "0" before appending the record's integer part.
            integerDigits.setLength(0);
            if (s.length > 1) {
                // tempMoney is empty for income, so the unsigned s[0] is used; e.g. "30.00" gives
                // integerDigits "30" and decimalDigits "00" (emptied further down), while "-12.50"
                // gives "12" and "50".
                if (TextUtils.isEmpty(tempMoney)) {
                    integerDigits.append(s[0]);
                }else{
                    integerDigits.append(tempMoney);
                }
                decimalDigits.setLength(0);
                decimalDigits.append(s[1]);
                // Set even for a "00" fraction, so the next digit typed goes into the fraction.
                decimalMode = true;
            } else {
                if (TextUtils.isEmpty(tempMoney)) {
                    integerDigits.append(moneyStr);
                }else{
                    integerDigits.append(tempMoney);
                }
            }
            // The record date is shown as stored; updateAccount sends this view's text plus "
            // 00:00:00".
            String dataStr = editData.getINVOICE_DATE();
            btnDate.setText(dataStr);
            String mark = editData.getREMARK();
            etMark.setText(mark);
            //加载已有的凭证图片
            hasBitmapPath = getIntent().getStringExtra("hasBitmap");
            // The bitmap is taken from BitmapCache on a new thread and applied to the image view
            // on the main thread.
            if (!TextUtils.isEmpty(hasBitmapPath)) {
                Observable.just(hasBitmapPath).map(itemId -> {
                    // Assigns the field too, so a later submit in edit mode encodes this picture.
                    invoiceBitmap = BitmapCache.getInstance().getCachedBitmap();
                    return invoiceBitmap;
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(invoiceBitmap -> {
                    ivChooseInvoicePic.setBackground(new BitmapDrawable(invoiceBitmap));
                });
            }
        }
        // Shows the builders as they stand: "0" and "00" for a new record, the record's parts in
        // edit mode.
        txtInvoiceCount.setText(integerDigits);
        txtInvoiceCountPoint.setText(decimalDigits);
        // The "00" placeholder is dropped after display so that an empty decimalDigits means no
        // fraction typed, the state appendDigit and backspace rely on.
        if ("00".equals(decimalDigits.toString())) {
            decimalDigits.delete(0,decimalDigits.length());
            decimalDigits.setLength(0);
        }
        // The listener runs on focus loss as well as gain, so clearing focus, as the keypad toggle
        // does, also settles a pending addition.
        etMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llNumberKeyboard.setVisibility(View.GONE);
                }
                //当输入金额时，没有点击加号就直接点击备注，默认执行加法运算
                if ("=".equals(tvCommitText.getText())) {
                    if (!"+".equals(tvShowPlus.getText())) {
                        computeResult(0);
                    } else {
                        tvShowPlus.setVisibility(View.GONE);
                        tvCommitText.setText("完成");
                        tvCommitText.setTextSize(16);
                    }
                }
            }
        });
        etAddBillContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only while the field has focus.
                etAddBillContent.setClearIconVisible(hasFocus);
                if (hasFocus) {
                    llNumberKeyboard.setVisibility(View.GONE);
                }
            }
        });
        etAddBillContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.log("etAddBillContent length: " + s.length());
                // Emptying the detail text brings back the suggestion chips and edit button in
                // place of the field.
                if (s.length() == 0) {
                    llShowBillContentType.setVisibility(View.VISIBLE);
                    btnEditBillContent.setVisibility(View.VISIBLE);
                    etAddBillContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A non-empty cached list skips the network; fetchInvoiceTypes stores the list under this
        // same key after a successful load.
        invoiceTypes = Hawk.get("invoice_type_list");
        if (invoiceTypes == null || invoiceTypes.isEmpty()) {
            fetchInvoiceTypes();//加载分类
        } else {
            bindTypes();
        }
    }

    //处理计算结果
    private void computeResult(int code) {
        // An empty integer part becomes "0", and an empty fraction leaves a trailing point, e.g.
        // "12.", which Double.parseDouble still reads as 12.0.
        String count = (integerDigits.length() == 0 ? "0" : integerDigits.toString()) + "." + decimalDigits.toString();
        // The addend is the operand text minus its leading "+"; each caller checks that more than
        // "+" is there before calling.
        String number = tvShowPlus.getText().subSequence(1, tvShowPlus.length()).toString();
        LogUtil.log("count: " + count + ",number: " + number);
        double num1 = Double.parseDouble(count);
        double num2 = Double.parseDouble(number);
        double results = num1 + num2;
        // The sum is rounded half-up to two places and turned back into a double string, which can
        // have a single fraction digit; e.g. 12.5 + 3 gives "15.5".
        String result = String.valueOf(new BigDecimal(results).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        LogUtil.log("result: " + result);
        String[] s = result.split("\\.");
        decimalDigits.delete(0, decimalDigits.length());
        integerDigits.delete(0, integerDigits.length());
        // Pads a one-digit fraction, so "15.5" becomes integerDigits "15" and decimalDigits "50".
        if (s[1].length() == 1) {
            decimalDigits.append(s[1]);
            decimalDigits.append(0);
        } else {
            decimalDigits.append(s[1]);
        }
        integerDigits.append(s[0]);
        txtInvoiceCountPoint.setText(decimalDigits);
        txtInvoiceCount.setText(integerDigits);
        //0：结束运算，恢复完成按钮  1：继续加法运算
        if (code == 0) {
            tvShowPlus.setVisibility(View.GONE);
            tvCommitText.setText("完成");
            tvCommitText.setTextSize(16);
            // A non-zero fraction switches on decimal mode, so further digits edit the fraction;
            // "00" leaves the mode as it was.
            if (!"00".equals(decimalDigits.toString())) {
                decimalMode = true;
            }
        } else if (code == 1) {
            showAddOperator();
        }
    }

    /**
     * Enters addition mode: the commit button shows "=", which handlers test to route digits,
     * backspace and submit to the addend, and decimal mode is reset so the addend starts with
     * integer digits.
     */
    private void showAddOperator() {
        decimalMode = false;
        tvShowPlus.setText("+");
        tvShowPlus.setVisibility(View.VISIBLE);
        tvCommitText.setText("=");
        tvCommitText.setTextSize(DensityUtil.dp2px(context, 16f));
    }

    @OnClick({R.id.ed, R.id.g9, R.id.g_, R.id.gc, R.id.gm, R.id.go,
            R.id.gr, R.id.gw, R.id.h1, R.id.h5, R.id.h9, R.id.ha, R.id.hb})
    void onClick(View view) {
        // Single handler for the back, type, keypad-toggle, edit, picture, date, backspace, add,
        // clear, point and submit views, dispatched by id.
        switch (view.getId()) {
            // Back leaves with result code 1401, the same code finishAfterAdd sets in the points
            // flow.
            case R.id.ed:
                //返回
                ActivityNavigator.finishWithResult(context, null, 1401);
                break;
            case R.id.g9:
                //支出
                rbRight.setChecked(false);
                rbLeft.setChecked(true);
                etAddBillContent.setHint("请输入支出明细");
                // Rebuilds only when both lists are loaded and the pager currently shows a
                // different list, judged by first elements; a repeat tap on the checked button
                // changes nothing else.
                if (typePagerAdapter != null && pagerTypes.size() != 0 && expenseTypes.size() != 0 && !pagerTypes.get(0).equals(expenseTypes.get(0))) {
                    // A new record gets a default: the fixed id when there is no usage history,
                    // otherwise the first expense type, which bindTypes puts in most-used order.
                    if (!editMode) {
                        if (typeUsageCounts == null || typeUsageCounts.size() == 0) {
                            selectedTypeId = "202";
                            selectedTypeName = "餐饮";
                        } else {
                            selectedTypeId = expenseTypes.get(0).type_id;
                            selectedTypeName = expenseTypes.get(0).name;
                        }
                    }
                    // Type 1 lets updateCategoryView show the detail chips for the selected
                    // expense type.
                    updateCategoryView(1);
                    pagerTypes.clear();
                    pagerTypes.addAll(expenseTypes);
                    mViewPager.setOffscreenPageLimit(5);
                    // A new adapter is made rather than notifying the old one, and the indicator
                    // is then re-attached to the pager.
                    typePagerAdapter = new InvoiceTypePagerAdapter(pagerTypes, context);
                    mViewPager.setAdapter(typePagerAdapter);
                    indicator.setViewPager(mViewPager);
                }
                break;
            case R.id.g_:
                //收入
                rbRight.setChecked(true);
                rbLeft.setChecked(false);
                etAddBillContent.setHint("请输入收入明细");
                // Mirrors the expense branch; updateCategoryView(2) shows the free-text field
                // instead of chips.
                if (typePagerAdapter != null && pagerTypes.size() != 0 && incomeTypes.size() != 0 && !pagerTypes.get(0).equals(incomeTypes.get(0))) {
                    if (!editMode) {
                        if (typeUsageCounts == null || typeUsageCounts.size() == 0) {
                            selectedTypeId = "2018";
                            selectedTypeName = "其他收入";
                        } else {
                            selectedTypeId = incomeTypes.get(0).type_id;
                            selectedTypeName = incomeTypes.get(0).name;
                        }
                    }
                    updateCategoryView(2);
                    pagerTypes.clear();
                    pagerTypes.addAll(incomeTypes);
                    mViewPager.setOffscreenPageLimit(5);
                    typePagerAdapter = new InvoiceTypePagerAdapter(pagerTypes, context);
                    mViewPager.setAdapter(typePagerAdapter);
                    indicator.setViewPager(mViewPager);
                }
                break;
            case R.id.gr:
                //修改日期
                showDatePicker(btnDate);
                break;
            case R.id.gc:
                //显示数字键盘
                llNumberKeyboard.setVisibility(View.VISIBLE);
                // Clearing focus from both text fields fires their focus listeners, which for the
                // remark field settles any pending addition.
                etMark.clearFocus();
                etAddBillContent.clearFocus();
                break;
            // Tapping the picture asks for CAMERA through the dispatcher, which calls
            // onCameraPermitted once it is granted.
            case R.id.go:
                //发票图片
                AddInvoiceAccountActivityPermissionsDispatcher.onCameraPermittedWithCheck(AddInvoiceAccountActivity.this);
                break;
            // The point key only flips decimalMode; the fraction view changes when the next digit
            // arrives.
            case R.id.ha:
                //小数点
                decimalMode = true;
                break;
            // Clear-all leaves both builders empty, which the rest of the code reads as "0" with
            // no fraction; it also ends any addition and resets the font sizes shrunk by
            // onClickNumberKeyboard.
            case R.id.h9:
                //全清
                decimalMode = false;
                integerDigits.setLength(0);
                decimalDigits.setLength(0);
                txtInvoiceCount.setText("0");
                txtInvoiceCountPoint.setText("00");
                tvShowPlus.setVisibility(View.GONE);
                tvCommitText.setText("完成");
                tvCommitText.setTextSize(16f);
                txtInvoiceCount.setTextSize(24f);
                txtInvoiceCountPoint.setTextSize(24f);
                tvShowPlus.setTextSize(24f);
                break;
            // With an addend typed, "+" sums it and opens a new addend; with only "+" showing it
            // does nothing; otherwise it starts addition mode.
            case R.id.h5:
                //加
                if ("=".equals(tvCommitText.getText())) {
                    if (!"+".equals(tvShowPlus.getText())) {
                        computeResult(1);
                    }
                } else {
                    showAddOperator();
                }
                break;
            case R.id.h1:
                //退格
                if ("=".equals(tvCommitText.getText())) {
                    // In addition mode backspace trims the addend text, e.g. "+12" to "+1" to "+"
                    // to "", and the empty case leaves addition mode.
                    String tvShowPlusStr = tvShowPlus.getText().subSequence(0, tvShowPlus.getText().length() - 1).toString();
                    tvShowPlus.setText(tvShowPlusStr);
                    if (TextUtils.isEmpty(tvShowPlusStr)) {
                        tvShowPlus.setVisibility(View.GONE);
                        tvCommitText.setText("完成");
                        tvCommitText.setTextSize(16f);
                    }
                } else {
                    // Fraction backspace: "00", or a fraction whose second digit is 0 such as
                    // "50", is dropped whole and decimal mode ends; otherwise the second digit
                    // becomes 0, e.g. "53" becomes "50".
                    if (decimalDigits.length() > 0) {
                        if ("00".equals(decimalDigits.toString())) {
                            decimalDigits.setLength(0);
                            decimalMode = false;
                            txtInvoiceCountPoint.setText("00");
                        } else {
                            if (decimalDigits.length() > 1 && "0".equals(String.valueOf(decimalDigits.charAt(1)))) {
                                decimalDigits.setLength(0);
                                decimalMode = false;
                                txtInvoiceCountPoint.setText("00");
                            } else {
                                if (decimalDigits.length() > 1) {
                                    decimalDigits.delete(decimalDigits.length() - 1, decimalDigits.length());
                                    decimalDigits.append("0");
                                    txtInvoiceCountPoint.setText(decimalDigits);
                                }
                            }
                        }
                    } else {
                        // Integer backspace removes the last digit; when one digit is left, the
                        // builder is emptied and shown as "0".
                        if (integerDigits.length() > 1) {
                            integerDigits.delete(integerDigits.length() - 1, integerDigits.length());
                            txtInvoiceCount.setText(integerDigits);
                        } else {
                            integerDigits.setLength(0);
                            txtInvoiceCount.setText("0");
                        }
                    }
                }
                break;
            // Both submit views share onSubmitClick.
            case R.id.hb:
            case R.id.gw:
                //确定
                onSubmitClick();
                break;
            // Swaps the chips for the text field and focuses it, with the cursor at the end of any
            // existing text.
            case R.id.gm:
                //编辑明细
                llShowBillContentType.setVisibility(View.GONE);
                btnEditBillContent.setVisibility(View.GONE);
                etAddBillContent.setVisibility(View.VISIBLE);
                etAddBillContent.setFocusable(true);
                etAddBillContent.setFocusableInTouchMode(true);
                etAddBillContent.requestFocus();
                if (!TextUtils.isEmpty(etAddBillContent.getText())) {
                    etAddBillContent.setSelection(etAddBillContent.getText().length());
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.gy, R.id.gz, R.id.h0, R.id.h2, R.id.h3, R.id.h4, R.id.h6, R.id.h7, R.id.h8, R.id.h_})
    void onClickNumberKeyboard(View view) {
        // The digit comes from the view's tag, so each key's tag must hold its digit as a decimal
        // string for Integer.parseInt.
        int digit = Integer.parseInt((String) view.getTag());
        if ("=".equals(tvCommitText.getText())) {
            // Addend entry: in decimal mode the first fraction digit adds a point, so a bare "+"
            // becomes "+0.d"; a fraction already two digits long ignores the key and returns
            // before the resize below.
            if (decimalMode) {
                String tvShowPlusStr = tvShowPlus.getText().toString();
                LogUtil.log("tvShowPlusStr: " + tvShowPlusStr);
                if (tvShowPlusStr.contains(".")) {
                    String[] s = tvShowPlusStr.split("\\.");
                    if (s[1].length() == 2) {
                        return;
                    } else {
                        tvShowPlus.setText(tvShowPlusStr + digit);
                    }
                } else {
                    if ("+".equals(tvShowPlusStr)) {
                        tvShowPlus.setText("+" + "0." + digit);
                    } else {
                        tvShowPlus.setText(tvShowPlusStr + "." + digit);
                    }
                }
            } else {
                // Integer addend digits are appended while the text is under seven characters,
                // that is "+" and up to six digits.
                if ("+".equals(tvShowPlus.getText())) {
                    tvShowPlus.setText("+" + digit);
                } else {
                    if (tvShowPlus.getText().length() < 7) {
                        tvShowPlus.setText("+" + tvShowPlus.getText().subSequence(1, tvShowPlus.length()) + digit);
                    }
                }
            }
        } else {
            // Outside addition mode the digit goes to the amount.
            appendDigit(digit);
        }
        int len = txtInvoiceCount.getText().toString().length();
        int pointLen = txtInvoiceCountPoint.getText().toString().length();
        int tvShowLength = tvShowPlus.getText().toString().length();
        // Shrinks all amount views when their combined text exceeds nine characters; e.g.
        // "123456", "50" and "+12" total 11, so 18sp is used.
        if (len + pointLen + tvShowLength > 9) {
            txtInvoiceCount.setTextSize(18f);
            txtInvoiceCountPoint.setTextSize(18f);
            tvShowPlus.setTextSize(18f);
            tvPoint.setTextSize(18f);
        } else {
            txtInvoiceCount.setTextSize(24f);
            txtInvoiceCountPoint.setTextSize(24f);
            tvShowPlus.setTextSize(24f);
            tvPoint.setTextSize(24f);
        }
    }

    @OnClick({R.id.gi, R.id.gj, R.id.gk, R.id.gl})
    void onClickBillContent(View view) {
        // All four chips are reset first, so only the tapped one stays highlighted.
        resetBillContentStyle();
        switch (view.getId()) {
            case R.id.gi:
                tvBillContentOne.setBackground(ContextCompat.getDrawable(context, R.drawable.dh));
                tvBillContentOne.setTextColor(ContextCompat.getColor(context, R.color.n));
                break;
            case R.id.gj:
                tvBillContentTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.dh));
                tvBillContentTwo.setTextColor(ContextCompat.getColor(context, R.color.n));
                break;
            case R.id.gk:
                tvBillContentThree.setBackground(ContextCompat.getDrawable(context, R.drawable.dh));
                tvBillContentThree.setTextColor(ContextCompat.getColor(context, R.color.n));
                break;
            case R.id.gl:
                tvBillContentFour.setBackground(ContextCompat.getDrawable(context, R.drawable.dh));
                tvBillContentFour.setTextColor(ContextCompat.getColor(context, R.color.n));
                break;
        }
        // The tapped chip's text becomes the detail text that submit reads from etAddBillContent.
        String billContent = ((TextView) view).getText().toString();
        LogUtil.log("billContent: " + billContent);
        etAddBillContent.setText(billContent);
    }

    /**
     * Puts all four chips back to the unselected background and text colour.
     */
    private void resetBillContentStyle() {
        tvBillContentOne.setBackground(ContextCompat.getDrawable(context, R.drawable.ea));
        tvBillContentTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.ea));
        tvBillContentThree.setBackground(ContextCompat.getDrawable(context, R.drawable.ea));
        tvBillContentFour.setBackground(ContextCompat.getDrawable(context, R.drawable.ea));
        tvBillContentOne.setTextColor(ContextCompat.getColor(context, R.color.ci));
        tvBillContentTwo.setTextColor(ContextCompat.getColor(context, R.color.ci));
        tvBillContentThree.setTextColor(ContextCompat.getColor(context, R.color.ci));
        tvBillContentFour.setTextColor(ContextCompat.getColor(context, R.color.ci));
    }

    private void onSubmitClick() {
        // Rapid repeat taps are dropped by ClickFilter before any state changes.
        if (ClickFilter.isFastClick()) {
            //频繁点击了
            LogUtil.log("频繁点击了，返回");
            return;
        }
        //正在运算时，先完成运算
        if ("=".equals(tvCommitText.getText())) {
            // In addition mode the first submit only settles the sum or dismisses a bare "+"; a
            // second tap is needed to save.
            if (!"+".equals(tvShowPlus.getText())) {
                computeResult(0);
            } else {
                tvShowPlus.setVisibility(View.GONE);
                tvCommitText.setText("完成");
                tvCommitText.setTextSize(16f);
            }
        } else {
            if (editMode) {
                // Edit path: a zero amount is refused by hasAmountInput, and any picture is
                // encoded on a new thread before updateAccount runs and closes the dialog.
                if (hasAmountInput()) {
                    loadingDialog = DialogUtils2.createLoadingDialog(context);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    if (invoiceBitmap != null) {
                        Observable.just(invoiceBitmap).map((Function<Bitmap, String>) BitmapCache::bitmapToString).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileId -> {
                            updateAccount(fileId);
                        });
                    } else {
                        updateAccount(null);
                    }
                }
            } else {
                submitNewAccount();
            }
        }
    }

    /**
     * Shows the selected name and loads its icon by type id; code 1 (expense) looks the type up in
     * invoiceTypes to build detail chips, and any other code shows only the free-text field.
     */
    private void updateCategoryView(int code) {
        txtTypeName.setText(selectedTypeName);
        // The query carries the session token and member id alongside TYPE_ID, and
        // Config.serverUrl is applied to the full string before loading.
        String uri = "https://api.service.example/fpt-app/interfaces.do?mark=3063&token="
                + userSession.getToken() + "&MEMBER_ID=" + userSession.getMember_id() + "&TYPE_ID=" + selectedTypeId;
        ImageLoader.getInstance().displayImage(Config.serverUrl(uri), iv_type, imageOptions);
        if (code == 1) {
            for (GuijiCategory guijiCategory : invoiceTypes) {
                if (selectedTypeId.equals(guijiCategory.type_id)) {
                    if (!TextUtils.isEmpty(guijiCategory.description)) {
                        llShowBillContentType.setVisibility(View.VISIBLE);
                        btnEditBillContent.setVisibility(View.VISIBLE);
                        etAddBillContent.setVisibility(View.GONE);
                        LogUtil.log("category.description: " + guijiCategory.description);
                        // Description parts separated by "&" fill up to four chips in order; each
                        // step hides the chips after it, so "a&b" shows two and leaves chips three
                        // and four invisible, and parts past the fourth are ignored.
                        String[] billContents = guijiCategory.description.split("&");
                        for (int i = 0; i < billContents.length; i++) {
                            if (i == 0) {
                                tvBillContentOne.setVisibility(View.VISIBLE);
                                tvBillContentOne.setText(billContents[i]);
                                tvBillContentTwo.setVisibility(View.INVISIBLE);
                                tvBillContentThree.setVisibility(View.INVISIBLE);
                                tvBillContentFour.setVisibility(View.INVISIBLE);
                            } else if (i == 1) {
                                tvBillContentTwo.setVisibility(View.VISIBLE);
                                tvBillContentTwo.setText(billContents[i]);
                                tvBillContentThree.setVisibility(View.INVISIBLE);
                                tvBillContentFour.setVisibility(View.INVISIBLE);
                            } else if (i == 2) {
                                tvBillContentThree.setVisibility(View.VISIBLE);
                                tvBillContentThree.setText(billContents[i]);
                                tvBillContentFour.setVisibility(View.INVISIBLE);
                            } else if (i == 3) {
                                tvBillContentFour.setVisibility(View.VISIBLE);
                                tvBillContentFour.setText(billContents[i]);
                            }
                        }
                    } else {
                        llShowBillContentType.setVisibility(View.GONE);
                        btnEditBillContent.setVisibility(View.GONE);
                        etAddBillContent.setVisibility(View.VISIBLE);
                    }
                    // Edit mode overrides the chips and shows the text field holding the record's
                    // detail.
                    if (editMode) {
                        llShowBillContentType.setVisibility(View.GONE);
                        btnEditBillContent.setVisibility(View.GONE);
                        etAddBillContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            llShowBillContentType.setVisibility(View.GONE);
            btnEditBillContent.setVisibility(View.GONE);
            etAddBillContent.setVisibility(View.VISIBLE);
        }
    }

    private void showDatePicker(final TextView tv) {
        // The dialog opens on today's date rather than the date in the view; the choice is written
        // as yyyy-MM-dd into tv and marks dateChanged.
        Calendar calendar = Calendar.getInstance();
        final Calendar finalCalendar = calendar;
        new DatePickerDialog(activityContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                LogUtil.log("选择日期：" + year + monthOfYear + dayOfMonth);
                finalCalendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based, like Calendar.MONTH, so it is set unchanged.
                finalCalendar.set(Calendar.MONTH, monthOfYear);
                finalCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date date = finalCalendar.getTime();
                String format = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                String formatDate = sdf.format(date);
                tv.setText(formatDate);
                dateChanged = true;//用户手动点击了修改日期
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Called by the dispatcher once CAMERA is granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void onCameraPermitted() {
        showPhotoOptions();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // The user declined the camera permission, so it is not requested again here.
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        // When the user has blocked further prompts, the DialogUtils permission dialog is shown
        // for the camera.
        DialogUtils.getInstance().showPermissionDialog(activityContext, "相机");
    }

    /**
     * Kept so onActivityResult can dismiss it after a photo returns.
     */
    private PhotoSourceDialog photoSourceDialog;

    /**
     * With a picture already set, opens DisPlayInvoiceImgActivity with request 3024, whose result
     * code 3024 onActivityResult handles; otherwise offers camera (request 3023) or album (request
     * 3021).
     */
    private void showPhotoOptions() {
        if (invoiceBitmap != null) {
            ActivityNavigator.startForResult(activityContext, DisPlayInvoiceImgActivity.class, null, 3024);
        } else {
            photoSourceDialog = new PhotoSourceDialog(context);
            photoSourceDialog.show();
            photoSourceDialog.setPhotoSourceListener(new PhotoSourceDialog.PhotoSourceListener() {
                @Override
                public void onSourceSelected(int temp) {
                    if (temp == 0) {
                        //拍照获取
                        BitmapCache.getInstance().takePhoto(context, 3023);
                    } else if (temp == 1) {
                        //相册获取
                        BitmapCache.getInstance().pickFromAlbum(context, 3021);
                    }
                }
            });
        }
    }

    /**
     * 首次加载表头类型
     */
    private void fetchInvoiceTypes() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // POSTs the session token and member id, and handles the reply in the callback below.
        params.addBodyParameter("mark", "30621");
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("member_id", userSession.getMember_id());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/fpt-app/interfaces.do", params, new HttpCallback<Object>(context, true, true) {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                super.onSuccess(responseInfo);
                LogUtil.log("发票用途返回结果:" + responseInfo.result.toString());
                JsonDatas<GuijiCategory> jsonDatas = null;
                // A reply that does not parse as a category list is reparsed as a generic Root to
                // read its reply code; "0010" sends the user to login and closes this screen.
                try {
                    jsonDatas = new Gson().fromJson(responseInfo.result.toString(), new TypeToken<JsonDatas<GuijiCategory>>() {
                    }.getType());
                } catch (Exception e) {
                    JsonParser jsonParser = new JsonParser();
                    Root root = jsonParser.parseRoot(responseInfo.result.toString());
                    try {
                        String replyCode = root.getHead().getService().getReplyCode();
                        if ("0010".equals(replyCode)) { //不在线
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            finish();
                            return;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Any other failure, or a reply code other than "0000", shows a load-failed toast;
                // an empty list on success is neither cached nor bound.
                if (jsonDatas == null || !"0000".equals(jsonDatas.getReplyCode())) {
                    ToastUtil.show(context, "分类加载失败");
                } else {
                    List<GuijiCategory> typeList = jsonDatas.getData().getItems();
                    if (typeList != null && typeList.size() != 0) {
                        // Cached under the key initViews reads, so later launches skip this
                        // request.
                        Hawk.put("invoice_type_list", typeList);
                        invoiceTypes = typeList;
                        bindTypes();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * Splits invoiceTypes by type "01" (expense) and "02" (income), ignoring other types, then
     * reorders both lists by usage and installs the list for the checked side.
     */
    private void bindTypes() {
        expenseTypes.clear();
        incomeTypes.clear();
        for (GuijiCategory category : invoiceTypes) {
            if ("01".equals(category.type)) {
                expenseTypes.add(category);
            } else if ("02".equals(category.type)) {
                incomeTypes.add(category);
            }
            // Matches the current id to show its name; for a new record this is overwritten below
            // by the default choice.
            if (selectedTypeId.equals(category.type_id)) {
                selectedTypeName = category.name;
                txtTypeName.setText(selectedTypeName);
            }
        }
        if (typeUsageCounts != null && typeUsageCounts.size() != 0) {
            List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(typeUsageCounts.entrySet());
            // Entries are sorted by count, highest first.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareEntries((Map.Entry<String, Integer>) o1, (Map.Entry<String, Integer>) o2);
                }

                public int compareEntries(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
                    return (entry2.getValue() - entry1.getValue());
                }
            });
            List<String> pay = new ArrayList<>();
            List<String> gather = new ArrayList<>();
            // Each counted id is filed under pay or gather by the list it belongs to, in count
            // order; ids found in neither list are dropped.
            for (Map.Entry<String, Integer>Add : list) {
                boolean hasFind = false;
                String key = Add.getKey();
                for (int i = 0; i < expenseTypes.size(); i++) {
                    if (key.equals(expenseTypes.get(i).type_id)) {
                        pay.add(key);
                        hasFind = true;
                        break;
                    }
                }
                if (!hasFind) {
                    for (int i = 0; i < incomeTypes.size(); i++) {
                        if (key.equals(incomeTypes.get(i).type_id)) {
                            gather.add(key);
                            break;
                        }
                    }
                }
            }
            // Moving the i-th most used id to index i brings counted types to the front, e.g.
            // counts {A:5, B:9} on [X, A, B] give [B, X, A] and then [B, A, X]; uncounted types
            // keep their relative order after them.
            for (int i = 0; i < pay.size(); i++) {
                LogUtil.log("pay:" + pay.get(i));
                for (int j = 0; j < expenseTypes.size(); j++) {
                    GuijiCategory guijiCategory = expenseTypes.get(j);
                    if (pay.get(i).equals(guijiCategory.type_id)) {
                        expenseTypes.add(i, expenseTypes.remove(j));
                        break;
                    }
                }
            }

            for (int i = 0; i < gather.size(); i++) {
                LogUtil.log("pay:" + gather.get(i));
                for (int j = 0; j < incomeTypes.size(); j++) {
                    GuijiCategory guijiCategory = incomeTypes.get(j);
                    if (gather.get(i).equals(guijiCategory.type_id)) {
                        incomeTypes.add(i, incomeTypes.remove(j));
                        break;
                    }
                }
            }
        }

        // The list shown follows the checked button, and a new record gets the same defaults as in
        // onClick; typePagerAdapter is set here, which onClick needs before it will rebuild the
        // pager.
        if (rbLeft.isChecked()) {
            pagerTypes.clear();
            pagerTypes.addAll(expenseTypes);
            typePagerAdapter = new InvoiceTypePagerAdapter(pagerTypes, context);
            if (!editMode) {
                if (typeUsageCounts == null || typeUsageCounts.size() == 0) {
                    selectedTypeId = "202";
                    selectedTypeName = "餐饮";
                } else {
                    selectedTypeId = expenseTypes.get(0).type_id;
                    selectedTypeName = expenseTypes.get(0).name;
                }
            }
            updateCategoryView(1);
        } else {
            pagerTypes.clear();
            pagerTypes.addAll(incomeTypes);
            typePagerAdapter = new InvoiceTypePagerAdapter(pagerTypes, context);
            if (!editMode) {
                if (typeUsageCounts == null || typeUsageCounts.size() == 0) {
                    selectedTypeId = "2018";
                    selectedTypeName = "其他收入";
                } else {
                    selectedTypeId = incomeTypes.get(0).type_id;
                    selectedTypeName = incomeTypes.get(0).name;
                }
            }
            updateCategoryView(2);
        }
        // The adapter is attached and the indicator bound only after the selection and category
        // view are updated.
        mViewPager.setAdapter(typePagerAdapter);
        mViewPager.setOffscreenPageLimit(5);
        indicator.setViewPager(mViewPager);
    }

    //保存新增表头记录
    private void submitNewAccount() {
        // Stops with a toast on a zero amount or no network, and silently while a request is in
        // flight.
        if (hasAmountInput()) {
            if (!submitting) {
                if (NetworkUtils.isConnected(context)) {
                    // One bean with a single account entry is created on first use and reused on
                    // later attempts, with each field overwritten.
                    if (accountBean == null) {
                        accountBean = new AccountBean();
                        ArrayList<AccountBean.AccountsBean> accounts = new ArrayList<>();
                        accounts.add(new AccountBean.AccountsBean());
                        accountBean.setAccounts(accounts);
                    }
                    AccountBean.AccountsBean bean = accountBean.getAccounts().get(0);
                    bean.setMAKER_NAME(etAddBillContent.getText().toString());
                    bean.setTYPE_ID(selectedTypeId);
                    //如果用户自己修改了日期，则使用用户选中的日期，否则使用当前日期
                    if (dateChanged) {
                        bean.setINVOICE_DATE(btnDate.getText().toString() + " 00:00:00");
                    } else {
                        bean.setINVOICE_DATE(DateUtil.getCurrentDateTime());
                        LogUtil.log("时间：" + DateUtil.getCurrentDateTime());
                    }
                    // The amount is read from the displayed texts, not the builders, so an empty
                    // integer part is sent as "0"; e.g. "12" and "50" on the expense side send
                    // "-12.50".
                    StringBuilder builder = new StringBuilder();
                    builder.append(txtInvoiceCount.getText())
                            .append(".")
                            .append(txtInvoiceCountPoint.getText());
                    if (rbRight.isChecked()) {
                        bean.setMONEY(builder.toString()); //收入取正
                    } else {
                        bean.setMONEY("-" + builder.toString());//支出取负
                    }
                    // Fixed values for the remaining fields, sent as they are.
                    bean.setACCT_CYCLE("00");
                    bean.setIS_MAIN("1");
                    bean.setFILE_TYPE("1");
                    bean.setACCT_SRC("0");
                    // REMARK is set only when non-empty; uploadAccount also passes the remark as
                    // its own argument.
                    if (!TextUtils.isEmpty(etMark.getText())) {
                        bean.setREMARK(etMark.getText().toString());
                    }
                    // The non-cancelable dialog stays up until the request ends and is closed in
                    // uploadAccount's doOnTerminate.
                    loadingDialog = DialogUtils2.createLoadingDialog(context);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    // The picture is turned into a string off the main thread and the request
                    // starts once it is ready; without a picture the file argument is null.
                    if (invoiceBitmap != null) {
                        Observable.just(invoiceBitmap).map((Function<Bitmap, String>) BitmapCache::bitmapToString).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileId -> {
                            uploadAccount(fileId);
                        });
                    } else {
                        uploadAccount(null);
                    }
                } else {
                    ToastUtil.show(activityContext, "网络未连接，请检查网络设置");
                }
            }
        }
    }

    /**
     * Sends the serialized bean and the encoded picture on the io scheduler and handles the reply
     * on the main thread; saveDisposable lets onDestroy cancel the request.
     */
    private void uploadAccount(String fileId) {
        UserSession newInstance = UserSession.newInstance();
        String accounts = new Gson().toJson(accountBean);
        // Set before subscribing, so a second submit during the request is ignored.
        submitting = true;

        saveDisposable = MainApplication.apiService.addAccount("3048", newInstance.getMember_id(), newInstance.getToken(), fileId, accounts, etMark.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    // Runs after success or error and closes the dialog unless the activity is
                    // finishing.
                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(jsonData -> onAccountSaved(jsonData), t -> {
                    LogUtil.log(t.getMessage() + "," + t.getCause() + "," + t.getLocalizedMessage());
                    // Clearing the flag on error lets the user retry.
                    submitting = false;
                    // 网络连接错误提示...
                    ToastUtil.show(context, "请求失败");
                });
    }

    private void onAccountSaved(JsonData<Map<String, String>> jsonData) {
        // Any reply code other than "0000" ends the submission with no message, leaving the screen
        // open.
        submitting = false;
        String replyCode = jsonData.getReplyCode();
        if ("0000".equals(replyCode)) {
            // finish() only schedules the close, so the usage count below is still updated.
            finishAfterAdd(jsonData);
            if (typeUsageCounts == null) {
                typeUsageCounts = new ArrayMap<>();
            }
            // Counts one more save for the selected type, e.g. absent or 0 becomes 1 and 3 becomes
            // 4, then persists the map under the key onCreate reads, so bindTypes orders by it
            // next time.
            if (typeUsageCounts.get(selectedTypeId) == null || typeUsageCounts.get(selectedTypeId) == 0) {
                typeUsageCounts.put(selectedTypeId, 1);
            } else {
                typeUsageCounts.put(selectedTypeId, typeUsageCounts.get(selectedTypeId) + 1);
            }
            Hawk.put("mapNumbers", typeUsageCounts);
            //上传完成后清除缓存
            BitmapCache.getInstance().clearCache();
        }
    }

    /**
     * 编辑表头
     */
    private void updateAccount(String fileId) {
        // Reached only in edit mode, so editData is set; without a network it closes the dialog
        // and shows a toast.
        if (!NetworkUtils.isConnected(context)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.show(activityContext, "网络未连接，请检查网络设置");
        } else {
            // A blank detail or remark is sent as an empty string, so those keys are present on
            // every request.
            Map<String, String> map = new HashMap<>();
            map.put("mark", "3054");
            map.put("member_id", userSession.getMember_id());
            map.put("token", userSession.getToken());
            map.put("ACCOUNT_ID", editData.getACCOUNT_ID());
            if (!TextUtils.isEmpty(etAddBillContent.getText().toString())) {
                map.put("MAKER_NAME", etAddBillContent.getText().toString());
            } else {
                map.put("MAKER_NAME", "");
            }
            map.put("TYPE_ID", selectedTypeId);
            StringBuilder builder = new StringBuilder();
            builder.append(txtInvoiceCount.getText())
                    .append(".")
                    .append(txtInvoiceCountPoint.getText());
            // When the record had a picture, its FILE_ID is sent back, and IS_C "1" is added when
            // no picture is set now.
            if (!TextUtils.isEmpty(hasBitmapPath)) {
                if (!TextUtils.isEmpty(editData.getFILE_ID())) {
                    map.put("FILE_ID", editData.getFILE_ID());
                }
                if (invoiceBitmap == null) {
                    map.put("IS_C", "1");
                }
            }

            // content carries the newly encoded picture, or an empty string.
            if (!TextUtils.isEmpty(fileId)) {
                map.put("content", fileId);
            } else {
                map.put("content", "");
            }
            if (rbRight.isChecked()) {
                map.put("MONEY", builder.toString()); //收入取正
            } else {
                map.put("MONEY", "-" + builder.toString());//支出取负
            }
            if (!TextUtils.isEmpty(etMark.getText().toString())) {
                map.put("REMARK", etMark.getText().toString());
            } else {
                map.put("REMARK", "");
            }
            // Unlike a new record, the date is taken from the date view and sent at midnight.
            map.put("INVOICE_DATE", btnDate.getText().toString() + " 00:00:00");
            submitting = true;
            // Same threading and dialog handling as uploadAccount; updateDisposable lets onDestroy
            // cancel the request.
            updateDisposable = MainApplication.apiService.updateAccount(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> {
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    })
                    .subscribe(jsonResponse -> onAccountUpdated((JsonResponse) jsonResponse), t -> {
                        LogUtil.log(t.getMessage() + "," + t.getCause() + "," + t.getLocalizedMessage());
                        submitting = false;
                        // 网络连接错误提示...
                        ToastUtil.show(context, "请求失败");
                    });
        }
    }


    private void onAccountUpdated(JsonResponse jsonResponse) {
        // On success posts the three refresh events with code 99 and closes; otherwise shows the
        // server's message and keeps the screen open for a retry.
        submitting = false;
        String replyCode = jsonResponse.getReplyCode();
        if ("0000".equals(replyCode)) {
            //通知相关页面刷新数据
            EventBus.getDefault().post(new AccountChangeEvent(99));
            EventBus.getDefault().post(new RefreshEvent2(99));
            EventBus.getDefault().post(new AccountEvent(99));
            ToastUtil.show(context, "修改成功");
            finish();
        } else {
            ToastUtil.show(context, jsonResponse.getReplyMsg());
        }
    }

    private void finishAfterAdd(JsonData<Map<String, String>> jsonData) {
        // A non-empty integraBundle returns to the caller with result 1401, carrying SCORE when
        // present; otherwise caches are cleaned, refresh events posted, and the caller is told to
        // switch tabs when the screen was opened from home.
        if (!TextUtils.isEmpty(integraBundle)) {
            if (jsonData.getData() != null && jsonData.getData().containsKey("SCORE")) {
                Intent intent = new Intent();
                intent.putExtra("SCORE", jsonData.getData().get("SCORE"));
                setResult(1401, intent);
            } else {
                ToastUtil.show(context, "记账成功");
                setResult(1401);
            }
            finish();
        } else {
            new CacheCleaner2(MainApplication.getContext()).clean();
            EventBus.getDefault().post("msg");
            if (fromHome) {
                //从首页进入记账页面，记账成功需返回首页页签
                setResult(TAB_SWITCH_REQUEST);
            } else if (fromForms) {
                EventBus.getDefault().post(new AccountEvent(99));
            } else {
                EventBus.getDefault().post(new AccountEvent(99));
            }
            // A returned SCORE is forwarded to the main screen with MainTabEvent 103 instead of
            // showing the success toast.
            if (jsonData.getData() != null && jsonData.getData().containsKey("SCORE")) {
                String score = jsonData.getData().get("SCORE");
                // 更新主页面积分
                EventBus.getDefault().post(new MainTabEvent(103, score));
            } else {
                ToastUtil.show(context, "记账成功");
            }
            finish();
        }
    }

    //选一个分类返回过来时
    public void onEventMainThread(CategoryEvent2 categoryEvent) {
        // Delivered on the main thread by EventBus; ignored while editing or when opened with
        // request code "1112", otherwise it switches the selection to the chosen category.
        if(editData != null || "1112".equals(requestCode)) {
            return;
        }
        GuijiCategory category = categoryEvent.category;
        selectedTypeId = category.type_id;
        selectedTypeName = category.name;
        String type = category.type;
        // Expense types get chips with the highlight cleared; any other type shows the text field.
        if ("01".equals(type)) {
            updateCategoryView(1);
            resetBillContentStyle();
        } else {
            updateCategoryView(2);
        }
    }

    private boolean hasAmountInput() {
        // Judges by the displayed texts: "0" with "00" is refused with a toast and the state reset
        // to empty builders, while "0" with "50" passes.
        if ("0".equals(txtInvoiceCount.getText().toString()) && "00".equals(txtInvoiceCountPoint.getText().toString())) {
            ToastUtil.show(activityContext, "您还未输入金额");
            integerDigits.setLength(0);
            decimalDigits.setLength(0);
            decimalMode = false;
            txtInvoiceCount.setText("0");
            txtInvoiceCountPoint.setText("00");
            return false;
        } else {
            return true;
        }
    }

    //用于处理键盘上的输入事件
    private void appendDigit(int digit) {
        // A zero is ignored while the integer part is empty or "0" outside decimal mode, so no
        // leading zeros build up.
        if (digit == 0 && (integerDigits.length() < 1 && !decimalMode || "0".equals(integerDigits.toString()) && !decimalMode)) return;
        if (decimalMode) {
            // The first fraction digit is stored with a placeholder "0", e.g. 5 gives "50"; a
            // second digit replaces that zero, so "50" plus 3 gives "53", after which
            // canAppendDecimal refuses more.
            if (canAppendDecimal()) {
                if (decimalDigits.length() == 0) { //还没有输入小数位
                    decimalDigits.append(digit);
                    decimalDigits.append(0);
                } else if (decimalDigits.length() == 2) { //已有一位小数
                    decimalDigits.deleteCharAt(decimalDigits.length() - 1);//删除最后一个字符
                    decimalDigits.append(digit);//传入的新值作为第二位小数
                }
                txtInvoiceCountPoint.setText(decimalDigits);//显示小数部分
            }
        } else {
            if (canAppendInteger()) {
                // A first non-zero digit replaces the lone "0", e.g. "0" then 7 gives "7".
                if (digit != 0 && "0".equals(integerDigits.toString())) {
                    integerDigits.setLength(0);
                }
                integerDigits.append(digit);
                txtInvoiceCount.setText(integerDigits);
            }
        }
    }

    /**
     * Allows six characters: in addition mode the addend text, including "+", is measured,
     * otherwise the integer part.
     */
    private boolean canAppendInteger() {
        if ("=".equals(tvCommitText.getText())) {//运算的时候
            return tvShowPlus.getText().toString().length() != 6;
        }
        return integerDigits.length() != 6;
    }

    /**
     * True when the fraction is not yet two characters or its second character is the placeholder
     * "0".
     */
    private boolean canAppendDecimal() {
        return decimalDigits.length() != 2 || "0".equals(String.valueOf(decimalDigits.charAt(1)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are reported in matching resume and pause pairs.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops category events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Cancels the save request if it is still active, otherwise an active update, so its reply
        // does not run against this finished screen.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        } else if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls onCameraPermitted, onCameraDenied or
        // onCameraNeverAskAgain.
        AddInvoiceAccountActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode：" + requestCode + "，resultCode：" + resultCode);
        // -1 is Activity.RESULT_OK; the picture viewer reports with result code 3024 instead.
        if (resultCode == -1) {
            switch (requestCode) {
                case 3021:
                    if (photoSourceDialog != null) {
                        photoSourceDialog.dismiss();
                    }
                    try {
                        // The MediaStore path is read only for logging; the bitmap is decoded from
                        // the content stream of the URI.
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            //获取原始图片路径
                            int index = cursor.getColumnIndex(proj[0]);
                            String imgPath = cursor.getString(index);
                            Log.i("原始图片路径:", "" + imgPath);
                        } else {
                            ToastUtil.show(activityContext, "选取照片失败");
                            return;
                        }
                        ContentResolver resolver = context.getContentResolver();
                        invoiceBitmap = BitmapCache.getInstance().decodeStream(resolver.openInputStream(uri));
                        cursor.close();
                        if (invoiceBitmap != null) {
                            ivChooseInvoicePic.setBackground(new BitmapDrawable(invoiceBitmap));
                            // Caching the bitmap lets getCachedBitmap return this picture later.
                            BitmapCache.getInstance().cacheBitmap(invoiceBitmap);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3023:
                    if (photoSourceDialog != null) {
                        photoSourceDialog.dismiss();
                    }
                    // Decodes the camera photo from a fixed file name in the external cache
                    // directory.
                    String photoPath = context.getExternalCacheDir() + File.separator + "invoice_pic.jpg";
                    invoiceBitmap = BitmapCache.getInstance().decodeFile(photoPath);
                    if (invoiceBitmap != null) {
                        ivChooseInvoicePic.setBackground(new BitmapDrawable(invoiceBitmap));
                        BitmapCache.getInstance().cacheBitmap(invoiceBitmap);
                    }
                    break;
            }
        } else if (resultCode == 3024) {
            // Returning from the viewer reloads the cached picture; a null result restores the
            // placeholder and leaves invoiceBitmap null, so submit sends no picture.
            invoiceBitmap = BitmapCache.getInstance().getCachedBitmap();
            if (invoiceBitmap != null) {
                ivChooseInvoicePic.setBackground(new BitmapDrawable(invoiceBitmap));
            } else {
                ivChooseInvoicePic.setBackground(ContextCompat.getDrawable(context, R.drawable.o9));
            }
        }
    }
}
