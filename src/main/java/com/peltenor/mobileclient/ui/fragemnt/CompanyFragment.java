/*
 * Form for creating or editing a company invoice title: it fills the fields from its arguments,
 * validates them and sends them to a presenter that adds a new title or edits the existing one.
 * Typing in the title name asks a second presenter for matching titles and shows them in a
 * drop-down popup, and picking one fills the name and the tax number. Arguments are read in
 * initData, which runs in BaseFragment.onCreate before initView, so titleId, data and isDefault
 * are set before the views are filled. After a save succeeds it posts an AppEvent with code 5 and
 * finishes the host activity.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.InvoiceTitleDetailData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.model.YunTitleData;
import com.peltenor.mobileclient.presenter.AddInvoiceTitleRequest.AddInvoicetitleView;
import com.peltenor.mobileclient.presenter.AddInvoiceTitleRequest.AddinvoiceTitlePresenter;
import com.peltenor.mobileclient.presenter.YunTitleRequest.YunTitlePresenter;
import com.peltenor.mobileclient.presenter.YunTitleRequest.YunTitleView;
import com.peltenor.mobileclient.ui.adapter.YunTitleAdapter;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittextWithCharacter;
import com.peltenor.mobileclient.ui.weiget.PopupWindowCompat;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanyFragment extends BaseMvpFragment implements AddInvoicetitleView, YunTitleView {
    @BindView(R.id.et_title_name)
    BanEmojiEdittextWithCharacter titleName;
    @BindView(R.id.et_invoice_code)
    BanEmojiEdittext invoiceCode;
    @BindView(R.id.et_company_address)
    BanEmojiEdittext companyAddress;
    @BindView(R.id.et_phone)
    EditText phone;
    @BindView(R.id.et_deposit_bank)
    BanEmojiEdittext depositBank;
    @BindView(R.id.et_account_bank)
    BanEmojiEdittext accountBank;
    /**
     * An empty string selects add mode; any other value is the id of the title being edited.
     */
    private String titleId;
    @BindView(R.id.view)
    View titleView;
    private InvoiceTitleDetailData data;
    @BindView(R.id.cb_choose)
    CheckBox mCheckBox;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * "0" leaves the default checkbox unchecked; any other value checks it.
     */
    private String isDefault;
    private List<YunTitleData> yunTitleData;
    private YunTitleAdapter yunTitleAdapter;
    private PopupWindowCompat popupWindow;
    private ListView listView;
    /**
     * Set when a suggestion is picked, so the text change caused by filling in the name does not
     * start another lookup; that change clears it again.
     */
    private boolean isFinish;

    /**
     * The keys here must match the ones read back in initData.
     */
    public static CompanyFragment newInstance(InvoiceTitleDetailData data, String titleId, String isDefault) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("titleId", titleId);
        bundle.putString("isDefault", isDefault);
        CompanyFragment fragment = new CompanyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_company;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode.setText(invoiceCode);
    }

    public void submitInfo() {

        // Checks run in order and stop at the first failure: the name is present, the tax number
        // is present, the tax number is 15 to 20 characters long (an 8-character code, for
        // example, is refused here), the tax number is not rejected by AppUtils.isAllAlphabet, and
        // the phone is either empty or accepted by AppUtils.IsTelephone.
        if ("".equals(titleName.getText().toString())) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.title_name));
        } else if ("".equals(invoiceCode.getText().toString())) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.edit_correct_invoice_code));
        } else {
            if (invoiceCode.getText().toString().length() < 15 || invoiceCode.getText().toString().length() > 20) {
                ToastUtils.showToast(getActivity(), "请输入15-20位的税号");
            } else {
                if (AppUtils.isAllAlphabet(invoiceCode.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "请正确输入的税号");
                } else {
                    if (!phone.getText().toString().equals("") && !AppUtils.IsTelephone(phone.getText().toString())) {
                        ToastUtils.showToast(getActivity(), "请输入正确格式：区号-号码");
                    } else {
                        // The checkbox state is sent to the presenter as the string "1" or "0".
                        int isDefault = 0;
                        if (mCheckBox.isChecked()) {
                            isDefault = 1;
                        }

                        // A non-empty titleId sends editData with that id; otherwise getData
                        // creates a new title. Each path builds its own presenter and hands it to
                        // addPresenter.
                        if (!titleId.equals("")) {
                            AddinvoiceTitlePresenter addinvoiceTitlePresenter = new AddinvoiceTitlePresenter(this);
                            addinvoiceTitlePresenter.editData(getActivity(), titleId, 1, titleName.getText().toString(), invoiceCode.getText().toString(), companyAddress.getEditableText().toString(), phone.getText().toString(), depositBank.getText().toString()
                                    , accountBank.getEditableText().toString(), "", isDefault + "");
                            addPresenter(addinvoiceTitlePresenter);
                        } else {
                            AddinvoiceTitlePresenter addinvoiceTitlePresenter = new AddinvoiceTitlePresenter(this);
                            addinvoiceTitlePresenter.getData(getActivity(), 1, titleName.getText().toString(), invoiceCode.getText().toString(), companyAddress.getEditableText().toString(), phone.getText().toString(), depositBank.getText().toString()
                                    , accountBank.getEditableText().toString(), "", isDefault + "");
                            addPresenter(addinvoiceTitlePresenter);
                        }
                    }
                }


            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fields are filled from data's title info only in edit mode, and each one only when
        // its value is not null; otherwise the field keeps the layout's text.
        if (!titleId.equals("")) {
            if (data.getTitleInfo().getTitleName() != null) {
                titleName.setText(data.getTitleInfo().getTitleName());
            }
            if (data.getTitleInfo().getInvoiceNum() != null) {
                invoiceCode.setText(data.getTitleInfo().getInvoiceNum());
            }
            if (data.getTitleInfo().getCompanyAddress() != null) {
                companyAddress.setText(data.getTitleInfo().getCompanyAddress());
            }
            if (data.getTitleInfo().getPhone() != null) {
                phone.setText(data.getTitleInfo().getPhone());
            }
            if (data.getTitleInfo().getOpeningBank() != null) {
                depositBank.setText(data.getTitleInfo().getOpeningBank());
            }
            if (data.getTitleInfo().getBankAccount() != null) {
                accountBank.setText(data.getTitleInfo().getBankAccount());
            }


        }
        if (isDefault.equals("0")) {
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
        }

        titleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change starts a new lookup with the full current text; clearing
                // the field starts none.
                if (!s.toString().equals("")) {
                    if (!isFinish) {
                        YunTitlePresenter yunTitlePresenter = new YunTitlePresenter(CompanyFragment.this);
                        yunTitlePresenter.yunTitle(getActivity(), s.toString());
                        addPresenter(yunTitlePresenter);
                    } else {
                        isFinish = false;
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit hides the suggestion list if it is showing; the list appears again
                // when a lookup result arrives in onSuccess(List).
                popupWindow.dismiss();
            }
        });
        yunTitleAdapter = new YunTitleAdapter(getActivity());
        popupWindow = new PopupWindowCompat(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_yun_title, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(yunTitleAdapter);
        // The popup is 286 by 160 dp, converted to pixels for the current screen.
        popupWindow.setWidth(DensityUtil.dip2px(getActivity(), 286));
        popupWindow.setHeight(DensityUtil.dip2px(getActivity(), 160));
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside touch lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFinish is set before the name is changed, so the onTextChanged fired by
                // setText sees it, skips the lookup and resets it. The position indexes
                // yunTitleData, the same list handed to the adapter in onSuccess(List).
                isFinish = true;
                popupWindow.dismiss();
                YunTitleData yunTitleDataItem = yunTitleData.get(position);
                titleName.setText(yunTitleDataItem.getGmf_MC());
                invoiceCode.setText(yunTitleDataItem.getGmf_NSRSBH());
            }
        });

    }

    @Override
    protected void initData() {
        titleId = getArguments().getString("titleId");
        data = (InvoiceTitleDetailData) getArguments().getSerializable("data");
        isDefault = getArguments().getString("isDefault");
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(TaskSignData data) {
        // A null result posts event 5 with an empty string. Otherwise the result's integral value
        // is posted, and the toast shows only when that value is empty. Both paths then finish the
        // host activity.
        if (data == null) {
            ToastUtils.showToast(getActivity(), "修改成功");
            EventBus.getDefault().post(new AppEvent(5, ""));
        } else {
            if (data.getIntegral().equals("")) {
                ToastUtils.showToast(getActivity(), "添加成功");
            }

            EventBus.getDefault().post(new AppEvent(5, data.getIntegral()));
        }
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setBottomVisible(int size) {
        // The cast requires titleView to sit in a LinearLayout; its height is set in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.height = size;
        titleView.setLayoutParams(layoutParams);

    }

    public void setBottomGone() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.height = 0;
        titleView.setLayoutParams(layoutParams);
    }


    private void showWrapPopupwindow() {

        // The list drops down below the title name field, anchored to it.
        popupWindow.showAsDropDown(titleName);

    }

    @Override
    public void onSuccess(List<YunTitleData> data) {
        // The list is kept so that item clicks can map a position back to its entry.
        this.yunTitleData = data;
        yunTitleAdapter.setData(data);
        showWrapPopupwindow();
    }
}
