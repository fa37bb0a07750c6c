/*
 * Loads the profile for the stored user id and fills the form with it, keeping the avatar string.
 * onSave posts the edited fields along with that avatar, unchanged. The load answers in
 * onSuccess(PersonalData) and the save in onSuccess(TaskSignData), told apart only by result type.
 * The views are the fields that UserInfoActivity_ViewBinding fills in. When the save answer
 * carries points, they appear in the toast.
 */
package com.peltenor.mobileclient.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.PersonalData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.PersonalCenter.PersonalPresenter;
import com.peltenor.mobileclient.presenter.PersonalCenter.PersonalView;
import com.peltenor.mobileclient.presenter.PostPersonalRequest.PostPersonalPresenter;
import com.peltenor.mobileclient.presenter.PostPersonalRequest.PostPersonalView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.ImageUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's profile (个人信息): nickname, sex, signature, birthday and district, loaded from the
 * server and saved back with the avatar it has. A saved profile refreshes the screens showing it
 * (AppEvent 10); the points its first completion gives are shown.
 */
public class UserInfoActivity extends BaseMvpActivity implements PersonalView, PostPersonalView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView save;
    @BindView(R.id.icon_head)
    ImageView head;
    @BindView(R.id.et_name)
    EditText name;
    @BindView(R.id.rb_man)
    RadioButton man;
    @BindView(R.id.rb_woman)
    RadioButton woman;
    @BindView(R.id.et_signature)
    EditText signature;
    @BindView(R.id.et_birthday)
    EditText birthday;
    @BindView(R.id.et_district)
    EditText district;

    /** The avatar as the server keeps it (Base64), sent back unchanged. */
    private String userImage = "";

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.tv_right)
    void onSave() {
        // Only the name is required, and a name made of spaces counts as empty. The other fields
        // are sent as typed, without trimming.
        if (name.getText().toString().trim().equals("")) {
            ToastUtils.showToast(this, getString(R.string.user_info_name_empty));
            return;
        }
        // "1" for man, "2" for woman, and "" when neither is checked, for example when the profile
        // gave no known sex.
        String sex = man.isChecked() ? "1" : woman.isChecked() ? "2" : "";
        PostPersonalPresenter presenter = new PostPersonalPresenter(this);
        // The name is sent trimmed, so " Ann " goes out as "Ann".
        presenter.getData(this, AppUtils.getUserId(), name.getText().toString().trim(), sex,
                signature.getText().toString(), birthday.getText().toString(), district.getText().toString(), userImage);
        addPresenter(presenter);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.user_info_title));
        save.setText(getString(R.string.user_info_save));
    }

    @Override
    protected void fetchData() {
        PersonalPresenter presenter = new PersonalPresenter(this);
        presenter.getData(this, AppUtils.getUserId());
        addPresenter(presenter);
    }

    @Override
    public void onSuccess(PersonalData data) {
        name.setText(data.getUserName());
        // A sex that is null, or neither "1" nor "2", leaves both buttons unchecked, so a later
        // save sends "".
        man.setChecked("1".equals(data.getUserSex()));
        woman.setChecked("2".equals(data.getUserSex()));
        signature.setText(data.getSignature());
        birthday.setText(data.getBirthday());
        district.setText(data.getDistrict());
        // A null avatar becomes "", so the equals check below and the later save never meet a
        // null.
        userImage = data.getUserImage() == null ? "" : data.getUserImage();
        if (!userImage.equals("")) {
            // A JPEG data-URI prefix is added before decoding. When no bitmap comes back, the head
            // keeps the image it already had.
            Bitmap bitmap = ImageUtil.base64ToBitmap("data:image/jpeg;base64," + userImage);
            if (bitmap != null) {
                head.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onSuccess(TaskSignData data) {
        // Points are shown only when the value is present and non-empty; otherwise a plain saved
        // message appears.
        if (data != null && data.getIntegral() != null && !data.getIntegral().equals("")) {
            ToastUtils.showToast(this, getString(R.string.user_info_saved_points, data.getIntegral()));
        } else {
            ToastUtils.showToast(this, getString(R.string.user_info_saved));
        }
        // Posted before finish, so the screens showing the profile can reload it.
        EventBus.getDefault().post(new AppEvent(10));
        finish();
    }

    @Override
    public void onError() {
    }
}
