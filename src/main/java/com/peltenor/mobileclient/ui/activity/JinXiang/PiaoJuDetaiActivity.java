/*
 * Shows the details of one record whose id, type and taxToken arrive as intent extras. initData
 * reads the extras, initView builds a list header with two toggle tabs and a top image, and
 * fetchData asks a JinXiangPiaoJuPresenter for the data. The presenter answers through onSuccess,
 * which fills the header image, both adapters and a status message chosen from type. The two tabs
 * switch the ListView between the detail adapter and the jiaoYan adapter while the header stays in
 * place; onError does nothing.
 */
package com.peltenor.mobileclient.ui.activity.JinXiang;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceData;
import com.peltenor.mobileclient.presenter.JinXiangPiaoJuDetail.JinXiangPiaoJuPresenter;
import com.peltenor.mobileclient.presenter.JinXiangPiaoJuDetail.JinXiangPiaoJuView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.PiaoJuDetailJiaoYanAdapter;
import com.peltenor.mobileclient.ui.adapter.PiaoJuDetailListAdapter;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.io.ByteArrayOutputStream;

public class PiaoJuDetaiActivity extends BaseMvpActivity implements JinXiangPiaoJuView {


    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.tv_no_data)
    TextView noDataTextView;
    /**
     * id, type and taxToken are set from intent extras in initData and must be set before
     * fetchData sends them to the presenter.
     */
    private String id;
    private String type;
    private TextView leftView;
    private TextView rightView;
    private PiaoJuDetailListAdapter detailAdapter;
    private PiaoJuDetailJiaoYanAdapter jiaoYanAdapter;
    /**
     * Header row holding the two tabs and the top image; it is added once as a ListView header, so
     * it survives adapter swaps.
     */
    private View titelView;
    private ImageView topImage;
    private String taxToken;

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void fetchData() {
        // The presenter reports back through this activity's onSuccess and onError, since the
        // activity implements JinXiangPiaoJuView.
        JinXiangPiaoJuPresenter piaoJuPresenter = new JinXiangPiaoJuPresenter(this);
        piaoJuPresenter.getHomeData(this,taxToken,id,type);
        addPresenter(piaoJuPresenter);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_piao_ju_detai;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("票据详情");
        // Inflated with no parent, so the header's root layout params from XML are not applied
        // until the ListView adds it.
        titelView = getLayoutInflater().inflate(R.layout.piao_ju_detail_top,null);
        leftView = (TextView) titelView.findViewById(R.id.tv_dai);
        rightView = (TextView) titelView.findViewById(R.id.tv_ling_qu);
        topImage = (ImageView) titelView.findViewById(R.id.iv_top);
        leftView.setTextColor(getResources().getColor(R.color.white));
        // The cast requires the tab background to be a shape drawable; the left tab starts
        // selected with a 1dp stroke and fill in colorPrimary and white text.
        GradientDrawable myGrad = (GradientDrawable)leftView.getBackground();
        myGrad.setStroke(DensityUtil.dip2px(this,1),getResources().getColor(R.color.colorPrimary));
        myGrad.setColor(getResources().getColor(R.color.colorPrimary));

        // The right tab starts unselected: white fill with a tab_unpress outline and text.
        rightView.setTextColor(getResources().getColor(R.color.tab_unpress));
        GradientDrawable myGrad2 = (GradientDrawable)rightView.getBackground();
        myGrad2.setStroke(DensityUtil.dip2px(this,1),getResources().getColor(R.color.tab_unpress));
        myGrad2.setColor(getResources().getColor(R.color.white));
        // Selecting the left tab repaints it as selected, resets the right tab to the unselected
        // look and shows the detail adapter.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradientDrawable myGrad = (GradientDrawable)leftView.getBackground();
                myGrad.setStroke(DensityUtil.dip2px(PiaoJuDetaiActivity.this,1),getResources().getColor(R.color.colorPrimary));
                myGrad.setColor(getResources().getColor(R.color.colorPrimary));
                leftView.setTextColor(getResources().getColor(R.color.white));

                rightView.setTextColor(getResources().getColor(R.color.tab_unpress));
                GradientDrawable myGrad2 = (GradientDrawable)rightView.getBackground();
                myGrad2.setStroke(DensityUtil.dip2px(PiaoJuDetaiActivity.this,1),getResources().getColor(R.color.tab_unpress));
                myGrad2.setColor(getResources().getColor(R.color.white));
                mListView.setAdapter(detailAdapter);
            }
        });

        // Mirror of the left handler: the right tab becomes selected, the left tab is reset and
        // the list shows jiaoYanAdapter.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradientDrawable myGrad = (GradientDrawable)rightView.getBackground();
                myGrad.setStroke(DensityUtil.dip2px(PiaoJuDetaiActivity.this,1),getResources().getColor(R.color.colorPrimary));
                myGrad.setColor(getResources().getColor(R.color.colorPrimary));
                rightView.setTextColor(getResources().getColor(R.color.white));


                leftView.setTextColor(getResources().getColor(R.color.tab_unpress));
                GradientDrawable myGrad2 = (GradientDrawable)leftView.getBackground();
                myGrad2.setStroke(DensityUtil.dip2px(PiaoJuDetaiActivity.this,1),getResources().getColor(R.color.tab_unpress));
                myGrad2.setColor(getResources().getColor(R.color.white));

                mListView.setAdapter(jiaoYanAdapter);
            }
        });
        // The header is added before the first setAdapter call; older Android versions throw
        // IllegalStateException if a header is added after an adapter is set.
        mListView.addHeaderView(titelView);
        // Both adapters are created once and kept in fields, so the tab handlers swap between them
        // without reloading data.
        detailAdapter = new PiaoJuDetailListAdapter(this);
        jiaoYanAdapter = new PiaoJuDetailJiaoYanAdapter(this);
        mListView.setAdapter(detailAdapter);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        taxToken = getIntent().getStringExtra("taxToken");

    }

    @Override
    public void onError() {

    }
    /**
     * Hides the right tab so only the detail tab remains visible.
     */
    public void setGone(){
        rightView.setVisibility(View.GONE);

    }

    @Override
    public void onSuccess(JinXiangInvoiceData getHomeData) {
        // base64ToBitmap is given the full-image key field, and the header image is set only
        // when it decodes.
        Bitmap bitmap = AppUtils.base64ToBitmap(getHomeData.getFullImgHbaseKey());
        if (bitmap != null) {
            // The decoded bitmap is re-encoded as PNG, which is lossless, so the quality argument
            // of 100 has no effect; Glide then loads the bytes center-cropped into the header
            // image.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapBytes = baos.toByteArray();

            Glide.with(mContext).load(bitmapBytes).centerCrop().into(topImage);
        }
        // Both adapters are filled only when the invoice detail is present; otherwise they keep
        // whatever data they held.
        if (getHomeData.getInvoiceDetail()!=null) {
            detailAdapter.setData(getHomeData);
            detailAdapter.notifyDataSetChanged();
            jiaoYanAdapter.setData(getHomeData.getInvoiceValidatorResult());
            jiaoYanAdapter.notifyDataSetChanged();
        }
        // type must be non-null here. "3" or "6" shows the failure message, "4" shows the
        // still-processing message, and any other value clears the text; for example type "6"
        // gives the failure message.
        if(type.equals("3")||type.equals("6")){
            noDataTextView.setText("票据处理失败");
        }else if(type.equals("4")){
            noDataTextView.setText("票据处理中，请稍后再查看。");
        }else{
            noDataTextView.setText("");
        }
    }
}
