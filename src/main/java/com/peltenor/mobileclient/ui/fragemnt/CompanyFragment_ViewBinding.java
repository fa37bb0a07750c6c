/*
 * Connects CompanyFragment's view fields to the views of its inflated layout and releases them
 * again. The constructor looks up each field by id in source, and unbind, which
 * BaseFragment.onDestroyView calls through the stored Unbinder, sets all of them back to null.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittextWithCharacter;

public class CompanyFragment_ViewBinding implements Unbinder {
  private CompanyFragment target;

  @UiThread
  public CompanyFragment_ViewBinding(CompanyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is absent from
    // the layout or the view has another type, so every id listed here must exist in the
    // fragment's layout.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.et_title_name, "field 'titleName'", BanEmojiEdittextWithCharacter.class);
    target.invoiceCode = Utils.findRequiredViewAsType(source, R.id.et_invoice_code, "field 'invoiceCode'", BanEmojiEdittext.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'companyAddress'", BanEmojiEdittext.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phone'", EditText.class);
    target.depositBank = Utils.findRequiredViewAsType(source, R.id.et_deposit_bank, "field 'depositBank'", BanEmojiEdittext.class);
    target.accountBank = Utils.findRequiredViewAsType(source, R.id.et_account_bank, "field 'accountBank'", BanEmojiEdittext.class);
    target.titleView = Utils.findRequiredView(source, R.id.view, "field 'titleView'");
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_choose, "field 'mCheckBox'", CheckBox.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyFragment target = this.target;
    // target is cleared before the fields, so a second unbind hits this check and throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.invoiceCode = null;
    target.companyAddress = null;
    target.phone = null;
    target.depositBank = null;
    target.accountBank = null;
    target.titleView = null;
    target.mCheckBox = null;
    target.scrollView = null;
  }
}
