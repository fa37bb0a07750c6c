/*
 * Shows the signed-in user's invoice list with pull-to-refresh and paged load-more, and offers
 * ways to add invoices from the header and from the view shown when the list is empty. fetchData
 * fills the list from a per-token cache first, then asks MyinvoicePresenter for page 1 and a sign
 * presenter for the entries of the authorization grid. Results come back through the onSuccess and
 * onError callbacks. The status field decides how a list result is applied: 1 replaces the list, 2
 * appends a page. Authorization clicks save a type in authorizationType, which the later status
 * reply forwards to the next screen.
 */
package com.peltenor.mobileclient.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AuthorizationStatus;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.PostCodeData;
import com.peltenor.mobileclient.model.ShouQuanData;
import com.peltenor.mobileclient.presenter.AuthorizationRequest.AuthorizaitionmStatusPresenter;
import com.peltenor.mobileclient.presenter.AuthorizationRequest.AuthorizationStatusView;
import com.peltenor.mobileclient.presenter.AuthorizationSignRequest.AuthorizaitionmSignPresenter;
import com.peltenor.mobileclient.presenter.AuthorizationSignRequest.AuthorizationSignView;
import com.peltenor.mobileclient.presenter.HandCheckRequest.PostCodeView;
import com.peltenor.mobileclient.presenter.MyinvoicePresenter.MyInvoiceView;
import com.peltenor.mobileclient.presenter.MyinvoicePresenter.MyinvoicePresenter;
import com.peltenor.mobileclient.ui.adapter.MineInvoiceAdapter;
import com.peltenor.mobileclient.ui.adapter.ShouQuanAdapter;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.ACache;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.RecycleViewDivider;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements several presenter view callbacks plus the permission callbacks; the four onSuccess
 * overloads are picked only by argument type (invoice page, post code, authorization status,
 * authorization entries).
 */
public class MyInvoiceActivity extends BaseMvpActivity implements AuthorizationStatusView, AuthorizationSignView, PostCodeView, MyInvoiceView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.iv_right)
    ImageView right;
    @BindView(R.id.home_bottom_view)
    LinearLayout none;
    /**
     * Read by toPutData and onError: 1 means the next result replaces the list and ends a refresh,
     * 2 means it is appended and ends a load-more.
     */
    private int status = 0;
    private MineInvoiceAdapter adapter;
    private View view;
    private MyinvoicePresenter presenter;

    /**
     * Last page asked for; getData always fetches page 1, and load-more increments this before
     * deciding whether to ask for the next page.
     */
    private int page = 1;
    /**
     * Total page count from the last non-null result, compared with page to stop load-more.
     */
    private int count;
    private NonScrollGridView nonScrollGridView;
    /**
     * The adapter's current rows, refreshed after each non-null result so item clicks can read the
     * row at the clicked position.
     */
    private List<InvoiceDetailData> invoiceCheck;
    public static final int REQUEST_CAMERA_PERM = 101;
    public static final int REQUEST_CODE = 111;
    /**
     * Both come from the launching intent; type 100 with a non-empty data string opens the score
     * dialog in initView, and the default 0 never does.
     */
    private int activeType;
    private String activeCount;

    /**
     * Handles the header and activity-layout buttons; the add button logs an analytics event
     * before opening the add screen. Phone, mailbox and WeChat card keep this screen open here,
     * unlike their empty-view versions.
     */
    @OnClick({R.id.iv_back, R.id.iv_right, R.id.tv_scan, R.id.tv_wx_card, R.id.tv_bind_phone, R.id.tv_mailbox})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                MobclickAgent.onEvent(this, "fp_add_invoice");
                startActivity(new Intent(this, AddInvoiceActivity.class));
                break;
            case R.id.tv_scan:
                cameraTask();
                break;
            case R.id.tv_wx_card:
                startActivity(new Intent(this, GetWeiXinCardActivity.class));

                break;
            case R.id.tv_bind_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));

                break;
            case R.id.tv_mailbox:
                startActivity(new Intent(this, BindMailboxActivity.class));

                break;

        }

    }


    private ShouQuanAdapter shouQuanAdapter;

    /**
     * The cache is read first so stored data shows at once; getData then requests page 1, whose
     * result replaces it. The sign presenter loads the authorization entries for the empty view's
     * grid, delivered to onSuccess(ShouQuanData).
     */
    @Override
    protected void fetchData() {
        getCache();
        getData();
        AuthorizaitionmSignPresenter authorizaitionmSignPresenter = new AuthorizaitionmSignPresenter(this);
        authorizaitionmSignPresenter.getData(this);
        addPresenter(authorizaitionmSignPresenter);

    }

    /**
     * Creates the list presenter once and reuses it, because getLoadMoreData calls the same
     * instance; status 1 makes this page-1 result replace the list.
     */
    private void getData() {
        if (presenter == null) {
            presenter = new MyinvoicePresenter(this);
        }
        presenter.getCheckData(AppUtils.getUserId(), 1, this);
        addPresenter(presenter);
        status = 1;

    }

    /**
     * Needs presenter to exist, which fetchData ensures by calling getData first; status is
     * already 2 from the load-more handler, so the result is appended.
     */
    private void getLoadMoreData(int page) {
        presenter.getCheckLoadMoreData(AppUtils.getUserId(), page, this);
        addPresenter(presenter);

    }

    /**
     * Photo-source bottom sheet, built anew by each show() call.
     */
    Dialog dialogBottom;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_invoice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(getString(R.string.mine_invoice));
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);
        // Inflated against the RecyclerView's parent only for layout params, not attached;
        // setEmptyView later makes the adapter show it whenever the list is empty.
        view = getLayoutInflater().inflate(R.layout.base_add_invoice, (ViewGroup) recyclerView.getParent(), false);
        initEmptyView();
        adapter = new MineInvoiceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical list with a divider of height 3 in the line color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 3, getResources().getColor(R.color.line_color_black)));
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(MyInvoiceActivity.this, "fp_detailed_information");

                // Passes the clicked invoice's fields as extras; position indexes invoiceCheck,
                // which mirrors the adapter data.
                Intent intent = new Intent(mContext, InvoiceDetailActivity.class);
                intent.putExtra("data", invoiceCheck.get(position).getId());
                intent.putExtra("fpdm", invoiceCheck.get(position).getInvoiceCode());
                intent.putExtra("fphm", invoiceCheck.get(position).getInvoiceNum());
                intent.putExtra("taxRate", invoiceCheck.get(position).getTaxRate());

                intent.putExtra("billingDate", invoiceCheck.get(position).getBillingDate());
                intent.putExtra("purchaser", invoiceCheck.get(position).getPurchaser());

                intent.putExtra("salesPart", invoiceCheck.get(position).getSalesPart());

                intent.putExtra("invoiceFileUrl", invoiceCheck.get(position).getInvoiceFileUrl());
                intent.putExtra("fileType", invoiceCheck.get(position).getFileType());
                intent.putExtra("shareUrl", invoiceCheck.get(position).getShareUrl());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Requests page 1 and resets page so the next load-more asks for page 2.
                getData();
                page = 1;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // After a 200 ms delay, page advances before the check: with 3 total pages and
                // page 3 shown, page becomes 4, 3 < 4, so no request is made and the footer shows
                // no more data.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        status = 2;
                        page++;
                        if (count < page) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            getLoadMoreData(page);
                        }
                    }
                }, 200);
            }
        });
        adapter.setEmptyView(view);
        //显示签到成功对话框
        if (activeType == 100) {

            // Only a non-empty score string opens the sign dialog.
            if (!activeCount.equals("")) {
                showSignDialog(activeCount);
            }

        }

    }

    /**
     * Authorization entries last delivered by the sign presenter; grid taps are ignored until this
     * is set.
     */
    private ShouQuanData shouQuanData;

    /**
     * Wires the buttons inside the empty view. Phone, mailbox and WeChat card here finish this
     * screen after opening the next one; the grid and the four fixed provider buttons instead
     * query authorization status and wait for onSuccess(AuthorizationStatus).
     */
    private void initEmptyView() {


        TextView tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        TextView tv_bind_phone = (TextView) view.findViewById(R.id.tv_bind_phone);
        TextView tv_mailbox = (TextView) view.findViewById(R.id.tv_mailbox);
        TextView tv_wx_card = (TextView) view.findViewById(R.id.tv_wx_card);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_jd = (TextView) view.findViewById(R.id.tv_jd);
        TextView tv_lt = (TextView) view.findViewById(R.id.tv_lt);
        TextView tv_gjdw = (TextView) view.findViewById( R.id.tv_gjdw );
        TextView tv_all = (TextView) view.findViewById( R.id.tv_all );
        nonScrollGridView = (NonScrollGridView) view.findViewById( R.id.no_scroll_grid );

        shouQuanAdapter = new ShouQuanAdapter( this );
        nonScrollGridView.setAdapter( shouQuanAdapter );
        nonScrollGridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(shouQuanData != null){

                    // The grid position indexes the sign list; the chosen entry is both saved as
                    // authorizationType and sent as the query parameter.
                    authorizationType = shouQuanData.getAuthorizationSign().get( i );
                    AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter = new AuthorizaitionmStatusPresenter(MyInvoiceActivity.this);
                    authorizaitionmStatusPresenter.getData(MyInvoiceActivity.this, authorizationType+"");
                    addPresenter(authorizaitionmStatusPresenter);
                }

            }
        });
        tv_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraTask();

            }
        });
        tv_bind_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInvoiceActivity.this, BindPhoneActivity.class));
                finish();
            }
        });
        tv_mailbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInvoiceActivity.this, BindMailboxActivity.class));
                finish();

            }
        });
        tv_wx_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInvoiceActivity.this, GetWeiXinCardActivity.class));
                finish();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        tv_jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each fixed button saves its own type name for the authorization screen but sends
                // a numeric code to the status query: 1, 2, 3 and 4 for these four buttons in
                // order.
                authorizationType = "jingdong";
                AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter = new AuthorizaitionmStatusPresenter(MyInvoiceActivity.this);
                authorizaitionmStatusPresenter.getData(MyInvoiceActivity.this, "1");
                addPresenter(authorizaitionmStatusPresenter);
            }
        });

        tv_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorizationType = "liantong";
                AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter = new AuthorizaitionmStatusPresenter(MyInvoiceActivity.this);
                authorizaitionmStatusPresenter.getData(MyInvoiceActivity.this, "2");
                addPresenter(authorizaitionmStatusPresenter);
            }
        });
        tv_gjdw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorizationType = "dianwang";
                AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter = new AuthorizaitionmStatusPresenter(MyInvoiceActivity.this);
                authorizaitionmStatusPresenter.getData(MyInvoiceActivity.this, "3");
                addPresenter(authorizaitionmStatusPresenter);
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorizationType = "quanbu";
                AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter = new AuthorizaitionmStatusPresenter(MyInvoiceActivity.this);
                authorizaitionmStatusPresenter.getData(MyInvoiceActivity.this, "4");
                addPresenter(authorizaitionmStatusPresenter);
            }
        });
    }

    /**
     * Bottom sheet offering album or camera; both options open the OCR screen with type 0 or 1 and
     * finish this screen, while cancel only dismisses.
     */
    public void show() {
        dialogBottom = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout_bottom, null);
        // One intent is shared by both options; each sets type just before starting it.
        final Intent intent = new Intent(this, OCRActivity.class);
        //从相册选择
        inflate.findViewById(R.id.choosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBottom.dismiss();
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            }
        });
        //拍照
        inflate.findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBottom.dismiss();
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();

            }
        });
        //关闭
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBottom.dismiss();
            }
        });
        dialogBottom.setContentView(inflate);
        Window dialogContent = dialogBottom.getWindow();
        // Without a window the sheet is never shown.
        if (dialogContent == null) {
            return;
        }
        dialogBottom.setCanceledOnTouchOutside(true);
        dialogContent.setGravity(Gravity.BOTTOM); //可以设置显示的位置
        WindowManager.LayoutParams layoutParams = dialogContent.getAttributes();
        // Full width and content height, anchored to the bottom edge by the gravity above.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogContent.setAttributes(layoutParams);
        dialogBottom.show();
    }

    @Override
    protected void initData() {
        activeType = getIntent().getIntExtra("type", 0);
        activeCount = getIntent().getStringExtra("data");
    }

    @Override
    public void onSuccess(PageDTO<InvoiceDetailData> data) {
        toPutData(data);

    }

    /**
     * A null page empties the adapter and leaves count, the header icon and invoiceCheck
     * unchanged. Otherwise count takes the total page count, then the list is replaced or appended
     * as status says and the matching refresh or load-more animation is ended.
     */
    private void toPutData(PageDTO<InvoiceDetailData> data) {
        if (data == null) {
            adapter.setNewData(null);
            return;
        }
        right.setImageResource(R.mipmap.icon_tianjia);
        count = data.getTotalPage();
        if (status == 1) {
            none.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceData(data.getInvoiceInfo());
            refreshLayout.finishRefresh();
            String s1 = data.getTotalNum() + "";
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.total_invoice, s1));
            // Colors the total within the formatted string, taking it to start at index 2: a total
            // of 37 gives s1 "37" and a span over indices 2 to 4.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 2, 2 + s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (status == 2) {
            adapter.addData(data.getInvoiceInfo());
            refreshLayout.finishLoadMore();
        }
        // Refreshed here so item clicks index the adapter's current rows.
        invoiceCheck = adapter.getData();
    }

    /**
     * The cache key is the user token followed by invoice_list; a missing entry gives a null
     * string, Gson returns null for it, and toPutData then empties the list. status is set to 1 so
     * a cached page replaces rather than appends.
     */
    private void getCache() {
        status = 1;
        String asString = ACache.get(MainApplication.getContext()).getAsString(AppUtils.getUserToken() + "invoice_list");
        PageDTO<InvoiceDetailData> data = new Gson().fromJson(asString, new TypeToken<PageDTO<InvoiceDetailData>>() {
        }.getType());
        toPutData(data);

    }

    /**
     * A failed page-1 load falls back to the cached list; a failed later page ends paging with the
     * no-more-data footer, though page was already advanced.
     */
    @Override
    public void onError() {
        if (status == 1) {
            getCache();
            refreshLayout.finishRefresh();

        }
        if (status == 2) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Post-code results need no action on this screen.
     */
    @Override
    public void onSuccess(PostCodeData checkData) {

    }


    /**
     * Forwards results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * and reruns cameraTask once the camera is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * With camera permission, opens the capture screen with type 1 and finishes; otherwise asks
     * for it with the rationale text. The annotation makes EasyPermissions call this again after
     * REQUEST_CAMERA_PERM is granted, so no separate retry is needed.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    @Override
    public void cameraTask() {
        // Have permission, do the thing!
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(getApplication(), CustomizationActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    /**
     * Only shows a toast; opening the camera is left to the annotated cameraTask rerun.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showToast(this, getString(R.string.no_sd_permission));
    }

    /**
     * Only a never-ask-again denial opens the settings dialog, tagged with the camera request
     * code; a plain denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.apply_permission))
                    .setPositiveButton(getString(R.string.confirm))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();


        }
    }

    /**
     * Set by the last grid or provider click and read in onSuccess(AuthorizationStatus); a second
     * click before the reply overwrites it.
     */
    private String authorizationType;

    /**
     * 签到成功弹窗
     */
    private void showSignDialog(String score) {

        // Shows the score prefixed with + in a centered 200 dp square that closes itself after 3
        // s; the task also cancels its Timer so the timer thread ends.
        Dialog dialog = new Dialog(this, R.style.dialog_erro);
        View v = LayoutInflater.from(this).inflate(R.layout.sign_succeed_view, null);
        TextView tv_score = v.findViewById(R.id.tv_score);
        tv_score.setText("+" + score);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtil.dip2px(this, 200);
        lp.height = DensityUtil.dip2px(this, 200);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(v);
        dialog.show();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer.cancel();
            }
        };
        timer.schedule(task, 3000);

    }

    /**
     * The parameter shadows the status field, so this reply never changes how list results are
     * applied.
     */
    @Override
    public void onSuccess(AuthorizationStatus status) {
        // "0" sends the user to authorize. It carries the type saved by the last click and the
        // returned account. Any other value, including a missing status, would throw or go to the
        // success screen; a null status throws in equals.
        if (status.getAuthorizationStatus().equals( "0" )) {
            Intent intent1 = new Intent( this, AuthorizationActivity.class );
            intent1.putExtra( "type", authorizationType );
            intent1.putExtra( "phone", status.getAccount() );
            startActivity( intent1 );

        } else {
            Intent intent1 = new Intent( this, AuthorizationSucceedActivity.class );
            startActivity( intent1 );
        }
    }

    /**
     * Keeps the entries for the grid click handler and hands the same list to the grid adapter.
     */
    @Override
    public void onSuccess(ShouQuanData shouQuanData) {
        this.shouQuanData = shouQuanData;
        shouQuanAdapter.setData( shouQuanData.getAuthorizationSign() );

    }
}
