/*
 * Lists the user's checked invoices page by page, under a header with manual-check and scan
 * entries. fetchData requests page 1 and sets status to 1. Load-more increments page, sets status
 * to 2 and keeps requesting until page is past the total page count. onSuccess and onError read
 * status to choose between replacing and appending rows and to pick the refresh-layout call that
 * ends the animation. A loading dialog opened in initView is closed by either callback, and the
 * camera permission is checked through EasyPermissions before the scan screen opens.
 */
package com.peltenor.mobileclient.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.InvoiceCheckRequest.InvoiceCheckPresenter;
import com.peltenor.mobileclient.presenter.InvoiceCheckRequest.InvoiceCheckView;
import com.peltenor.mobileclient.ui.adapter.InvoiceCheckAdapter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialogSingle;
import com.peltenor.mobileclient.ui.weiget.CustomLoadingDialog;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.CheckPermissionUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class InvoiceCheckActivity extends BaseMvpActivity implements OnBannerListener, InvoiceCheckView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView noCheckData;
    private InvoiceCheckAdapter adapter;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    /**
     * An extra from the launching screen. initView compares it with the failure dialog's title and
     * opens that dialog when they match.
     */
    private String message = "";
    private TextView recentTitle;
    /**
     * Cleared on each success and refilled with one link per banner, in the same order as
     * bannerImage.
     */
    private List<String> url = new ArrayList<>();
    private List<String> bannerImage = new ArrayList<>();
    private CopyIOSDialogSingle copyIOSDialogSingle;
    // 1 = refreshing, 2 = loading more
    private int status = 0;
    /**
     * Total page count from the latest response. Load-more stops once page is greater than this.
     */
    private int count;
    /**
     * The page last requested. It returns to 1 on refresh and on type-3 events, and load-more adds
     * one.
     */
    private int page = 1;
    private View mView;
    /**
     * Created on the first fetchData and reused by load-more, which expects fetchData to have run
     * already.
     */
    private InvoiceCheckPresenter presenter;
    private CustomLoadingDialog dialog;


    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_type_item_layout;
    }

    @Override
    protected void fetchData() {
        // One presenter serves every refresh, but it is still passed to addPresenter on each call.
        if (presenter == null) {
            presenter = new InvoiceCheckPresenter(this);
        }
        presenter.getCheckData(this, AppUtils.getUserId(), 1);
        addPresenter(presenter);
        // Set after the request goes out. onSuccess needs the value 1 here to replace the list
        // instead of appending to it.
        status = 1;
    }

    @Override
    protected void initData() {
        message = getIntent().getStringExtra("message");
    }

    @Override
    protected void initView(Bundle view) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.invoice_checked));
        // The header stays hidden until a successful response makes it visible.
        mView = getLayoutInflater().inflate(R.layout.invoice_check_top, null);
        mView.setVisibility(View.GONE);
        recentTitle = mView.findViewById(R.id.tv_recent);
        TextView tvHandworkCheck = mView.findViewById(R.id.tv_handwork_check);
        TextView invoiceRecognition = mView.findViewById(R.id.invoice_recognition);
        TextView mineInvoice = mView.findViewById(R.id.mine_invoice);
        tvHandworkCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InvoiceCheckActivity.this, "cy_manual_inspection");
                Intent intent = new Intent(InvoiceCheckActivity.this, GreatHandWorkActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        invoiceRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(InvoiceCheckActivity.this, "cy_scanning_check");
                // Goes through cameraTask, so the camera permission is checked or requested before
                // the scan screen opens.
                cameraTask();
            }
        });
        mineInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        adapter = new InvoiceCheckAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(mView);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InvoiceDetailData data = (InvoiceDetailData) adapter.getData().get(position);
                // Only items whose check status is "success" open the detail screen. Taps on any
                // other item are ignored.
                if (!data.getCheckStatus().equals("success")) {
                    return;
                }
                MobclickAgent.onEvent(InvoiceCheckActivity.this, "cy_check_details");
                // The item's id and invoice fields are passed as intent extras.
                Intent intent = new Intent(mContext, InvoiceDetailActivity.class);
                intent.putExtra("data", data.getId());
                intent.putExtra("fpdm", data.getInvoiceCode());
                intent.putExtra("fphm", data.getInvoiceNum());
                intent.putExtra("taxRate", data.getTaxRate());
                intent.putExtra("billingDate", data.getBillingDate());
                intent.putExtra("purchaser", data.getPurchaser());
                intent.putExtra("salesPart", data.getSalesPart());
                intent.putExtra("invoiceFileUrl", data.getInvoiceFileUrl());
                intent.putExtra("fileType", data.getFileType());
                intent.putExtra("shareUrl", data.getShareUrl());
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // fetchData sets status to 1 and requests page 1. page is reset afterwards, so the
                // next load-more asks for page 2.
                fetchData();
                page = 1;
            }
        });
        // Uses the same title string that initView compares message against. Both callbacks are
        // empty.
        copyIOSDialogSingle = new CopyIOSDialogSingle(this, new CopyIOSDialog.ClickCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        }, "查验失败", "发票信息不一致", "确定");
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Waits 200 ms before working out the next page.
                mRefreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        status = 2;
                        page++;
                        // Example with count 3: loads request pages 2 and 3. The next pull raises
                        // page to 4, and since 3 < 4 no request is made and the footer shows no
                        // more data.
                        if (count < page) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            presenter.getCheckData(InvoiceCheckActivity.this, AppUtils.getUserId(), page);
                            addPresenter(presenter);
                        }

                    }
                }, 200);
            }
        });
        initPermission();
        // Shown at once, and closed through cancel() when the first response or error arrives.
        dialog=new CustomLoadingDialog(this, R.style.CustomLoadingDialog);
        // The loading dialog is dismissed by cancel() in onSuccess or onError.
        dialog.show();
        // Comparing from the constant side means a missing extra gives false rather than throwing.
        if ("查验失败".equals(message)){
           copyIOSDialogSingle.show();
        }
    }
    Dialog dialogBottom;


    /**
     * Builds a bottom sheet with choose-photo, take-photo and cancel. Either photo option starts
     * OCRActivity with type 0 or 1 and then finishes this screen; cancel only closes the sheet.
     */
    public void show() {
        dialogBottom = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_bottom, null);
        // Both buttons share this Intent, and each sets type just before starting it.
        Intent intent = new Intent(this, OCRActivity.class);
        view.findViewById(R.id.choosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            }
        });
        view.findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottom.dismiss();
            }
        });

        dialogBottom.setContentView(view);
        Window window = dialogBottom.getWindow();
        // If the dialog has no window, the sheet is never shown.
        if (window == null) return;
        dialogBottom.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Makes the sheet full width and as tall as its content, anchored to the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialogBottom.show();
    }


    @Override
    public void OnBannerClick(int position) {
    }


    public static final int REQUEST_CAMERA_PERM = 101;
    public static final int REQUEST_CODE = 111;

    private void initPermission() {
        // Requests every permission CheckPermissionUtils reports as missing in one call, using
        // request code 100.
        String[] permList = CheckPermissionUtils.checkPermission(this);
        if (permList.length != 0) {
            ActivityCompat.requestPermissions(this, permList, 100);
        }
    }


    @Override
    public void onSuccess(PageDTO<InvoiceDetailData> invoiceDetailData) {
        // Updated on every response, including later pages, so the load-more check uses the newest
        // total.
        count = invoiceDetailData.getTotalPage();
        url.clear();
        mView.setVisibility(View.VISIBLE);
        // Each banner adds an image path and a link path, and both get the same server prefix.
        for (int i = 0; i < invoiceDetailData.getBanners().size(); i++) {
            bannerImage.add("http://invoice-service.example:666/ticket/" + invoiceDetailData.getBanners().get(i).getImageUrlX());
            url.add("http://invoice-service.example:666/ticket/" + invoiceDetailData.getBanners().get(i).getLinkPath());
        }
        cancel();
        // With no invoices in this response, shows the no-data text and hides the recent heading;
        // otherwise the reverse.
        if (invoiceDetailData.getInvoiceInfo() == null || invoiceDetailData.getInvoiceInfo().size() == 0) {
            noCheckData.setVisibility(View.VISIBLE);
            recentTitle.setVisibility(View.GONE);
        } else {
            noCheckData.setVisibility(View.GONE);
            recentTitle.setVisibility(View.VISIBLE);
        }
        // A null invoice list becomes an empty list. On refresh, replaceData then clears the old
        // rows; on load-more, addData adds nothing.
        if (status == 1) {
            adapter.replaceData(invoiceDetailData.getInvoiceInfo() == null ? new ArrayList<InvoiceDetailData>() : invoiceDetailData.getInvoiceInfo());
            mRefreshLayout.finishRefresh();
        } else if (status == 2) {
            adapter.addData(invoiceDetailData.getInvoiceInfo() == null ? new ArrayList<InvoiceDetailData>() : invoiceDetailData.getInvoiceInfo());
            mRefreshLayout.finishLoadMore();

        }
    }

    @Override
    public void onError() {
        cancel();
        // A failed refresh just stops. A failed load-more marks the list as having no more data.
        if (status == 1) {
            mRefreshLayout.finishRefresh();
        }
        if (status == 2) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing results to EasyPermissions lets it call the granted and denied callbacks and
        // rerun cameraTask.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    @Override
    public void cameraTask() {
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            Intent intent = new Intent(getApplication(), CustomizationActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            // Shows the rationale text and asks for CAMERA under code 101.
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permission_camera),
                    REQUEST_CAMERA_PERM,
                    Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ToastUtils.showToast(this, this.getString(R.string.no_sd_permission));

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Opens the app-settings dialog only when a permission is permanently denied, using the
        // same request code.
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

    @Override
    public void onEvent(AppEvent appEvent) {
        // A type-3 event reloads the list from page 1.
        if (appEvent.getType() == 3) {
            page = 1;
            fetchData();
        }
    }
    /**
     * Does nothing while the dialog has not been created.
     */
    private void cancel(){
        if (dialog != null ){
            dialog.dismiss();
        }
    }
}
