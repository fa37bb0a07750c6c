/*
 * Shows an invoice file whose download path, type, code and number arrive as intent extras.
 * initDoc() builds the local file name from fields that initData() sets, so those extras must be
 * read before initView() runs. A cached copy over 32000 bytes is shown directly; otherwise the
 * file is downloaded with OkGo into FileUtil.download and shown once the download succeeds. A type
 * of "pdf" opens in a TbsReaderView that fills the tbsView container, and any other type is loaded
 * into the image view with Glide.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.TbsReaderView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.FileUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.io.File;

import okhttp3.Response;
import okhttp3.Call;

public class ShowPDFActivity extends BaseMvpActivity implements TbsReaderView.ReaderCallback {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.image)
    ImageView image;

    private String invoiceId, netPath, type;
    private String invoiceCode, invoiceNum;

    private TbsReaderView mTbsReaderView;

    /**
     * Container for the reader view, found by id in initView() instead of bound.
     */
    RelativeLayout mRelativeLayout;

    @OnClick({R.id.iv_back})
    void onBack() {
        finish();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_show_pdf;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.invoice_detail));

        mTbsReaderView = new TbsReaderView(this, this);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.tbsView);
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initDoc();
    }

    @Override
    protected void initData() {
        invoiceId = getIntent().getStringExtra("invoiceId");
        netPath = getIntent().getStringExtra("path");
        type = getIntent().getStringExtra("type");

        invoiceCode = getIntent().getStringExtra("invoiceCode");
        invoiceNum = getIntent().getStringExtra("invoiceNum");

    }

    private void initDoc() {
        final String fileName;
        // Builds code_number.type; for example code A1, number 7 and type pdf give A1_7.pdf.
        fileName = invoiceCode + "_" + invoiceNum + "." + type;
        final File file = new File(FileUtil.download, fileName);
        if (file.exists()) {
            // small cached files are treated as incomplete and downloaded again
            if (file.length() > 32000) {
                // Only the exact string "pdf" goes to the reader; every other type is treated as
                // an image.
                if (type.equals("pdf")) {
                    displayFile(file.toString(), fileName);
                } else {
                    Glide.with(this).load(file).into(image);
                }
            } else {
                getPDF(fileName);
            }
        } else {
            getPDF(fileName);
        }
    }

    private void getPDF(final String fileName) {
        ((com.lzy.okgo.request.GetRequest) OkGo.get(netPath)
                .tag(this))
                .execute(new FileCallback(FileUtil.download, fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        if (type.equals("pdf")) {
                            displayFile(FileUtil.download + file.getName(), file.getName());
                        } else {
                            Glide.with(ShowPDFActivity.this).load(file).into(image);
                        }
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    private void displayFile(final String filePath, String fileName) {
        Log.e("filePath", filePath);
        // The reader needs a temp directory; mkdir() creates only the last path level, so its
        // parent must already exist.
        String tbsReaderTemp = FileUtil.tbsReaderTemp;
        File bsReaderTemp = new File(tbsReaderTemp);
        if (!bsReaderTemp.exists()) {
            bsReaderTemp.mkdir();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", FileUtil.tbsReaderTemp);
        // preOpen() gets the extension of fileName, such as "pdf" for "A1_7.pdf"; when it returns
        // false nothing is opened and only a toast asks for a reload.
        boolean result = mTbsReaderView.preOpen(getFileType(fileName), false);
        if (result) {
            try {
                mTbsReaderView.openFile(bundle);
            } catch (Exception e) {

            }
        } else {
            ToastUtils.showToast(this, "系统错误，请重新加载！");
        }
    }


    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

    }

    /**
     * Returns the text after the last dot, or "" when the input is null, empty or has no dot; for
     * example "a.b.pdf" gives "pdf" and "name." gives "".
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }

        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }

    @Override
    protected void onDestroy() {
        // Stops the reader before the activity's own teardown.
        mTbsReaderView.onStop();
        super.onDestroy();
    }

    @Override
    protected void fetchData() {

    }
}
