/*
 * Shows the details of one invoice title loaded from Hawk storage under the key "taitou": name,
 * receiving mobile, tax number, address, phone, bank and account, plus a QR code and a barcode
 * drawn from its fields. onCreate binds the views with Butter Knife and then fillViews fills them,
 * hiding each optional row whose value is empty. Tapping either code image raises window
 * brightness to full and shows a full-screen popup with a larger copy of that code. Each popup is
 * built on its first tap and reused after, and dismissing it gives brightness back to the system
 * setting.
 */
package com.peltenor.activity.taitou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BarcodeUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.LogUtil;

/**
 * @Description: 抬头详情
 */
public class TaitouDetailHomeActivity extends BaseActivity {
    /**
     * Null until the first QR tap; showCodePopup creates it and later taps only show it again.
     */
    private PopupWindow qrCodePopup;
    private PopupWindow oneCodePopup;
    /**
     * Set in fillViews from the invoice and passed to showCodePopup, so the popup encodes the same
     * text as the small image.
     */
    private String qrCodeText;
    private String barCodeText;

    @BindView(R.id.uv)
    TextView tvName;
    @BindView(R.id.pb)
    TextView tvMobile;
    @BindView(R.id.v6)
    TextView tvBarCode;
    @BindView(R.id.ef)
    TextView tvRight;


    @BindView(R.id.ed)
    ImageView ivBack;
    @BindView(R.id.v7)
    ImageView ivQrCode;
    @BindView(R.id.v5)
    ImageView ivBarCode;

    @BindView(R.id.ux)
    TextView tvFkfsbh;
    @BindView(R.id.uw)
    LinearLayout llFkfsbh;

    @BindView(R.id.uz)
    TextView tvAddress;
    @BindView(R.id.uy)
    LinearLayout llAddress;

    @BindView(R.id.p5)
    TextView tvPhone;
    @BindView(R.id.v0)
    LinearLayout llPhone;

    @BindView(R.id.v2)
    TextView tvBankName;
    @BindView(R.id.v1)
    LinearLayout llBankName;

    @BindView(R.id.v4)
    TextView tvBankAccount;
    @BindView(R.id.v3)
    LinearLayout llBankAccount;

    @BindView(R.id.v9)
    TextView tvShowTips;
    @BindView(R.id.v_)
    Button sendHome;
    @BindView(R.id.v8)
    TextView tvTip1;


    /**
     * Read from Hawk in onCreate. If nothing is stored the value is null; fillViews then throws on
     * its first line, the catch logs it, and the views keep their layout defaults.
     */
    private InvoiceKaipiaoBean invoice;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck);
        setStatusBarColor(R.color.dh);
        // Binding must follow setContentView because the views are looked up in that layout, and
        // must come before fillViews, which uses them.
        ButterKnife.bind(this);
        invoice = (InvoiceKaipiaoBean) Hawk.get("taitou");
        // Both buttons are hidden, so while tvRight stays GONE the user cannot reach
        // onViewClicked.
        tvRight.setVisibility(View.GONE);
        sendHome.setVisibility(View.GONE);
        fillViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 填充视图
     */
    private void fillViews() {
        // A failure in any step jumps to the catch and skips every later step, so the views after
        // it keep what the layout gave them.
        try {
            LogUtil.log(invoice.toString());
            qrCodeText = invoice.getErwm();
            barCodeText = invoice.getBarcode();
            //二维码
            Bitmap qrBitmap = BarcodeUtil.createQrCode(qrCodeText, DensityUtil.dip2px(context, 180));
            ivQrCode.setImageBitmap(qrBitmap);
            //条形码
            Bitmap barBitmap = BarcodeUtil.createBarCode(barCodeText, DensityUtil.dip2px(context, 200), DensityUtil.dip2px(context, 50));
            ivBarCode.setImageBitmap(barBitmap);
            //名称
            tvName.setText(invoice.getFkfMc());
            // The raw barcode text is shown as well, under its image.
            tvBarCode.setText(invoice.getBarcode());
            //手机号
            if (!TextUtils.isEmpty(invoice.getMobile())) {
                tvMobile.setText(String.format("电票接收手机号: %s", invoice.getMobile()));
            } else {
                tvMobile.setVisibility(View.GONE);
            }
            //税号
            if (!TextUtils.isEmpty(invoice.getFkfSbh())) {
                llFkfsbh.setVisibility(View.VISIBLE);
                tvFkfsbh.setText(invoice.getFkfSbh());
            } else {
                llFkfsbh.setVisibility(View.GONE);
                tvFkfsbh.setText("");
            }
            //地址
            if (!TextUtils.isEmpty(invoice.getFkfdz())) {
                tvAddress.setText(invoice.getFkfdz());
                llAddress.setVisibility(View.VISIBLE);
            } else {
                tvAddress.setText("");
                llAddress.setVisibility(View.GONE);
            }
            //电话
            if (!TextUtils.isEmpty(invoice.getTelephone())) {
                llPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(invoice.getTelephone());
            } else {
                llPhone.setVisibility(View.GONE);
                tvPhone.setText("");
            }
            //开户行
            if (!TextUtils.isEmpty(invoice.getBankname())) {
                tvBankName.setText(invoice.getBankname());
                llBankName.setVisibility(View.VISIBLE);
            } else {
                tvBankName.setText("");
                llBankName.setVisibility(View.GONE);
            }


            //银行账号
            if (!TextUtils.isEmpty(invoice.getBankcount())) {
                tvBankAccount.setText(invoice.getBankcount());
                llBankAccount.setVisibility(View.VISIBLE);
            } else {
                tvBankAccount.setText("");
                llBankAccount.setVisibility(View.GONE);
            }

            tvTip1.setText("1. 若要修改抬头信息请打开客户端进行编辑");
            // The tip is chosen in two steps. Fpttlx "0" gives the usable-for-both tip. Otherwise
            // Fkflb "0" gives the complete-this-title tip, and anything else hides the tip. For
            // example, Fpttlx "1" with Fkflb "0" shows the second message. Comparing from the "0"
            // literal means a null field just falls through as non-"0".
            if ("0".equals(invoice.getFpttlx())) {
                tvShowTips.setVisibility(View.VISIBLE);
                tvShowTips.setText("2.此抬头专票、普票都可使用");
            } else {
                //专票
                if ("0".equals(invoice.getFkflb())) {
                    tvShowTips.setVisibility(View.VISIBLE);
                    tvShowTips.setText("2.若开专票，请完善此抬头信息");
                } else {
                    tvShowTips.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Errors are only printed and logged; the screen stays open with whatever was filled
            // before the failure.
            e.printStackTrace();
            LogUtil.log(e.getMessage());
        }
    }

    @OnClick(R.id.ed)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.v7)
    void clickQrCode() {
        // Brightness is raised on every tap, including a reuse, and the popup's dismiss listener
        // lowers it again.
        setBrightnessMax();
        // The first tap builds the popup, which also shows it. Later taps reshow that same popup
        // with the bitmap made on the first tap.
        if (qrCodePopup == null) {
            showCodePopup(qrCodeText, 0);
        } else {
            // tvMobile serves only as the anchor that supplies the window; with a MATCH_PARENT
            // popup and BOTTOM gravity the popup covers the screen.
            qrCodePopup.showAtLocation(tvMobile, Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick(R.id.v5)
    void clickOneCode() {
        setBrightnessMax();
        if (oneCodePopup == null) {
            showCodePopup(barCodeText, 1);
        } else {
            oneCodePopup.showAtLocation(tvMobile, Gravity.BOTTOM, 0, 0);
        }

    }


    @OnClick(R.id.ef)
    public void onViewClicked() {
        // Guards against the null invoice case when Hawk held nothing.
        if (invoice != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", invoice);
            // AddKpTtActivity receives the invoice as a Serializable under the key "data".
            ActivityNavigator.start(context, AddKpTtActivity.class, bundle);
        }
    }


    /**
     * @desc: 展示二维码，条形码PopupWindow
     * @param: [code, codeType]
     * @return: void
     */
    private void showCodePopup(String code, final int codeType) {
        // A new layout is inflated on each call, and each popup is created once, so the QR and
        // barcode popups never share one layout.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.in, null);
        ImageView ivCode = (ImageView) layout.findViewById(R.id.abj);
        try {
            Bitmap imgBitmap = null;
            // codeType 0 is the QR code and 1 the barcode. Any other value builds no popup and
            // sets a null bitmap.
            if (codeType == 0) {
                qrCodePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                qrCodePopup.setFocusable(true);
                qrCodePopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
                // On older Android versions a PopupWindow dismisses on outside touch or Back only
                // when it has a background, so an empty drawable is set.
                qrCodePopup.setBackgroundDrawable(new BitmapDrawable());
                qrCodePopup.setContentView(layout);
                //二维码
                int width = DensityUtil.dip2px(context, 250);
                imgBitmap = BarcodeUtil.createQrCode(code, width);
                qrCodePopup.setAnimationStyle(R.style.d4);
                // The popup is shown before its image is set; ivCode gets the bitmap at the end of
                // this method.
                qrCodePopup.showAtLocation(tvMobile, Gravity.BOTTOM, 0, 0);
                // The content must be focusable in touch mode for its key listener to receive the
                // Back key.
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);

                layout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Back dismisses the popup, but false is returned, so the key event is not
                        // marked as consumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            qrCodePopup.dismiss();
                        }
                        return false;
                    }
                });

                // The content fills the screen, so a tap anywhere on it closes the popup.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qrCodePopup.dismiss();
                    }
                });

                // Every way of closing the popup (Back, tap, outside touch) ends here, so
                // brightness is always restored.
                qrCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        resetBrightness();
                    }
                });
            } else if (codeType == 1) {
                oneCodePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                oneCodePopup.setFocusable(true);
                oneCodePopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
                oneCodePopup.setBackgroundDrawable(new BitmapDrawable());
                oneCodePopup.setContentView(layout);     //条形码
                // The barcode popup is 300 by 100, three times as wide as it is tall to fit the
                // bars.
                int oneWidth = DensityUtil.dip2px(context, 300);
                int oneCodeHeight = DensityUtil.dip2px(context, 100);
                imgBitmap = BarcodeUtil.createBarCode(code, oneWidth, oneCodeHeight);
                oneCodePopup.setAnimationStyle(R.style.d4);
                oneCodePopup.showAtLocation(tvMobile, Gravity.BOTTOM, 0, 0);
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);

                layout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            oneCodePopup.dismiss();
                        }
                        return false;
                    }
                });

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oneCodePopup.dismiss();
                    }
                });

                oneCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        resetBrightness();
                    }
                });
            }
            // Runs for both code types; the bitmap is created inside the branch that built the
            // matching popup.
            ivCode.setImageBitmap(imgBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置屏幕亮度为最大
     */
    private void setBrightnessMax() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // screenBrightness takes 0 to 1 and applies to this window only; 1 is full brightness
        // while the code is scanned.
        layoutParams.screenBrightness = 1;
        window.setAttributes(layoutParams);
    }

    /**
     * 还原屏幕亮度
     */
    private void resetBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE removes the window override, so the user's system brightness
        // applies again.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(layoutParams);
    }

}
