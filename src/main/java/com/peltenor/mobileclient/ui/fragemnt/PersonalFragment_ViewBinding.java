/*
 * Looks up the three form views by id in the source view and assigns them to titleName,
 * mobilePhone and mCheckBox. findRequiredViewAsType fails if a view is missing or has another
 * type. unbind nulls the three fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.weiget.BanEmojiEdittext;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.et_title_name, "field 'titleName'", BanEmojiEdittext.class);
    target.mobilePhone = Utils.findRequiredViewAsType(source, R.id.et_mobil_phone, "field 'mobilePhone'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_choose, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.mobilePhone = null;
    target.mCheckBox = null;
  }
}
