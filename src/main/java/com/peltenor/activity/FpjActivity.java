/*
 * Hosts a two-page invoice screen: a ViewPager switches between a manual fragment (page 0) and an
 * automatic fragment (page 1), with two tab labels and a sliding indicator, and the manual page
 * offers a PDF import. An import starts from a drop-down menu, either by recursively scanning
 * external storage on a background thread or by using the system file chooser. The chosen file is
 * then paired with an invoice type loaded from the server, and both are sent as a multipart POST.
 * The fields pdfFiles, invoiceTypes, selectedFile, selectedFileIndex and selectedTypeIndex carry
 * the user's choice between the two selection popups and their adapters, and the popups' dismiss
 * listeners reset them. While either selection popup is showing, touches to the activity window
 * are dropped.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.InvoiceType;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.fragment.FpjAutoFragment;
import com.peltenor.fragment.FpjManualFragment;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.Config;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DensityUtil2;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.FileUtils;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.StatusBarHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reads three intent extras in onCreate: "form" is passed to both fragments, "resultBean" is kept
 * in a public field, and a non-empty "jump" makes the screen open on page 1 instead of page 0.
 */
public class FpjActivity extends FragmentActivity {

    /**
     * Always holds exactly two pages: index 0 is the manual fragment and index 1 is the automatic
     * fragment, as built in initViews.
     */
    @ViewInject(R.id.lg)
    ViewPager viewPager;

    @ViewInject(R.id.i0)
    TextView manualTab;
    @ViewInject(R.id.i1)
    TextView autoTab;

    @ViewInject(R.id.a1x)
    public ImageView helpIcon;
    @ViewInject(R.id.a98)
    public TextView importPdfButton;
    @ViewInject(R.id.title_tv)
    public TextView titleText;

    /**
     * Its width is set to half the screen in onCreate, and it is moved only through translationX,
     * which is the page index times indicatorWidth.
     */
    @ViewInject(R.id.kg)
    View indicator;

    private Context context;
    private Fragment[] fragments;
    public InvoiceResultBean resultBean;
    /**
     * Becomes true after the first scan that finishes without being cancelled; after that,
     * scanPdfFiles reopens the file popup on the cached pdfFiles instead of scanning again.
     */
    private boolean scanned = false;
    private boolean initialized = false;
    /**
     * getStringExtra replaces this "" in onCreate and returns null when the "form" extra is
     * absent, so the fragments may receive null.
     */
    private String formName = "";
    private RelativeLayout.LayoutParams indicatorParams;
    private PopupWindow menuPopup;
    private PopupWindow invoiceTypePopup;
    private PopupWindow pdfFilePopup;
    private Dialog loadingDialog;
    /**
     * Acts as a cache: once it holds at least one type, loadInvoiceTypes opens the popup directly
     * and makes no network request.
     */
    private List<InvoiceType> invoiceTypes = new ArrayList<>();
    private UserSession userSession;
    private File selectedFile;
    private InvoiceType selectedType;
    /**
     * Any non-empty value selects page 1 at start-up; only emptiness is tested, never the content.
     */
    public String
            jumpTarget;
    boolean pageChanged = false;
    private int indicatorWidth = 0;
    /**
     * Each new scan replaces this with its own list; PdfFileAdapter and the file popup's OK
     * handler read whatever list this field points to at that moment.
     */
    List<File> pdfFiles = new ArrayList<>();
    /**
     * findPdfFiles checks this at the start of every directory it visits, so a cancel takes effect
     * at the next directory, not in the middle of one.
     */
    boolean scanCancelled = false;
    /**
     * -1 means no file row is chosen; a grid click sets it, and cancel or dismissing the file
     * popup sets it back to -1.
     */
    int selectedFileIndex = -1;
    /**
     * -1 means no type row is chosen; the type popup's OK does nothing until a row has been
     * clicked.
     */
    int selectedTypeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        userSession = UserSession.newInstance();
        // Only API 19 and later support the translucent status flag, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 沉浸式状态栏着色
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);
            statusBarHelper.setNavigationBarTintEnabled(true);
            statusBarHelper.setTintColor(getResources().getColor(R.color.dh));
        }

        setContentView(R.layout.av);
        // Must follow setContentView: the injection looks up each @ViewInject id in the inflated
        // layout, and the annotated fields stay null before it runs.
        ViewUtils.inject(this);
        formName = getIntent().getStringExtra("form");
        context = this;
        indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // Worked example: on a 1080 px wide screen the indicator becomes 540 px wide, so it sits
        // at translationX 0 on page 0 and at 540 on page 1.
        indicatorWidth = indicatorParams.width = DensityUtil.getScreenWidth(context) / 2;
        indicator.setLayoutParams(indicatorParams);
        // Both extras are read before initViews, because initViews uses jumpTarget to choose the
        // starting page.
        resultBean = (InvoiceResultBean) getIntent().getSerializableExtra("resultBean");
        jumpTarget = getIntent().getStringExtra("jump");
        initViews();
    }


    /**
     * Wires the title-bar buttons and tabs, initialises the image loader, builds the two fragments
     * and the pager, chooses the start page, and attaches the listener that moves the indicator
     * and swaps the tab colours.
     */
    private void initViews() {
        titleText.setText("我的发票");
        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openHelp(FpjActivity.this);
            }
        });
        importPdfButton.setText("导入PDF");
        importPdfButton.setVisibility(View.VISIBLE);
        importPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned popup is kept in menuPopup so that popupClickListener can dismiss
                // it after handling a menu item.
                menuPopup = PopupHelper.getInstance().showDropDownMenu(context, importPdfButton, popupClickListener);
            }
        });
        manualTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab moves the pager only when the pager is on the other page; tapping the
                // tab of the current page does nothing.
                if (viewPager.getCurrentItem() != 0) {
                    if (viewPager.getCurrentItem() == 1)
                        viewPager.setCurrentItem(0);
                }
            }
        });

        autoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() != 1) {
                    if (viewPager.getCurrentItem() == 0)
                        viewPager.setCurrentItem(1);
                }
            }
        });

        // ImageLoader must be initialised before InvoiceTypeAdapter calls displayImage for the
        // type icons.
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(imageLoaderConfiguration);

        // These two instances are the ones the pager shows, because FpjPagerAdapter.getItem
        // returns them by index; uploadFiles also casts fragments[0] to FpjManualFragment, so the
        // order must stay as it is.
        fragments = new Fragment[2];
        fragments[0] = FpjManualFragment.newInstanceWithForm(formName);
        fragments[1] = FpjAutoFragment.newInstance(formName);
        FpjPagerAdapter adapter = new FpjPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 2 is more than the page count, so neither fragment is destroyed when the user
        // moves away from it.
        viewPager.setOffscreenPageLimit(2);

        StatService.onEvent(FpjActivity.this, "0006", "手动归集", 1);
        if (TextUtils.isEmpty(jumpTarget)) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean dragging = false;
            private int lastPosition = 0;

            @Override
            public void onPageSelected(int i) {
                // Snaps the indicator to the chosen half, for example page 1 with a width of 540
                // gives translationX 540.
                indicator.setTranslationX(indicatorWidth * i);
                lastPosition = i;
                if (i == 0) {
                    StatService.onEvent(FpjActivity.this, "0006", "手动归集", 1);
                    manualTab.setTextColor(getResources().getColor(R.color.dh));
                    autoTab.setTextColor(getResources().getColor(R.color.ci));
                    importPdfButton.setVisibility(View.VISIBLE);
                } else {
                    StatService.onEvent(FpjActivity.this, "0005", "自动归集", 1);
                    importPdfButton.setVisibility(View.GONE);
                    autoTab.setTextColor(getResources().getColor(R.color.dh));
                    manualTab.setTextColor(getResources().getColor(R.color.ci));
                }
                pageChanged = true;
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // With two pages the scroll position stays 0 and the offset v runs from 0 to 1 in
                // either direction, so v times the width tracks the finger; for example v = 0.5
                // with a width of 540 puts the indicator at 270.
                if (dragging && v != 0) {
                    indicator.setTranslationX(v * indicatorWidth);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // These values are the ViewPager scroll states: 1 is dragging, 2 is settling and 0
                // is idle. Following the finger is allowed only while dragging; when the pager
                // settles or goes idle, the indicator snaps back to lastPosition.
                if (i == 1) {
                    dragging = true;
                } else if (i == 2) {
                    dragging = false;
                    indicator.setTranslationX(lastPosition * indicatorWidth);
                } else if (i == 0) {
                    indicator.setTranslationX(lastPosition * indicatorWidth);
                }
            }
        });
    }

    // 递归查找指定目录下以 suffix 结尾的文件
    public List<File> findPdfFiles(List<File> fileList, String rootPath, String suffix) {
        LogUtil.d(rootPath);
        if (scanCancelled) {
            fileList.clear();
            return fileList;
        }
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            return null;
        }
        File[] files = rootFile.listFiles();
        // listFiles returns null for unreadable directories; those are skipped, and what has been
        // collected so far is returned.
        if (files == null) {
            return fileList;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(suffix)) {
                fileList.add(file);
            } else if (file.isDirectory()) {
                findPdfFiles(fileList, file.getAbsolutePath(), suffix);
            }
        }
        return fileList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume and onPause are paired so the analytics library can time visits to
        // this screen.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Handles the two import-menu items: the first scans storage for PDFs, and the second opens
     * the system chooser, whose result arrives in onActivityResult with request code 99.
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.aaz: {
                    // The scan starts before the menu is dismissed; a repeat tap after a finished
                    // scan just reopens the file popup on the cached list.
                    scanPdfFiles();
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                }
                break;
                case R.id.aay: {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // The chooser accepts any type; onActivityResult then rejects any path that
                    // does not end in "pdf".
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(
                                Intent.createChooser(intent, "选择文件"),
                                99);
                    } catch (ActivityNotFoundException ex) {
                        ToastUtil.show(context, "选择文件出错");
                    }
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收不用的bitmap
        BitmapCache.getInstance().clear();
        System.gc();
    }


    /**
     * Resets the configuration to defaults on every call, which forces the font scale back to 1.0
     * so text size ignores the user's system font setting.
     */
    @Override
    public Resources getResources() {
        //防止修改了系统字体大小，影响app字体大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * When invoiceTypes is already filled, it opens the type popup at once. Otherwise it POSTs the
     * session token and member id, parses the reply into invoiceTypes, and opens the popup only if
     * at least one type came back. Callers must set selectedFile first, because the popup's OK
     * path uploads that file.
     */
    private void loadInvoiceTypes() {
        if (invoiceTypes != null && invoiceTypes.size() > 0) {
            invoiceTypePopup = createInvoiceTypePopup();
            return;
        }
        // Reached only when the list is empty, so clearing here discards nothing that was cached.
        invoiceTypes.clear();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("mark", "3091");
        rp.addBodyParameter("token", userSession.getToken());
        rp.addBodyParameter("member_id", userSession.getMember_id());

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", rp,
                new HttpCallback<Object>(context, true, true) {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                super.onSuccess(objectResponseInfo);
                LogUtil.d("发票用途返回结果:" + objectResponseInfo.result.toString());
                JsonDatas<InvoiceType> d = null;
                try {
                    Gson gson = new Gson();
                    // Tries the typed JsonDatas shape first; when that parse throws, the reply is
                    // parsed again as a Root to read its header reply code.
                    d = gson.fromJson(objectResponseInfo.result.toString(), new TypeToken<JsonDatas<InvoiceType>>() {
                    }.getType());
                } catch (Exception ex) {
                    JsonParser jsonParser = new JsonParser();
                    Root r = jsonParser.parseRoot(objectResponseInfo.result.toString());
                    try {
                        // For reply code "0010" it shows the server's message, starts
                        // LoginActivity and finishes this screen, then returns before the failure
                        // toast below.
                        if ("0010".equals(r.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, r.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        // If the Root header chain cannot be read, d stays null, and the user sees
                        // the generic load-failure toast.
                        d = null;
                        e.printStackTrace();
                    }
                }
                if (d == null) {
                    ToastUtil.show(context, "分类加载失败");
                } else if (!"0000".equals(d.getReplyCode())) {
                    ToastUtil.show(context, "分类加载失败");
                } else {
                    List<InvoiceType> items = d.getData().getItems();
                    // A missing item list becomes an empty list, so the popup is not created and
                    // the next call tries the network again.
                    invoiceTypes = items != null ? items : new ArrayList<InvoiceType>();
                    if (invoiceTypes != null && invoiceTypes.size() != 0) {
                        invoiceTypePopup = createInvoiceTypePopup();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
            }
        });

    }

    /**
     * Builds a multipart form from params, sends it asynchronously with OkHttp, and shows a
     * loading dialog until a response or failure arrives. File values become file parts named
     * after the file with no media type, and every other value is sent as its toString text. A
     * null non-file value throws inside the try and ends in the catch's failure toast.
     */
    public void uploadFiles(HashMap<String, Object> params) {
        loadingDialog = DialogUtils2.showLoadingDialog(context, "正在上传中...");
        loadingDialog.show();
        final String url = "https://api.invoice.example/app/interfaces.do";
        try {
            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
            multiBuilder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof File) {
                    File file = (File) value;
                    RequestBody body = RequestBody.create(null, file);
                    multiBuilder.addFormDataPart(key, file.getName(), body);
                } else {
                    multiBuilder.addFormDataPart(key, value.toString());
                }
            }
            RequestBody requestBody = multiBuilder.build();
            Request request = new Request.Builder()
                    .url(Config.serverUrl(url))
                    .post(requestBody)
                    .build();
            // newBuilder keeps the base client's settings and only raises the write timeout to 50
            // seconds, which leaves time to stream larger PDFs.
            OkHttpClient client2 = client.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build();
            client2.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LogUtil.d(e.toString());
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, "请求失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // Only a successful HTTP status is read; an error status or an unparsable body
                    // ends the call with the dialog closed and no toast.
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        JsonResponse d = null;
                        LogUtil.d(result);
                        try {
                            Gson gson = new Gson();
                            d = gson.fromJson(result, JsonResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (d != null) {
                            final JsonResponse r = d;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(context, r.getReplyMsg());
                                    // On reply code "0000" it closes the type popup, whose dismiss
                                    // listener clears both selections, and asks the manual
                                    // fragment to reload its categories so the import shows up.
                                    if ("0000".equals(r.getReplyCode())) {
                                        if (invoiceTypePopup != null && invoiceTypePopup.isShowing()) {
                                            invoiceTypePopup.dismiss();
                                        }
                                        ((FpjManualFragment) fragments[0]).loadCategories();
                                    }
                                }
                            });
                        }
                    }
                }
            });

        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, "请求失败");
                }
            });
            LogUtil.d(e.toString());
        }
    }


    /**
     * Sends the chosen file together with the chosen type's id and the session fields. Both
     * selectedType and selectedFile must be non-null; the type popup's OK sets the type just
     * before calling this.
     */
    private void importSelectedPdf() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mark", "4001");
        params.put("token", userSession.getToken());
        params.put("member_id", userSession.getMember_id());
        params.put("typeId", selectedType.getTYPE_ID());
        LogUtil.d(selectedFile.getAbsolutePath());
        LogUtil.d(selectedFile.getPath());
        params.put("file", selectedFile);

        uploadFiles(params);
    }


    /**
     * Closes the file popup first so its dismiss listener restores the window alpha before this
     * popup dims it to 0.4 again; reversing the order would leave the screen fully opaque behind
     * this popup. The width is the decor width minus 40 dp, for example 1080 px at density 3 gives
     * 1080 − 120 = 960 px.
     */
    public PopupWindow createInvoiceTypePopup() {

        if (pdfFilePopup != null && pdfFilePopup.isShowing()) {
            pdfFilePopup.dismiss();
        }
        int width;
        int height;
        View menuView = LayoutInflater.from(context).inflate(R.layout.ic, null);
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        width = ((Activity) context).getWindow().getDecorView().getWidth() - DensityUtil2.dip2px(context, 40);
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        final PopupWindow popup = new PopupWindow(menuView, width, height);
        TextView
                cancel = (TextView) menuView.findViewById(R.id.a_z);
        TextView
                ok = (TextView) menuView.findViewById(R.id.hv);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a clicked row the OK button does nothing; with one, the type is taken
                // from the current invoiceTypes list and the upload starts.
                if (selectedTypeIndex != -1) {
                    selectedType = invoiceTypes.get(selectedTypeIndex);
                    importSelectedPdf();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTypeIndex = -1;
                popup.dismiss();
            }
        });
        GridView gridView = (GridView) menuView.findViewById(R.id.aax);
        final InvoiceTypeAdapter adapter = new InvoiceTypeAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index is stored; notifyDataSetChanged redraws every row so that only
                // the row at this index shows a checked box.
                selectedTypeIndex = i;
                adapter.notifyDataSetChanged();
            }
        });
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        // Not focusable and not closed by outside touches; together with dispatchTouchEvent, this
        // means only the popup's own buttons can end it.
        popup.setFocusable(false);
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        // Clears both indices, the file and the type, so after a cancel or a successful upload the
        // next import starts with no choices left over, and restores full window alpha.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedTypeIndex = -1;
                selectedFileIndex = -1;
                selectedFile = null;
                selectedType = null;
                attributes.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        return popup;

    }

    /**
     * Shows the scanned PDFs in a grid at the centre of the screen with the window faded to alpha
     * 0.4. OK copies the chosen file into selectedFile and calls loadInvoiceTypes, which opens the
     * type popup, and that popup closes this one.
     */
    public PopupWindow createPdfFilePopup() {
        int width;
        int height;
        View menuView = LayoutInflater.from(context).inflate(R.layout.ib, null);
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        width = ((Activity) context).getWindow().getDecorView().getWidth() - DensityUtil2.dip2px(context, 40);
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        final PopupWindow popup = new PopupWindow(menuView, width, height);
        TextView
                cancel = (TextView) menuView.findViewById(R.id.a_z);
        TextView
                ok = (TextView) menuView.findViewById(R.id.hv);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedFileIndex != -1) {
                    // The file is copied out here because this popup's dismiss listener, which
                    // runs when the type popup opens, resets only the index and not selectedFile.
                    selectedFile = pdfFiles.get(selectedFileIndex);
                    loadInvoiceTypes();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFileIndex = -1;
                popup.dismiss();
            }
        });
        GridView gridView = (GridView) menuView.findViewById(R.id.aaw);
        final PdfFileAdapter adapter = new PdfFileAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedFileIndex = i;
                adapter.notifyDataSetChanged();
            }
        });
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedFileIndex = -1;
                attributes.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        return popup;
    }


    /**
     * Serves the two prebuilt fragments by position; FragmentPagerAdapter tags each fragment by
     * its position index.
     */
    class FpjPagerAdapter extends FragmentPagerAdapter {
        public FpjPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * The body is empty and does not call super, so no fragment or view state is written to the
     * bundle here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Reads the invoiceTypes field on every call, so after loadInvoiceTypes replaces the list, the
     * next redraw shows the new list.
     */
    class InvoiceTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return invoiceTypes == null ? 0 : invoiceTypes.size();
        }

        @Override
        public Object getItem(int i) {
            return invoiceTypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            InvoiceType invoiceType = invoiceTypes.get(i);
            InvoiceTypeViewHolder holder;
            if (view == null) {
                holder = new InvoiceTypeViewHolder();
                view = View.inflate(context, R.layout.g4, null);
                holder.iconView = (ImageView) view.findViewById(R.id.a5y);
                holder.nameText = (TextView) view.findViewById(R.id.a6c);
                holder.checkBox = (CheckBox) view.findViewById(R.id.a6d);
                view.setTag(holder);
            } else {
                holder = (InvoiceTypeViewHolder) view.getTag();
            }
            if (i == selectedTypeIndex) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Each row's icon is fetched asynchronously by ImageLoader from a URL that carries the
            // session token, member id and that row's type id.
            String src = "https://api.invoice.example/app/interfaces.do?mark=3063&token=" + userSession.getToken()
                    + "&MEMBER_ID=" + userSession.getMember_id() + "&TYPE_ID=" + invoiceType.getTYPE_ID();
            ImageLoader.getInstance().displayImage(src, holder.iconView);
            if (!TextUtils.isEmpty(invoiceType.getNAME())) {
                holder.nameText.setText(invoiceType.getNAME());
            }
            return view;
        }


        class InvoiceTypeViewHolder {
            public ImageView iconView;
            public TextView nameText;
            public CheckBox checkBox;
        }
    }

    /**
     * Reads the pdfFiles field on every call, so it always lists the latest scan's files.
     */
    class PdfFileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pdfFiles == null ? 0 : pdfFiles.size();
        }

        @Override
        public Object getItem(int i) {
            return pdfFiles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            File file = pdfFiles.get(i);
            PdfViewHolder holder;
            if (view == null) {
                holder = new PdfViewHolder();
                view = View.inflate(context, R.layout.g2, null);
                holder.iconView = (ImageView) view.findViewById(R.id.a5y);
                holder.nameText = (TextView) view.findViewById(R.id.a6c);
                holder.checkBox = (CheckBox) view.findViewById(R.id.a6d);
                view.setTag(holder);
            } else {
                holder = (PdfViewHolder) view.getTag();
            }
            if (i == selectedFileIndex) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Only the file name is shown, not the path, so files with the same name in different
            // folders look alike.
            holder.nameText.setText(file.getName());
            return view;
        }


        class PdfViewHolder {
            public ImageView iconView;
            public TextView nameText;
            public CheckBox checkBox;
        }
    }

    /**
     * Returning false drops every touch aimed at the activity window while a selection popup is
     * up; the popups are separate windows, so their own controls still receive touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((pdfFilePopup != null && pdfFilePopup.isShowing()) || (invoiceTypePopup != null && invoiceTypePopup.isShowing())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs the recursive scan from the external storage root on the io scheduler and handles the
     * result on the main thread. The first scan that finishes without a cancel is cached, and
     * later calls reopen the popup on it, so files added afterwards appear only once the activity
     * is created again.
     */
    private void scanPdfFiles() {
        if (scanned) {
            pdfFilePopup = createPdfFilePopup();
        } else {
            scanCancelled = false;
            final List<File> scanList = new ArrayList<>();
            // The new list is published before the scan starts, so accept can tell by identity
            // whether this scan is still the current one.
            pdfFiles = scanList;
            loadingDialog = DialogUtils2.showLoadingDialog(context, "正在扫描中...", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消扫描
                    scanCancelled = true;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            // The value "ff" is never used; it only starts the chain so that map runs on the io
            // scheduler.
            Observable.just("ff")
                    .map(new Function<String, List<File>>() {
                        @Override
                        public List<File> apply(String s) {
                            // Runs on a background scheduler and appends to this scan's own
                            // list, which stays pdfFiles, the list PdfFileAdapter later reads,
                            // until a later scan replaces it.
                            return findPdfFiles(scanList, Environment.getExternalStorageDirectory().getPath(), "pdf");
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    })
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(List<File> fileList) {
                            // Example: a user cancels scan A, which sets the flag, and starts scan
                            // B, which clears the flag and replaces pdfFiles; when A later
                            // completes, its list is no longer pdfFiles, so its result is ignored.
                            if (!scanCancelled && scanList == pdfFiles) {
                                scanned = true;
                                // The result is null when the storage root does not exist, and
                                // empty when nothing matched or the scan was cleared; both cases
                                // give the "not found" toast.
                                if (fileList != null && fileList.size() > 0) {
                                    pdfFilePopup = createPdfFilePopup();
                                } else {
                                    ToastUtil.show(context, "该手机上没有找到pdf文件");
                                }
                            }
                        }
                    });


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {
                Uri uri = data.getData();
                LogUtil.d(uri.getPath());
                LogUtil.d("auth:" + uri.getAuthority());
                LogUtil.d("sc:" + uri.getScheme());
                String filePath = null;
                try {
                    filePath = FileUtils.getPath(context, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtil.show(context, "该文件不可选取");
                    return;
                }
                File file = new File(filePath);
                LogUtil.d(file.getPath());
                LogUtil.d(file.getName());
                if (!file.getName().endsWith("pdf")) {
                    ToastUtil.show(context, "请选择pdf格式的文件");
                    return;
                }
                // selectedFileIndex is left unchanged, because this path never goes through the
                // file popup; the upload reads only selectedFile.
                selectedFile = file;
                loadInvoiceTypes();
                LogUtil.d("------->" + uri.getPath());
            }

            // super is called in both branches so any fragment that started a request still
            // receives its result.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
