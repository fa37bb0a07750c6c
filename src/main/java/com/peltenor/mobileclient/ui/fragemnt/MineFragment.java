/*
 * Shows the personal-centre tab: the signed-in user's name, avatar and points, plus entries that
 * open other screens, most of which send a signed-out user to the password login screen instead.
 * Data arrives in two steps. fetchData, or an event, starts MinePresenter; onSuccess(MineData)
 * stores the result and starts PersonalPresenter; onSuccess(PersonalData) then fills in the name
 * and avatar and ends the pull-to-refresh. Permissions are requested through the activity during
 * setup and through EasyPermissions for the camera.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.MineData;
import com.peltenor.mobileclient.model.PersonalData;
import com.peltenor.mobileclient.presenter.MineRequest.MinePresenter;
import com.peltenor.mobileclient.presenter.MineRequest.MineView;
import com.peltenor.mobileclient.presenter.PersonalCenter.PersonalPresenter;
import com.peltenor.mobileclient.presenter.PersonalCenter.PersonalView;
import com.peltenor.mobileclient.ui.activity.AboutUsActivity;
import com.peltenor.mobileclient.ui.activity.AddYingShuiActivity;
import com.peltenor.mobileclient.ui.activity.CustomizationActivity;
import com.peltenor.mobileclient.ui.activity.FeedBackActivity;
import com.peltenor.mobileclient.ui.activity.MyScoreActivity;
import com.peltenor.mobileclient.ui.activity.PasswordLoginActivity;
import com.peltenor.mobileclient.ui.activity.ScoreActiveActivity;
import com.peltenor.mobileclient.ui.activity.SettingActivity;
import com.peltenor.mobileclient.ui.activity.ShoppingScoreActivity;
import com.peltenor.mobileclient.ui.activity.UserInfoActivity;
import com.peltenor.mobileclient.ui.activity.WebViewActivity;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.CheckPermissionUtils;
import com.peltenor.mobileclient.utils.GlideImageLoadUtils;
import com.peltenor.mobileclient.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends BaseMvpFragment implements MineView, PersonalView, EasyPermissions.PermissionCallbacks {
    public static final String TAG = "MineFragment";
    public static final int REQUEST_CAMERA_PERM = 101;
    public static final int REQUEST_IMAGE = 112;
    public static final int REQUEST_CODE = 111;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_about_us)
    TextView aboutUs;
    @BindView(R.id.tv_score)
    TextView scoreChange;
    @BindView(R.id.tv_shop_score)
    TextView shopScore;

    /**
     * Like the other gated entries here, this checks AppUtils.hasLogin on every click, so once the
     * session has ended the next tap goes to the login screen.
     */
    @OnClick(R.id.tv_shop_score)
    void onShopScore() {
        if (AppUtils.hasLogin()) {
            startActivity(new Intent(getActivity(), ShoppingScoreActivity.class));
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }

    @BindView(R.id.tv_feedback)
    TextView feedback;

    @BindView(R.id.tv_help)
    TextView help;

    @BindView(R.id.icon_head)
    ImageView icon;

    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.tv_username)
    TextView userName;
    @BindView(R.id.tv_mine_score)
    TextView mineScore;

    /**
     * Holds the result of the latest successful MinePresenter call and stays null until then.
     * onSetting checks for null; onSuccess(PersonalData) reads it without a check because its
     * request only starts after this field is set.
     */
    private MineData mineData;

    @BindView(R.id.rl_user)
    RelativeLayout user;


    @BindView(R.id.tv_setting)
    TextView setting;

    private static MineFragment instance = null;


    /**
     * Set to false on each MineData success and to true on each error.
     */
    private boolean isFail = false;

    @OnClick(R.id.tv_about_us)
    void onAboutUs() {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }


    /**
     * Opens the same screen as onSign and applies the same login check.
     */
    @OnClick(R.id.tv_active_score)
    void onScoreActive() {
        if (AppUtils.hasLogin()) {
            startActivity(new Intent(getActivity(), MyScoreActivity.class));
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }

    @OnClick(R.id.tv_shop)
    void onShop() {
        if (AppUtils.hasLogin()) {
            startActivity(new Intent(getActivity(), ScoreActiveActivity.class));
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }

    @OnClick(R.id.tv_feedback)
    void onFeedback() {
        if (AppUtils.hasLogin()) {
            startActivity(new Intent(getActivity(), FeedBackActivity.class));
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }

    @OnClick(R.id.tv_sign)
    void onSign() {
        if (AppUtils.hasLogin()) {
            startActivity(new Intent(getActivity(), MyScoreActivity.class));
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }


    /**
     * Opens the same screen as onShopScore, behind the same login check.
     */
    @OnClick(R.id.rl_ji_fen)
    void onJiFen() {
        if (AppUtils.hasLogin()) {
            startActivity(new Intent(getActivity(), ShoppingScoreActivity.class));
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }

    @OnClick(R.id.tv_shopping_score)
    void onShoppingScore() {
    }

    /**
     * Starts AddYingShuiActivity without a login check, unlike most entries here.
     */
    @OnClick(R.id.tv_kaipiao)
    void onKaipiao() {
        startActivity(new Intent(getActivity(), AddYingShuiActivity.class));
    }

    @OnClick(R.id.tv_help)
    void onHelp() {
        if (AppUtils.hasLogin()) {
            // WebViewActivity receives a fixed page address under "url" and the number 2 under
            // "type".
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "http://helpdesk.example:666/ticket/help.html");
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }

    }

    @OnClick(R.id.rl_user)
    void onUser() {
        if (AppUtils.hasLogin()) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }

    @OnClick(R.id.tv_setting)
    void onSetting() {
        // When the MineData request has not yet succeeded, an empty phone string is passed, so
        // SettingActivity always receives the "phone" extra.
        if (AppUtils.hasLogin()) {
            if (mineData != null) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("phone", mineData.getPhone());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("phone", "");
                startActivity(intent);
            }
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Missing permissions are requested each time the view is set up, before the refresh
        // listener is attached.
        initPermission();
        // Pulling down re-runs fetchData, and loading more is switched off, so pull-down refresh
        // is the only gesture offered.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchData();
            }
        });

        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 获取必要的权限
     */
    private void initPermission() {
        // checkPermission returns the permissions still to be requested, and an empty array skips
        // the request. The request goes through the activity with code 100, so its result reaches
        // the activity rather than this fragment's EasyPermissions forwarding.
        String[] permissions = CheckPermissionUtils.checkPermission(getActivity());
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(getActivity(), permissions, 100);
        }
    }


    @Override
    protected void initData() {
    }

    /**
     * 事件接收
     */
    @Override
    public void onEvent(AppEvent event) {
        // Type 1 starts MinePresenter directly, skipping the login check in fetchData. Types 3,
        // 10, 14 and 16 go through fetchData. Type 2 hides the user name and points, shows the
        // name label with a fixed text and sets the default head image. Any other type does
        // nothing. Type 16 sits in a separate if, which gives the same result because a type can
        // match only one branch.
        if (event.getType() == 1) {
            MinePresenter presenter = new MinePresenter(this);
            presenter.getData(getActivity(), AppUtils.getUserId());
            addPresenter(presenter);
        } else if (event.getType() == 3) {
            fetchData();
        } else if (event.getType() == 2) {
            userName.setVisibility(View.GONE);
            mineScore.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText("未登录");
            icon.setImageResource(R.mipmap.icon_txwzc);
        } else if (event.getType() == 10) {
            fetchData();
        } else if (event.getType() == 14) {
            fetchData();
        }
        if (event.getType() == 16) {
            fetchData();
        }
    }

    /**
     * 获取数据
     */
    @Override
    protected void fetchData() {
        // When signed in, every call, each pull-down included, builds and registers a new
        // MinePresenter, and the spinner stops later in onSuccess(PersonalData) or onError. When
        // signed out, no request will end the refresh, so it is finished here after the login
        // screen opens.
        if (AppUtils.hasLogin()) {
            MinePresenter presenter = new MinePresenter(this);
            presenter.getData(getActivity(), AppUtils.getUserId());
            addPresenter(presenter);
        } else {
            startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
            refreshLayout.finishRefresh();
        }
    }


    /**
     * 获取用户信息成功
     */
    @Override
    public void onSuccess(MineData mineData) {
        this.mineData = mineData;
        isFail = false;
        // Switches the header from the name label to the user name and points views; the user name
        // text itself is set in the second step.
        name.setVisibility(View.GONE);
        userName.setVisibility(View.VISIBLE);
        mineScore.setVisibility(View.VISIBLE);
        scoreChange.setText(mineData.getTotalIntegral());
        // The second request starts only after this one succeeds, which guarantees that mineData
        // is set when onSuccess(PersonalData) runs.
        PersonalPresenter presenter = new PersonalPresenter(this);
        presenter.getData(getActivity(), AppUtils.getUserId());
        addPresenter(presenter);
    }

    @Override
    public void onError() {
        // Stops the spinner and writes a fixed failure text into the name label; views shown or
        // hidden earlier keep their state.
        refreshLayout.finishRefresh();
        isFail = true;
        name.setText("获取用户信息失败");
    }

    /**
     * 调用权限类
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results for requests made through this fragment to EasyPermissions. It then calls
        // onPermissionsGranted or onPermissionsDenied and runs the method annotated with the
        // matching @AfterPermissionGranted code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 调用拍照权限
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        // With the camera permission held, this opens CustomizationActivity with type 0. Otherwise
        // it asks through EasyPermissions with REQUEST_CAMERA_PERM; once that is granted, the
        // annotation makes EasyPermissions call this method again, which then takes the first
        // branch.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent(getActivity().getApplication(), CustomizationActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求camera权限",
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Toast.makeText(getActivity(), "没有使用相机和SD卡的权限，请在权限管理中开启", Toast
                .LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog leading to app settings appears only when a permission has been permanently
        // denied; a plain denial does nothing here. The dialog reuses REQUEST_CAMERA_PERM as its
        // request code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        }
    }

    @Override
    public void onSuccess(PersonalData personalData) {
        refreshLayout.finishRefresh();
        // A null or empty personal user name falls back to the MineData name: for example, ""
        // shows mineData.getUsername(), while "abc" shows "abc".
        if (personalData.getUserName() != null) {
            if (personalData.getUserName().equals("")) {
                userName.setText(mineData.getUsername());
            } else {
                userName.setText(personalData.getUserName());
            }
        } else {
            userName.setText(mineData.getUsername());
        }
        // A null or empty getUserImage selects the default
        // avatar.
        if (personalData.getUserImage() != null && !personalData.getUserImage().equals("")) {
            // The JPEG data-URI prefix is added before decoding. The bitmap is then re-encoded as
            // PNG, a lossless format for which Android ignores the quality value 80, and those
            // bytes go to GlideImageLoadUtils to load into the head image.
            Bitmap bitmap = ImageUtil.base64ToBitmap("data:image/jpeg;base64," + personalData.getUserImage());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] bytes = baos.toByteArray();
            GlideImageLoadUtils.load(getActivity(), bytes, icon);
        } else {
            icon.setImageResource(R.mipmap.icon_touxiangse);
        }
    }

}
