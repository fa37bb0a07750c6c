/*
 * Collects a receiver name, phone, region and street address for a won item and posts them to the
 * shop service. onCreate reads the item id from the launching intent's P_ID extra. It wires the
 * action-bar confirm button to validateForm and the region field to a wheel picker preloaded from
 * a bundled JSON asset. validateForm stops at the first empty field, so only a fully filled form
 * reaches submitAddress, which checks network and login before sending. A "0000" reply opens a
 * success dialog whose confirm button posts an event on EventBus and leaves the screen.
 */
package com.peltenor.activity.indaina;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.AddressDtailsEntity;
import com.peltenor.bean.AddressModel;
import com.peltenor.bean.DialogButtonClickListener;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AppUtils;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.UserSession;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.JsonUtils2;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.whellview.picker.AddressPicker;
import com.peltenor.view.whellview.picker.AddressPickerListener;

import de.greenrobot.event.EventBus;

/**
 * Registered as the picker's listener so that a chosen province, city and area are written back
 * into the region field.
 */
public class IndainaOrderWriteAddrActivity extends BaseActivity implements AddressPickerListener {
    @ViewInject(R.id.mf)
    private EditText receiverNameEdit;
    @ViewInject(R.id.mg)
    private EditText phoneEdit;
    @ViewInject(R.id.mh)
    private TextView regionText;
    @ViewInject(R.id.mi)
    private EditText addressEdit;

    private AddressPicker addressPicker = null;
    /**
     * Item id from the intent's P_ID extra, sent unchanged with the address; it is null when the
     * extra is absent.
     */
    private String pId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2);
        ViewUtils.inject(this);
        pId = getIntent().getStringExtra("P_ID");
        showDefaultTitle("填写收货地址");
        actionBar.setRightButton("确定", new ActionBarView.ActionBarClickListener() {
            @Override
            public void onActionClick(View v) {
                validateForm();
            }
        });
        // The picker is created here, before any click on the region field can reach
        // showRegionPicker, which calls show on it.
        setupAddressPicker();
        regionText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRegionPicker(v);
            }
        });
    }

    private void showRegionPicker(View anchor) {
        // Hides the soft keyboard first so it does not stay open over the picker.
        AppUtils.hideSoftInput(this);
        addressPicker.show(anchor);
    }

    private void setupAddressPicker() {
        // Creation must come before loading, because loadAddressData calls setProvinces and
        // setSelection on the picker.
        createAddressPicker();
        loadAddressData();
    }

    private void createAddressPicker() {
        addressPicker = new AddressPicker(this);
        addressPicker.setOnAddressSelectedListener(this);
    }

    private void loadAddressData() {
        // region data is read from the bundled address file
        String address = AppUtils.readAssetFile(this, "address.txt");
        // A null model, or a null Result, ProvinceItems or Province level, leaves the picker with
        // no provinces and no preset selection.
        AddressModel am = JsonUtils2.fromJson(address, AddressModel.class);
        if (am != null) {
            AddressDtailsEntity addressDtails = am.Result;
            if (addressDtails != null && addressDtails.ProvinceItems != null && addressDtails.ProvinceItems.Province != null) {
                addressPicker.setProvinces(addressDtails.ProvinceItems.Province);
                // Presets the wheels to the Province, City and Area values stored next to the
                // province list in the same file.
                addressPicker.setSelection(addressDtails.Province, addressDtails.City, addressDtails.Area);
            }
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String area) {
        // Joins the three parts with single spaces, so "P", "C" and "A" become "P C A"; this text
        // later forms the start of RECEIVER_ADD.
        regionText.setText(province + " " + city + " " + area);
    }


    /**
     * 验证
     */
    private void validateForm() {
        // Fields are checked in order: name, phone, region, then detail. The first empty one shows
        // its own toast and returns, so a form missing both name and phone reports only the name.
        if (StringUtils.isEmpty((CharSequence) receiverNameEdit.getText().toString())) {
            ToastUtil.show(context, "请输入收货人姓名");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) phoneEdit.getText().toString())) {
            ToastUtil.show(context, "请输入联系方式");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) regionText.getText().toString())) {
            ToastUtil.show(context, "请选择所在地区");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) addressEdit.getText().toString())) {
            ToastUtil.show(context, "请填写具体的详细地址");
            return;
        }

        submitAddress();
    }

    private void submitAddress() {
        // Without network the method returns, and the form keeps what was typed.
        if (!checkNetwork()) {
            return;
        }
        // A missing token sends the user to the login screen with a toast and closes this form,
        // which discards what was typed.
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.show(context, R.string.dl);
            finish();
            return;
        }

        // Timeout of 15000 ms for this request.
        HttpUtils http = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3022");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("RECEIVER_NAME", receiverNameEdit.getText().toString());
        // The region text and the detailed address are joined with one space, so "P C A" and "No.
        // 5 Road" give "P C A No. 5 Road".
        params.addBodyParameter("RECEIVER_ADD", regionText.getText().toString() + ' ' + addressEdit.getText().toString());
        params.addBodyParameter("RECEIVER_TEL", phoneEdit.getText().toString());
        params.addBodyParameter("P_ID", pId);
        http.send(HttpRequest.HttpMethod.POST, "https://api.shop-service.example/app/interfaces.do", params, new HttpCallback<String>(context, true, true) {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                super.onSuccess(arg0);
                if (TextUtils.isEmpty(arg0.result.toString())) {
                    ToastUtil.show(context, "数据请求失败");
                    return;
                }
                JsonResponse obj = null;
                try {
                    // If Gson cannot read the body as a JsonResponse, the body is parsed again as
                    // a Root only to read its reply code.
                    obj = new Gson().fromJson(arg0.result.toString(), JsonResponse.class);
                } catch (Exception e1) {
                    Root root = new JsonParser().parseRoot(arg0.result.toString());
                    try {
                        // Reply code "0010" shows the server's message, opens login and closes
                        // this screen. An exception while reading head or service is printed, and
                        // control falls through to the null check.
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // obj stays null when the first parse failed and the reply was not "0010".
                if (obj == null) {
                    ToastUtil.show(context, "请求出错");
                    return;
                }

                // Any reply code other than "0000" shows the server's message and keeps the form
                // open for another try.
                if (!"0000".equals(obj.getReplyCode())) {
                    ToastUtil.show(context, obj.getReplyMsg());
                    return;
                }
                showSuccessDialog();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
            }
        });
    }

    private void showSuccessDialog() {
        // Confirmation dialog telling the user the item will ship within ten working days.
        DialogUtil.showDialog(context,
                "提示",
                "欧耶！宝贝十个工作日内就会发出啦！",
                new DialogButtonClickListener() {
                    @Override
                    public void positive() {
                        // Confirming posts a PaySuccessEvent built with 9 on the default EventBus,
                        // then leaves this screen.
                        EventBus.getDefault().post(new PayEvents.PaySuccessEvent(9));
                        goBack();
                    }

                    @Override
                    public void cancle() {
                    }
                });
    }

}
