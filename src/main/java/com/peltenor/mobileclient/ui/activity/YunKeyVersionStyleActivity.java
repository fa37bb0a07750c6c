/*
 * Shows one invoice's document and summary, keyed by the fpDm and fpHm intent extras. initView
 * builds a download URL from the two values. It then either opens the local testShow.pdf when
 * either value is empty, or downloads the file and opens it in an embedded TbsReaderView.
 * fetchData separately asks YunKeyInvoiceDetailPresenter for the invoice detail, and onSuccess
 * uses reType to parse the reply and fill the code, number, buyer, amount and date labels. Tapping
 * the preview area passes the same URL to YunKeyShowPDFActivity and closes this screen.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.TbsReaderView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyInvoiceDetailData;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyInvoiceDetailDTO;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyInvoiceDetailPresenter;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.FileUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.Call;

public class YunKeyVersionStyleActivity extends BaseMvpActivity implements TbsReaderView.ReaderCallback, YunKeyBaseView {

    private TbsReaderView mTbsReaderView;

    @BindView(R.id.tv_base_title)
    TextView title;

    @BindView(R.id.tv_code)
    TextView fpdm;

    @BindView(R.id.tv_num)
    TextView fphm;

    @BindView(R.id.tv_purchaser)
    TextView purchaser;

    @BindView(R.id.tv_count)
    TextView count;

    @BindView(R.id.tv_date)
    TextView date;

    RelativeLayout mRelativeLayout;

    private String downloadUrl;
    private String fpDm;
    private String fpHm;

    /**
     * Tells onSuccess which request a reply belongs to: 1 parses invoice detail, 2 only logs, and
     * any other value ignores the reply.
     */
    private int reType = 0;

    @OnClick({R.id.iv_back, R.id.rl_show})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // This screen's reader is stopped before the activity finishes, and the full-screen
            // viewer downloads its own copy from downloadUrl.
            case R.id.rl_show:

                Intent intent = new Intent(this, YunKeyShowPDFActivity.class);
                intent.putExtra("downloadUrl", downloadUrl);
                startActivity(intent);
                mTbsReaderView.onStop();
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        fpDm = getIntent().getStringExtra("fpDm");
        fpHm = getIntent().getStringExtra("fpHm");
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_yun_key_version_style;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("版式文件");
        StatusBarUtil.statusBarLightMode(this);
        mTbsReaderView = new TbsReaderView(this, this);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.tbsView);
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        titleColor(R.color.white);

        // fpDm and fpHm are appended as they are; the same address is built again for the download
        // below.
        downloadUrl = "http://203.0.113.10:8081/cloudkey/plateFile/downloadPDF.do?fpDm=" + fpDm + "&fpHm=" + fpHm;

        // fpDm and fpHm must be non-null here, because equals on a null extra throws. When either
        // is empty, whatever was last saved as testShow.pdf is shown instead of downloading.
        if (fpDm.equals("") || fpHm.equals("")) {
            displayFile(FileUtil.download + "testShow.pdf", "testShow.pdf");
        } else {
            ((com.lzy.okgo.request.GetRequest) OkGo.get("http://203.0.113.10:8081/cloudkey/plateFile/downloadPDF.do?fpDm=" + fpDm + "&fpHm=" + fpHm).tag(this)).execute(new FileCallback(FileUtil.download, "testShow.pdf") {
                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                }

                @Override
                public void onSuccess(File file, Call call, Response response) {

                    displayFile(FileUtil.download + file.getName(), file.getName());
                }
            });
        }
    }

    @Override
    protected void fetchData() {

        // Set before the request starts, so the reply is parsed as invoice detail.
        reType = 1;
        YunKeyInvoiceDetailDTO dto = new YunKeyInvoiceDetailDTO();
        dto.setFpDm(fpDm);
        dto.setFpHm(fpHm);
        // The seller identifier is a fixed literal, not taken from the intent.
        dto.setXsfNsrsbh("1101011234567890000Q");

        YunKeyInvoiceDetailPresenter presenter = new YunKeyInvoiceDetailPresenter(this);
        presenter.getData(this, FastJsonUtils.bean2Json(dto));
        addPresenter(presenter);
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * Creates the reader temp directory with mkdir when missing (only the last level), and catches
     * any exception from openFile so a failed open does not end the activity.
     */
    private void displayFile(String savePath, String topbarName) {
        Bundle mBundle = new Bundle();
        mBundle.putString("filePath", savePath);
        mBundle.putString("tempPath", FileUtil.tbsReaderTemp);
        String bsReaderTemp = FileUtil.tbsReaderTemp;
        File mFile = new File(bsReaderTemp);
        if (!mFile.exists()) {
            mFile.mkdir();
        }
        if (mTbsReaderView.preOpen(getFileType(topbarName), false)) {
            try {
                mTbsReaderView.openFile(mBundle);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same rule as the other viewer: the text after the last dot, or empty; "testShow.pdf" gives
     * "pdf".
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        if (i > -1) {
            str = paramString.substring(i + 1);
        }
        return str;
    }

    @Override
    public void onSuccess(String result) {

        Gson gson = new Gson();

        if (reType == 1) {
            Type yunKeyInvoiceDetailDataType = new TypeToken<YunKeyInvoiceDetailData>() {
            }.getType();
            YunKeyInvoiceDetailData invoiceDetailData = gson.fromJson(result, yunKeyInvoiceDetailDataType);

            // Labels change only for code "0000"; any other code leaves them as the layout set
            // them.
            if (invoiceDetailData.getCode().equals("0000")) {

                fpdm.setText(invoiceDetailData.getData().getFpDm());
                fphm.setText(invoiceDetailData.getData().getFpHm());
                purchaser.setText(invoiceDetailData.getData().getGmfMc());
                // jshj must be a numeric string; it is shown with two decimals, so "117.5" becomes
                // ¥117.50.
                count.setText("¥" + String.format("%.2f", Float.valueOf(invoiceDetailData.getData().getJshj())));

                String time = invoiceDetailData.getData().getKprq();
                String year = null, day = null, month = null;
                // kprq is cut by position, characters 0–3, 5–6 and 8–9, so it needs at least ten
                // characters laid out like YYYY-MM-DD; shorter text throws
                // StringIndexOutOfBoundsException.
                if (time != null) {
                    year = time.substring(0, 4);
                    month = time.substring(5, 7);
                    day = time.substring(8, 10);
                }
                date.setText(year + "年" + month + "月" + day + "日");
            }
        } else if (reType == 2) {
            Log.e("data", result);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbsReaderView.onStop();
    }
}
