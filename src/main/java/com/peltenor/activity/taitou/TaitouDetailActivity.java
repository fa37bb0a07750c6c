/*
 * Shows one invoice title and keeps it current. The title comes from the intent, and a matching
 * change event replaces it. Every redraw goes through fillViews, which reads only the invoice
 * field. The activity stays registered with EventBus from onCreate to onDestroy, so an edit saved
 * on AddKpTtActivity reaches it while the editor is open on top of it.
 */
package com.peltenor.activity.taitou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BarcodeUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 抬头详情: the title TaitouListActivity hands over as "data", with its QR code (erwm) and bar code,
 * on the layout TaitouDetailHomeActivity shows too. 编辑 opens AddKpTtActivity on it and the change
 * it posts (101) is shown here; 发送到桌面 keeps the title under "taitou", where
 * TaitouDetailHomeActivity reads it, and pins a home-screen shortcut to that screen.
 */
public class TaitouDetailActivity extends BaseActivity {

    private InvoiceKaipiaoBean invoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck);
        setStatusBarColor(R.color.dh);
        // Nothing below checks invoice for null, so the screen must be started with a "data" extra
        // that holds an InvoiceKaipiaoBean.
        invoice = (InvoiceKaipiaoBean) getIntent().getSerializableExtra("data");
        // Registration lasts until onDestroy, so change events keep arriving while this screen is
        // in the background behind the editor.
        EventBus.getDefault().register(this);
        findViewById(R.id.ed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ef).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The field is handed over, and after an edit it holds the event's bean, so the
                // editor always opens on the latest values.
                bundle.putSerializable("data", invoice);
                ActivityNavigator.start(context, AddKpTtActivity.class, bundle);
            }
        });
        findViewById(R.id.v_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToHome();
            }
        });
        // The tips tell a home-screen reader to edit in the app; here the title is edited directly.
        findViewById(R.id.v8).setVisibility(View.GONE);
        findViewById(R.id.v9).setVisibility(View.GONE);
        fillViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** AddKpTtActivity saved a change (101): shows it when it is this title. */
    public void onEventMainThread(InvoiceEvents.InvoiceEvent event) {
        // Only type 101 is handled here, and 99, 100 and 102 are ignored. The ids must match, so a
        // change to some other title leaves this one unchanged.
        if (event.type == 101 && event.invoice != null && TextUtils.equals(event.invoice.getId(), invoice.getId())) {
            // The field itself is replaced, so a later edit or a later send to the desktop uses
            // the changed title.
            invoice = event.invoice;
            fillViews();
        }
    }

    private void fillViews() {
        ((TextView) findViewById(R.id.uv)).setText(invoice.getFkfMc());
        TextView mobile = (TextView) findViewById(R.id.pb);
        mobile.setVisibility(TextUtils.isEmpty(invoice.getMobile()) ? View.GONE : View.VISIBLE);
        // The text is set even when the row is hidden. A null mobile would format as "电票接收手机号:
        // null", but it is not shown.
        mobile.setText(String.format("电票接收手机号: %s", invoice.getMobile()));
        ImageView qrCode = (ImageView) findViewById(R.id.v7);
        ImageView barCode = (ImageView) findViewById(R.id.v5);
        try {
            // Both sizes are in dp converted to pixels: a 180 dp square QR code and a 200 by 50 dp
            // bar code. Both share one try, so if the QR code fails, the bar code is not drawn
            // either.
            qrCode.setImageBitmap(BarcodeUtil.createQrCode(invoice.getErwm(), DensityUtil.dip2px(context, 180)));
            barCode.setImageBitmap(BarcodeUtil.createBarCode(invoice.getBarcode(),
                    DensityUtil.dip2px(context, 200), DensityUtil.dip2px(context, 50)));
        } catch (Exception e) {
            // A title without codes (none given yet) shows none.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.v6)).setText(invoice.getBarcode());
        // Each of these fields hides its whole row when its value is null or empty.
        showRow(R.id.uw, R.id.ux, invoice.getFkfSbh());
        showRow(R.id.uy, R.id.uz, invoice.getFkfdz());
        showRow(R.id.v0, R.id.p5, invoice.getTelephone());
        showRow(R.id.v1, R.id.v2, invoice.getBankname());
        showRow(R.id.v3, R.id.v4, invoice.getBankcount());
    }

    /** A row of the title shows only when it holds a value. */
    private void showRow(int rowId, int textId, String value) {
        // The text is set even on a hidden row, so a field that an edit emptied does not keep its
        // old value.
        findViewById(rowId).setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(textId)).setText(value);
    }

    private void sendToHome() {
        // One key serves every title, so each send replaces the title saved before it.
        Hawk.put("taitou", invoice);
        Intent intent = new Intent(context, TaitouDetailHomeActivity.class);
        // A shortcut's intent must carry an action. ACTION_VIEW is given here with no data.
        intent.setAction(Intent.ACTION_VIEW);
        // The label is the title's name, and the shortcut id is the same for every title.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "taitou")
                .setShortLabel(invoice.getFkfMc())
                .setIcon(IconCompat.createWithResource(context, R.mipmap.fapiao_title))
                .setIntent(intent)
                .build();
        // requestPinShortcut returns false when the launcher cannot pin shortcuts. True means only
        // that the request was made, and with a null callback the screen is not told whether the
        // user accepted.
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
            ToastUtil.show(context, "已发送到桌面");
        } else {
            ToastUtil.show(context, "桌面不支持添加快捷方式");
        }
    }
}
