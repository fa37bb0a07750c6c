package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.InvoiceTitleDetailData;
import com.peltenor.mobileclient.presenter.TitleDetailRequest.InvoiceTitleView;
import com.peltenor.mobileclient.presenter.TitleDetailRequest.TitleDetailPresenter;
import com.peltenor.mobileclient.ui.fragemnt.CompanyFragment;
import com.peltenor.mobileclient.ui.fragemnt.PersonalFragment;
import com.peltenor.mobileclient.utils.StatusBarUtil;

/**
 * 添加发票抬头: a company or a personal title, picked by the tabs, filled in the form of its
 * fragment and saved with the button on the right. Given a title's id ("data", with "isDefault"),
 * the same screen edits that title in the form of its type, without the tabs (TitleEditActivity).
 * "type" 2 opens the personal form first, any other the company form.
 */
public class AddInvoiceTitleActivity extends BaseMvpActivity implements InvoiceTitleView {

    @BindView(R.id.ll_add_title)
    LinearLayout relativeLayout;
    @BindView(R.id.content)
    FrameLayout mContent;
    @BindView(R.id.rb_company)
    RadioButton mCompany;
    @BindView(R.id.rb_personal)
    RadioButton mPersonal;
    @BindView(R.id.rg_tab)
    RadioGroup radioGroup;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView right;

    /**
     * 抬头id, "" when a new title is added
     */
    private String titleId;
    private String isDefault;
    private int type;
    /**
     * The form shown, a CompanyFragment or a PersonalFragment; null while an edited title loads.
     */
    private Fragment form;

    @OnClick({R.id.iv_back, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right://保存
                if (form instanceof CompanyFragment) {
                    ((CompanyFragment) form).submitInfo();
                } else if (form instanceof PersonalFragment) {
                    ((PersonalFragment) form).submitInfo();
                }
                break;
        }
    }

    @OnClick(R.id.rb_company)
    void onCompany() {
        show(CompanyFragment.newInstance(new InvoiceTitleDetailData(), "", "0"));
    }

    @OnClick(R.id.rb_personal)
    void onPersonal() {
        show(PersonalFragment.newInstance(new InvoiceTitleDetailData(), "", "0"));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_invoice_title;
    }

    @Override
    protected void initData() {
        titleId = getIntent().getStringExtra("data");
        if (titleId == null) {
            titleId = "";
        }
        isDefault = getIntent().getStringExtra("isDefault");
        if (isDefault == null) {
            isDefault = "0";
        }
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        right.setText(getString(R.string.save));
        if (!titleId.equals("")) {
            title.setText(getString(R.string.edit_invoice_title));
            relativeLayout.setVisibility(View.GONE);
            return;
        }
        title.setText(getString(R.string.add_invoice_title));
        if (type == 2) {
            mPersonal.setChecked(true);
            onPersonal();
        } else {
            mCompany.setChecked(true);
            onCompany();
        }
    }

    @Override
    protected void fetchData() {
        // An edited title is loaded first; its form is shown when it arrives.
        if (!titleId.equals("")) {
            TitleDetailPresenter presenter = new TitleDetailPresenter(this);
            presenter.getData(this, titleId);
            addPresenter(presenter);
        }
    }

    @Override
    public void onSuccess(InvoiceTitleDetailData data) {
        if (data.getTitleInfo().getTitleType() == 2) {
            show(PersonalFragment.newInstance(data, titleId, isDefault));
        } else {
            show(CompanyFragment.newInstance(data, titleId, isDefault));
        }
    }

    @Override
    public void onError() {

    }

    private void show(Fragment fragment) {
        form = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }
}
