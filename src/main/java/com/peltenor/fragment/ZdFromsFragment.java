/*
 * Holds the bill tab's current month in dateTag and keeps it in step with two child forms.
 * initData sets the month from the launching intent or from today, adds the day form, and wires
 * the tab group, the title icons and the buttons; the type form is added only when it is first
 * chosen. Every month change, tab switch or matching AccountEvent clears the totals and asks the
 * visible form to reload, and the totals come back through AccountEvent 188. The fragment
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package com.peltenor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.ZdPieActivity;
import com.peltenor.activity.account.PeriodAccountListActivity;
import com.peltenor.base.BaseActionBarFragment;
import com.peltenor.event.AccountEvent;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DateSelectListener;
import com.peltenor.util.PopupHelper;
import com.peltenor.view.ActionBarView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 账单: the bill tab of the main screen. The month shown (getDateTag, "yyyy-MM") with its spending
 * and income, which the forms below report (AccountEvent 188), and the month's forms: the bills by
 * day (FormsDetailsFragment) or by category (FormsTypeFragment). The title's left icon opens the
 * month's charts (ZdPieActivity), its right one the period accounts; "记一笔" adds a bill. Bills
 * changing elsewhere (AccountEvent 99), the tab opening after a login (102) and a bill just added
 * for a month (103, with its date) reload the forms.
 */
public class ZdFromsFragment extends BaseActionBarFragment implements View.OnClickListener, DateSelectListener {

    private TextView monthText;
    private TextView payText;
    private TextView incomeText;
    private RadioButton detailsButton;
    /**
     * Both forms live as long as this fragment; switching hides one and shows the other rather
     * than replacing it.
     */
    private FormsDetailsFragment detailsFragment;
    private FormsTypeFragment typeFragment;
    /**
     * Kept so onMonthSelected can dismiss the picker; it stays null until the picker is first
     * opened.
     */
    private PopupWindow monthPopup;
    /** The month shown, "yyyy-MM". */
    private String dateTag;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.zd_froms, null);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; without the unregister, the bus would
        // keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
        initActionBar("账单", R.color.dh, false);
        actionBar.setLeftIcon(R.drawable.zd_chart, new ActionBarView.ActionBarIconListener() {
            @Override
            public void onIconClick(View v) {
                Bundle bundle = new Bundle();
                // The chart screen gets the month shown, as "yyyy-MM".
                bundle.putString("date", dateTag);
                ActivityNavigator.startActivity(context, ZdPieActivity.class, bundle);
            }
        });
        actionBar.setActionButton(R.drawable.td, new ActionBarView.ActionBarClickListener() {
            @Override
            public void onActionClick(View v) {
                ActivityNavigator.startActivity(context, PeriodAccountListActivity.class, null);
            }
        });
        monthText = (TextView) contentView.findViewById(R.id.zd_month_text);
        payText = (TextView) contentView.findViewById(R.id.zd_pay);
        incomeText = (TextView) contentView.findViewById(R.id.zd_income);
        detailsButton = (RadioButton) contentView.findViewById(R.id.zd_forms_details);
        contentView.findViewById(R.id.zd_month).setOnClickListener(this);
        contentView.findViewById(R.id.zd_add).setOnClickListener(this);

        // The month of an invoice just put in a bill, when the main screen was opened for it;
        // else this month.
        String invoiceDate = getActivity().getIntent().getStringExtra("invoicedate");
        // Today's month is formatted with Locale.CHINA, giving the "yyyy-MM" shape that onClick
        // parses back. The intent value must be at least seven characters long, since setMonth
        // cuts it there.
        setMonth(TextUtils.isEmpty(invoiceDate) ? new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()) : invoiceDate);

        detailsFragment = FormsDetailsFragment.newInstance();
        typeFragment = FormsTypeFragment.newInstance();
        // Only the day form is added here; the type form is added on the first switch to it.
        getChildFragmentManager().beginTransaction().add(R.id.zd_forms, detailsFragment).commit();
        ((RadioGroup) contentView.findViewById(R.id.zd_forms_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fires once per change; reading detailsButton, not checkedId, decides which form
                // to show.
                if (detailsButton.isChecked()) {
                    switchForms(typeFragment, detailsFragment);
                } else {
                    switchForms(detailsFragment, typeFragment);
                }
            }
        });
    }

    /** The month shown, "yyyy-MM": the forms ask for its bills. */
    public String getDateTag() {
        return dateTag;
    }

    /** Shows the month of a date ("yyyy-MM" or longer); the totals wait for the forms. */
    private void setMonth(String date) {
        // Takes the first seven characters, so "yyyy-MM-dd" becomes "yyyy-MM", and a shorter
        // string throws. The title then shows the year, 年, the two-digit month and 月.
        dateTag = date.substring(0, 7);
        monthText.setText(dateTag.substring(0, 4) + "年" + dateTag.substring(5, 7) + "月");
        // The totals stay blank until the form reports the new month's figures.
        payText.setText("");
        incomeText.setText("");
    }

    /** The form added the first time it is shown, hidden and shown after that; it loads the month again. */
    private void switchForms(Fragment from, Fragment to) {
        // isAdded tells whether this form was added before: the first switch adds it and later
        // ones only show it, so its state is kept.
        if (to.isAdded()) {
            getChildFragmentManager().beginTransaction().hide(from).show(to).commit();
        } else {
            getChildFragmentManager().beginTransaction().hide(from).add(R.id.zd_forms, to).commit();
        }
        // The form shown reloads even if it was added before, so it reflects the current month.
        reloadForms();
    }

    private void reloadForms() {
        payText.setText("");
        incomeText.setText("");
        if (detailsButton.isChecked()) {
            detailsFragment.reload();
        } else {
            typeFragment.reload();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zd_month) {
            // The picker opens on the month shown, using the year and month parsed from dateTag.
            monthPopup = PopupHelper.getInstance().showMonthPicker(getActivity(), Integer.parseInt(dateTag.substring(0, 4)),
                    Integer.parseInt(dateTag.substring(5, 7)), this);
        } else if (v.getId() == R.id.zd_add) {
            Bundle bundle = new Bundle();
            // The add screen is started with isFromForms set to true.
            bundle.putBoolean("isFromForms", true);
            ActivityNavigator.startActivity(context, AddInvoiceAccountActivity.class, bundle);
        }
    }

    @Override
    public void onMonthSelected(int year, int month) {
        if (monthPopup != null && monthPopup.isShowing()) {
            monthPopup.dismiss();
        }
        // Pads to the tag format: year 7 and month 3 would give "0007-03".
        String picked = String.format(Locale.CHINA, "%04d-%02d", year, month);
        // Picking the month already shown does nothing, so no reload happens.
        if (!picked.equals(dateTag)) {
            setMonth(picked);
            reloadForms();
        }
    }

    /**
     * EventBus calls this method on the main thread, so the views can be set directly.
     */
    public void onEventMainThread(AccountEvent event) {
        if (event.action == 188) {
            // The month's totals the form shown has just loaded: spending (negative), income.
            payText.setText("支出 " + event.amount);
            incomeText.setText("收入 " + event.income);
        } else if (event.action == 99 || event.action == 102) {
            // Skipped once the fragment has no activity.
            if (getActivity() != null) {
                reloadForms();
            }
        } else if (event.action == 103) {
            // A 103 event without a date is ignored; otherwise the tab jumps to that date's month
            // before reloading.
            if (getActivity() != null && !TextUtils.isEmpty(event.date)) {
                setMonth(event.date);
                reloadForms();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
