/*
 * Shows and submits a personal invoice title made of a name, a mobile number and a default flag.
 * newInstance packs the title data, its id and the default flag into the arguments, initData reads
 * them back into fields, and initView copies them into the form, so initView relies on initData
 * having run first. submitInfo checks the form and then hands it to an AddinvoiceTitlePresenter,
 * either as a new title or as an edit of titleId. The presenter reports back through onSuccess,
 * which shows a toast, posts an AppEvent of type 5 and closes the hosting activity.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.InvoiceTitleDetailData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.AddInvoiceTitleRequest.AddInvoicetitleView;
import com.peltenor.mobileclient.presenter.AddInvoiceTitleRequest.AddinvoiceTitlePresenter;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 个人发票抬头
 */

public class PersonalFragment extends BaseMvpFragment implements AddInvoicetitleView {
    @BindView(R.id.et_title_name)
    BanEmojiEdittext titleName;
    @BindView(R.id.et_mobil_phone)
    EditText mobilePhone;

    @BindView(R.id.cb_choose)
    CheckBox mCheckBox;

    private String titleId;
    private InvoiceTitleDetailData data;
    private String isDefault;

    /**
     * The values go into the argument Bundle rather than into fields, so they survive the fragment
     * being re-created; initData reads them back under the same three keys.
     */
    public static PersonalFragment newInstance(InvoiceTitleDetailData data, String titleId, String isDefault) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("titleId", titleId);
        args.putString("isDefault", isDefault);
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initData() {
        titleId = getArguments().getString("titleId");
        data = (InvoiceTitleDetailData) getArguments().getSerializable("data");
        isDefault = getArguments().getString("isDefault");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing getTitleInfo leaves both text fields empty, as for a title that is still being
        // created.
        if (data.getTitleInfo() != null) {
            titleName.setText(data.getTitleInfo().getTitleName());
            mobilePhone.setText(data.getTitleInfo().getMobilePhone());
        }
        // Only the exact string "0" leaves the box unchecked; any other value, such as "1", checks
        // it.
        if (isDefault.equals("0")) {
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
        }

    }

    @Override
    protected void fetchData() {

    }

    /**
     * The checks run in a fixed order: empty name, then empty phone, then phone format. The first
     * one that fails shows its toast and returns before any request is made.
     */
    public void submitInfo() {
        if ("".equals(titleName.getText().toString())) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.title_name));
            return;
        }
        if ("".equals(mobilePhone.getText().toString())) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.mobil_phone));
            return;
        }
        if (!AppUtils.isTelPhoneNumber(mobilePhone.getText().toString())) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.mobil_phone_length));
            return;
        }

        // The checkbox becomes 1 or 0 here and is sent as the string "1" or "0" through isDefault
        // + "".
        int isDefault = 0;
        if (mCheckBox.isChecked()) {
            isDefault = 1;
        } else {
            isDefault = 0;
        }
        // An empty titleId means a new title goes through getData; any other value edits that
        // title through editData. Both branches pass the same constant 2 and five empty strings,
        // and only the name, phone and default flag come from the form.
        if (titleId.equals("")) {
            AddinvoiceTitlePresenter addinvoiceTitlePresenter = new AddinvoiceTitlePresenter(this);
            addinvoiceTitlePresenter.getData(getActivity(), 2, titleName.getText().toString(),
                    "", "", "", "", "", mobilePhone.getText().toString(), isDefault + "");
            addPresenter(addinvoiceTitlePresenter);
        } else {
            AddinvoiceTitlePresenter addinvoiceTitlePresenter = new AddinvoiceTitlePresenter(this);
            addinvoiceTitlePresenter.editData(getActivity(), titleId, 2, titleName.getText().toString(),
                    "", "", "", "", "", mobilePhone.getText().toString(), isDefault + "");
            addPresenter(addinvoiceTitlePresenter);
        }
    }

    @Override
    public void onSuccess(TaskSignData data) {
        // A null result is reported as a successful edit. For a non-null result, the success toast
        // appears only when getIntegral is empty, but the type-5 event carries the integral value
        // in both cases.
        if (data == null) {
            ToastUtils.showToast(getActivity(), "修改成功");
            EventBus.getDefault().post(new AppEvent(5, ""));
        } else {
            if (data.getIntegral().equals("")) {
                ToastUtils.showToast(getActivity(), "添加成功");
            }
            EventBus.getDefault().post(new AppEvent(5, data.getIntegral()));
        }
        // The activity is finished on each success path, so the form closes after every saved
        // title.
        getActivity().finish();
    }

    @Override
    public void onError() {

    }
}
