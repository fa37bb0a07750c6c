/*
 * Shows one invoice-code entry as a title-and-phone text line plus a QR code built from its
 * fields. initView first renders from the InvoiceKaipiaoBean passed under inKaipiaoBeanDetail.
 * onResume then requests the entry's details with mark 10007, and handler case 1 rebuilds
 * inKaipiaoBean, the text and the QR code from the reply. The QR payload is the entry's fields
 * joined with &, Base64-encoded and passed to CreateQRCode. The title button opens the list or
 * login screen, and tv_mod opens AddKaipiaoActivity with the current bean.
 */
package com.peltenor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.zxing.WriterException;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.CreateQRCode;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.NetworkInfoUtil;
import com.peltenor.tool.PageJumps;
import com.peltenor.tool.StringThread;
import com.peltenor.util.ToastUtil;
import com.peltenor.tool.XmlPacket;

import isc.base64.Base64;

import java.util.HashMap;
import java.util.Map;

public class Kaipiao_SecondActivity extends BaseActivity implements
        View.OnClickListener {

    private Context context;
    /**
     * Replaced in onResume and again in each getData call; handler case 1 reads the reply text
     * from the current instance.
     */
    private StringThread st;
    private UserSession mainConstant;
    /**
     * Copied from the session in onResume; getData and the title button read these fields, not the
     * session.
     */
    private String member_id;
    private String token;

    private ImageView title_back_iv;
    private Button title_right;
    private TextView title_tv;

    private FrameLayout fl_null;
    private FrameLayout fl_data;

    private TextView tv_content;//发票抬头以及手机号
    private ImageView tv_barcode;
    /**
     * Starts as the bean from the intent and is replaced by the one built from each successful
     * detail reply; tv_mod passes whichever is current.
     */
    private InvoiceKaipiaoBean inKaipiaoBean = null;//获取传过来的数据
    private String showError;
    private TextView tv_mod;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 获取开票码详情
                    // The reply is read from st, not from msg.obj.
                    String data = st.getstringxml();
                    if (!TextUtils.isEmpty(data)) {
                        XmlPacket packet = new XmlPacket();

                        Root root = packet.parseQueryDetailXml_(data);
                        if (root.getHead() != null
                                && root.getHead().getService() != null) {
                            // Code 0000 marks success; other codes only show the server's message.
                            if (root.getHead().getService().getReplyCode()
                                    .equals("0000")) {
                                // A successful reply with no body or no groups only shows the
                                // server's message and keeps the current display.
                                if (root.getBody() == null
                                        || root.getBody().getItems().size() == 0) {
                                    ToastUtil.showToast(
                                            context,
                                            root.getHead().getService()
                                                    .getReplyMsg());
                                } else {
                                    if (root.getBody().getItems().get(0) != null
                                            && root.getBody().getItems().get(0).getItem().size() > 0) {
                                        // Only the first Item of the first group is used; the
                                        // check above covers the group and its inner item list.
                                        Item itemBean = root.getBody().getItems().get(0).getItem().get(0);
                                        // A new bean replaces the one from the intent, so later
                                        // edits start from the server's data; cjrq is not copied
                                        // here, unlike in the list screen.
                                        inKaipiaoBean = new InvoiceKaipiaoBean();
                                        inKaipiaoBean.setId(itemBean.get("id"));
                                        inKaipiaoBean.setFkfMc(itemBean.get("fkfMc"));
                                        inKaipiaoBean.setFkfSbh(itemBean.get("fkfSbh"));
                                        inKaipiaoBean.setFkflb(itemBean.get("fkflb"));
                                        inKaipiaoBean.setFkfdz(itemBean.get("fkfdz"));
                                        inKaipiaoBean.setUuid(itemBean.get("uuid"));
                                        inKaipiaoBean.setMobile(itemBean.get("mobile"));
                                        inKaipiaoBean.setBankcount(itemBean.get("bankcount"));
                                        inKaipiaoBean.setDefaults(itemBean.get("default"));
                                        tv_content.setText("发票抬头：" + itemBean.get("fkfMc") + "\n手机号码：" + itemBean.get("mobile"));
                                        try {
                                            // The reply payload has seven &-separated segments in
                                            // braces and is then Base64-encoded and wrapped in
                                            // braces again. It differs from the five-segment
                                            // payload without braces built in initView.
                                            String codes = "{" + itemBean.get("fkfMc") + "&" + itemBean.get("mobile") + "&" + itemBean.get("") + "&" + itemBean.get("") + "&" + itemBean.get("fkfdz") + "&" + itemBean.get("fkfSbh") + "&" + itemBean.get("bankcount") + "}";//  发票抬头&手机号码&&&收件地址&纳税人识别号&银行账户
                                            codes = "{" + Base64.encode(codes) + "}";
                                            Bitmap bm = CreateQRCode.createQRCode(codes, 400);
                                            tv_barcode.setImageBitmap(bm);
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A successful reply with an empty inner item list
                                        // switches to the empty-state view.
                                        fl_null.setVisibility(View.VISIBLE);
                                        fl_data.setVisibility(View.GONE);
                                    }

                                }

                            } else {

                                ToastUtil.showToast(
                                        context,
                                        root.getHead().getService()
                                                .getReplyMsg());
                            }
                        } else {
                            ToastUtil.showToast(context,
                                    packet.parseQueryDetailXml_Reult(data));
                        }
                    } else {

                        // An empty reply shows the packet error toast and switches to the
                        // empty-state view.
                        ToastUtil.showToast(context, R.string.error_packet2);
                        fl_null.setVisibility(View.VISIBLE);
                        fl_data.setVisibility(View.GONE);
                    }
                    break;


                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao_defult);
        context = this;
        initView();
    }

    @Override
    public void onResume() {
        // Session values and st are set before getData, which reads member_id and token from these
        // fields.
        mainConstant = UserSession.newInstance();
        member_id = mainConstant.getmember_id();
        token = mainConstant.getToken();
        st = new StringThread(this);

        // Reloads on every resume, so returning from AddKaipiaoActivity shows the edited entry.
        getData(inKaipiaoBean.getId());
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.v("base页面 暂停 onPause" + this);
        StatService.onPause(this);
    }

    private void initView() {

        title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
        title_back_iv.setVisibility(View.VISIBLE);
        title_back_iv.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("开票码");
        title_right = (Button) findViewById(R.id.title_right);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        title_right.setText("更多");
        fl_null = (FrameLayout) findViewById(R.id.fl_null);
        fl_data = (FrameLayout) findViewById(R.id.fl_data);
        tv_barcode = (ImageView) findViewById(R.id.tv_barcode);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_mod = (TextView) findViewById(R.id.tv_mod);
        tv_mod.setOnClickListener(this);
        // Key set by Kaipiao_List_Activity when a row is clicked.
        inKaipiaoBean = (InvoiceKaipiaoBean) getIntent().getSerializableExtra("inKaipiaoBeanDetail");
        if (inKaipiaoBean == null) {
            getData(inKaipiaoBean.getId());
        } else {
            tv_content.setText("发票抬头：" + inKaipiaoBean.getFkfMc() + "\n手机号码：" + inKaipiaoBean.getMobile());
            LogUtil.v("发票抬头" + inKaipiaoBean.toString());
            try {
                // The initial payload has five &-separated values, Base64-encoded, without the
                // braces used for server replies.
                String codes = inKaipiaoBean.getFkfMc() + "&" + inKaipiaoBean.getMobile() + "&" + inKaipiaoBean.getFkfdz() + "&" + inKaipiaoBean.getFkfSbh() + "&" + inKaipiaoBean.getBankcount();//  发票抬头&手机号码&收件地址&纳税人识别号&银行账户
                codes = Base64.encode(codes);
                Bitmap bm = CreateQRCode.createQRCode(codes, 400);
                tv_barcode.setImageBitmap(bm);
                // The data view appears only after the QR image is set; a WriterException skips
                // these two lines.
                fl_null.setVisibility(View.GONE);
                fl_data.setVisibility(View.VISIBLE);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取开票码详情
     */
    private void getData(String id) {
        // Without a network only a toast appears, and the display keeps the data from the intent.
        if (!NetworkInfoUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, R.string.no_net);
        } else {
            // A fresh StringThread for each request; message code 1 routes the reply to handler
            // case 1 while the loading text is shown.
            st = new StringThread(this);
            // 10007：获取开票码详情
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("mark", "10007");
            map1.put("member_id", member_id);
            map1.put("id", id);
            map1.put("token", token);
            st.start(map1, 1, null,
                    context, handler, "正在加载，请稍候……");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_right:

                // 已登录去开票码列表，否则去登录
                if (!member_id.equals("")) {
                    PageJumps.PageJumps(
                            context,
                            Kaipiao_List_Activity.class, null
                    );
                } else {
                    PageJumps.PageJumps(
                            context,
                            LoginActivity.class, null
                    );

                }
                break;
            case R.id.title_back_iv:
                PageJumps.finish(context);
                break;
            case R.id.tv_mod:
                Bundle modificationBundle = new Bundle();
                // Passes the current bean under the same key the list screen uses for editing.
                modificationBundle.putSerializable("kaipiaoBean", inKaipiaoBean);
                PageJumps.PageJumps(context, AddKaipiaoActivity.class, modificationBundle, 0);
                break;
            default:
                break;
        }

    }

}
