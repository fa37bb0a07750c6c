/*
 * Shows one feedback entry that arrives as a serializable extra. It shows the user's nickname with
 * the entry's date, the feedback text, and the admin reply block when a reply exists. The avatar
 * is decoded from the session's Base64 head image string, and a default drawable is used when
 * there is no string or it cannot be decoded. The back button finishes the screen.
 */
package com.peltenor.activity;

import android.util.Base64;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.FeedBackBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/*
* 显示反馈意见详情
* */

public class FeedBackDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.as);
        ((TextView) findViewById(R.id.title_tv)).setText("反馈详情");
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);


        LinearLayout ll_replay = (LinearLayout) findViewById(R.id.l9);
        TextView myReplay = (TextView) findViewById(R.id.l6);
        TextView myFeedBack = (TextView) findViewById(R.id.l8);
        TextView adminReplay = (TextView) findViewById(R.id.l_);
        TextView adminReplayContent = (TextView) findViewById(R.id.la);
        final ImageView imgHeader = (ImageView) findViewById(R.id.l7);

        // Null when the screen is started without the "feedBackBean" extra. In that case only the
        // title and back button are set up.
        FeedBackBean feedback = (FeedBackBean) getIntent().getSerializableExtra("feedBackBean");
        if (feedback != null) {
            // The nickname comes from the current session, not from the bean, so it is always the
            // signed-in user's name.
            myReplay.setText(UserSession.newInstance().getNick_name() + "  " + feedback.getFeedback_date());
            myFeedBack.setText(feedback.getContent());
            // A missing or empty reply hides the whole reply layout, so neither reply text nor
            // reply date is shown.
            if (TextUtils.isEmpty(feedback.getReply_content())) {
                ll_replay.setVisibility(View.GONE);
            } else {
                adminReplayContent.setText(feedback.getReply_content());
                adminReplay.setText("Admin" + "  " + feedback.getReply_date());
            }

            // 设置头像
            UserSession session = UserSession.newInstance();
            // The default avatar is set first, so it stays if there is no head image or the bytes
            // don't decode to a bitmap.
            imgHeader.setImageResource(R.drawable.u3);
            if (session != null) {
                String headImg = session.getHeadImg();
                if (!TextUtils.isEmpty(headImg)) {
                    LogUtil.log("获取用户头像：" + headImg);
                    byte[] imgBytes = decodeImageBytes(headImg);
                    // decodeImageBytes returns null for bad Base64, so an empty array stands in.
                    // decodeStream then returns null and the default avatar remains.
                    InputStream is = new ByteArrayInputStream(imgBytes != null ? imgBytes : new byte[0]);
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    if (bm != null) {
                        imgHeader.setVisibility(View.VISIBLE);
                        imgHeader.setImageBitmap(bm);
                    }
                }
            }
        }
    }

    /**
     * Decodes a Base64 string with Base64.DEFAULT. It returns null when the input is null or when
     * decoding throws, because the exception is swallowed before decodedBytes is assigned.
     */
    public byte[] decodeImageBytes(String imageStr) {
        byte[] decodedBytes = null;
        if (imageStr != null) {
            try {
                decodedBytes = Base64.decode(imageStr, Base64.DEFAULT);
                for (int i = 0; i < decodedBytes.length; ++i) {
                    if (decodedBytes[i] < 0) {
                        decodedBytes[i] += 256;
                    }
                }
            } catch (Exception e) {
            }
        }
        return decodedBytes;
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.a1x:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("base页面 恢复 onResume" + this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("base页面 暂停 onPause" + this);
        StatService.onPause(this);
    }
}
