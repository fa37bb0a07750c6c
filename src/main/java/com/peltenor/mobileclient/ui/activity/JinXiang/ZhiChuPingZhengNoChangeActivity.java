/*
 * Shows one voucher record, with its text fields filled from intent extras and a grid of images
 * loaded one request at a time. initData reads the extras, initView fills the text views and sets
 * up the grid, and fetchData requests the order detail. The detail callback stores the rows, adds
 * the first grid entry and requests its image. Each image callback fills in the entry at
 * firstCount and either requests the next row or refreshes the grid. count, firstCount and
 * getOrderDetailData are shared across these callbacks. firstCount indexes both the adapter list
 * and the rows, so responses must arrive in the same order as their requests.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.model.JinXiang.GetOrderImageData;
import com.peltenor.mobileclient.model.JinXiang.ZhuChuImageData;
import com.peltenor.mobileclient.presenter.GetOrderDetailRequest.GetOrderDetailPresenter;
import com.peltenor.mobileclient.presenter.GetOrderDetailRequest.GetOrderDetailView;
import com.peltenor.mobileclient.presenter.GetOrderImageRequest.GetOrderImagePresenter;
import com.peltenor.mobileclient.presenter.GetOrderImageRequest.GetOrderImageView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.ZhiChuNoChangeGridAdapter;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhiChuPingZhengNoChangeActivity extends BaseMvpActivity implements GetOrderDetailView,GetOrderImageView {


    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.no_scroll_grid)
    NonScrollGridView nonScrollGridView;
    @BindView(R.id.et_order)
    TextView orderNum;
    @BindView(R.id.et_submit_time)
    TextView submitTime;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_card)
    TextView etCard;
    private String taxToken;
    private String taxUserName;
    private String submitDate;
    private String operatorUserName;
    private String createDate;
    private String vouchersNo;
    /**
     * An initial list that no shown code reads; the grid's entries live in the adapter.
     */
    private List<ZhuChuImageData> zhuChuImageData = new ArrayList<>();
    private ZhiChuNoChangeGridAdapter zhuChuGridAdapter;
    /**
     * The adapter's own list, read back at each image callback.
     */
    List<ZhuChuImageData> listData;
    /**
     * Detail result kept so image callbacks can read later rows.
     */
    private GetOrderDetailData getOrderDetailData;
    /**
     * count is the number of detail rows; firstCount is the index of the row whose image response
     * is expected next.
     */
    private int count = 0;
    private int firstCount = 0;

    @OnClick({R.id.iv_back})
    void onHomeClick(View view){
        if (view.getId() == R.id.iv_back){
            finish();
        }
    }
    @Override
    protected void fetchData() {
        GetOrderDetailPresenter orderDetailPresenter = new GetOrderDetailPresenter(this);
        // The request needs vouchersNo and taxToken, so initData must have run first.
        orderDetailPresenter.getHomeData(this, AppUtils.getTaxUserId(),vouchersNo,taxToken);
        addPresenter(orderDetailPresenter);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_zhi_chu_ping_zheng_no_change;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("原始凭证单");
        zhuChuGridAdapter = new ZhiChuNoChangeGridAdapter(this);
        nonScrollGridView.setAdapter(zhuChuGridAdapter);
        // GridView spacing is given in pixels, not dp.
        nonScrollGridView.setVerticalSpacing(20);
        nonScrollGridView.setHorizontalSpacing(20);
        etName.setText(operatorUserName);
        // createDate and submitDate are parsed with Long.valueOf, so each must be a decimal number
        // string; a null or non-numeric extra throws NumberFormatException.
        etCard.setText(AppUtils.timeStamp2Date(Long.valueOf(createDate),"yyyy-MM-dd HH:mm:ss"));
        orderNum.setText(vouchersNo);
        submitTime.setText(AppUtils.timeStamp2Date(Long.valueOf(submitDate),"yyyy-MM-dd HH:mm:ss"));
        nonScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list, so the clicked entry's id and recognition
                // state are passed on; PiaoJuDetaiActivity reads the state as its type.
                List<ZhuChuImageData> allImage = zhuChuGridAdapter.getData();
                Intent intent = new Intent(ZhiChuPingZhengNoChangeActivity.this, PiaoJuDetaiActivity.class);
                intent.putExtra("id",allImage.get(position).getId());
                intent.putExtra("type",allImage.get(position).getRecognitionState());
                intent.putExtra("taxToken",taxToken);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        taxToken = getIntent().getStringExtra("taxToken");
        taxUserName = getIntent().getStringExtra("taxUserName");
        submitDate = getIntent().getStringExtra("submitDate");
        operatorUserName = getIntent().getStringExtra("operatorUserName");
        createDate = getIntent().getStringExtra("createDate");
        vouchersNo = getIntent().getStringExtra("vouchersNo");

    }

    @Override
    public void onSuccess(GetOrderDetailData getHomeData) {
        // Row 0 is read only when the result has at least one row.
        count = getHomeData.getRows().size();
        // Stored before the empty check, so getOrderDetailData is set even when there are no rows.
        getOrderDetailData = getHomeData;
        if (count == 0) {
            return;
        }
        // The entry is added before its image is requested, so when that image arrives, index
        // firstCount (0) already exists in the list.
        ZhuChuImageData image = new ZhuChuImageData();
        image.setRecognitionState(getHomeData.getRows().get(0).getRecognitionState());
        image.setId(getHomeData.getRows().get(0).getId());
        zhuChuGridAdapter.addData(image);
        GetOrderImagePresenter imagePresenter = new GetOrderImagePresenter(this);
        imagePresenter.getHomeData(this, taxToken,getHomeData.getRows().get(0).getId(),getHomeData.getRows().get(0).getHbaseKey(),getHomeData.getRows().get(0).getRecognitionState());
        addPresenter(imagePresenter);
    }

    // Images are loaded one after another: each result triggers the request for the next row.
    @Override
    public void onSuccess(GetOrderImageData getHomeData) {
        // Example with count 3: the detail callback adds entry 0; the first image fills entry 0,
        // firstCount becomes 1 and entry 1 is requested. The third image fills entry 2, firstCount
        // becomes 3, and since 3 is not below 3 the grid is refreshed.
        listData = zhuChuGridAdapter.getData();
        // The response field is decoded as base64 into the bitmap shown for this entry.
        Bitmap bitmap = AppUtils.base64ToBitmap(getHomeData.getHbaseKey());
        listData.get(firstCount).setPath(bitmap);
        firstCount++;
        if(firstCount<count){
            ZhuChuImageData image = new ZhuChuImageData();
            image.setRecognitionState(getOrderDetailData.getRows().get(firstCount).getRecognitionState());
            image.setId(getOrderDetailData.getRows().get(firstCount).getId());
            zhuChuGridAdapter.addData(image);
            GetOrderImagePresenter imagePresenter = new GetOrderImagePresenter(this);
            imagePresenter.getHomeData(this, taxToken,getOrderDetailData.getRows().get(firstCount).getId(),getOrderDetailData.getRows().get(firstCount).getHbaseKey(),getOrderDetailData.getRows().get(firstCount).getRecognitionState());
            addPresenter(imagePresenter);
        }else {
            // The grid is redrawn once, after the last image, with every bitmap in place.
            zhuChuGridAdapter.setData(listData);
            zhuChuGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing happens on error, so a failed request ends the chain and later rows are not
     * requested.
     */
    @Override
    public void onError() {

    }
}
