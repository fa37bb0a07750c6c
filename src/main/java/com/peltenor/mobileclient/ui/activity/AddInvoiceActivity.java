package com.peltenor.mobileclient.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The ways to add invoices to my invoices, as the empty list offers them: scanning an invoice's
 * code (the scanner opens my invoices with the new one), the WeChat card package, and the phones
 * and mailboxes whose invoices are collected.
 */
public class AddInvoiceActivity extends BaseMvpActivity implements View.OnClickListener {

    public static final int REQUEST_CAMERA_PERM = 101;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_invoice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.add_invoice));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_wx_card).setOnClickListener(this);
        findViewById(R.id.tv_bind_phone).setOnClickListener(this);
        findViewById(R.id.tv_mailbox).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Type 0: a scanned invoice is added to my invoices, which then open with it.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    @Override
    public void cameraTask() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, CustomizationActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            finish();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void fetchData() {
    }
}
