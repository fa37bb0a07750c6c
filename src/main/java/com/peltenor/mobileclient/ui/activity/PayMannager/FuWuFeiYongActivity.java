/*
 * Hosts two service-order lists as switchable tabs that share one container. The two tabs,
 * unclaimed and received, each hold a fragment. initView places the unclaimed fragment and marks
 * its tab selected. After that, each tap in onClick opens one transaction, hides whatever
 * fragments exist, then adds or shows the chosen one. Both fragment fields and the tab selection
 * flags are the shared state that onClick and hideAllFragment read. Views are bound before
 * initView runs, since it touches mRlFirstLayout.
 */
package com.peltenor.mobileclient.ui.activity.PayMannager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.fragemnt.FuWuReceivedFragment;
import com.peltenor.mobileclient.ui.fragemnt.FuWuUnclaimedFragment;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class FuWuFeiYongActivity extends BaseMvpActivity{

    @BindView(R.id.tv_base_title)    TextView          title;
    @BindView(R.id.container)        FrameLayout       mFlFragmentContent;
    @BindView(R.id.tv_dai)           TextView mRlFirstLayout;
    @BindView(R.id.tv_ling_qu)       TextView mRlSecondLayout;

    private FuWuUnclaimedFragment mHomePageFragment;
    private FuWuReceivedFragment     mMatchPageFragment;
    private FragmentTransaction mTransaction;
    private FragmentManager mFragmentManager;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_fu_wu_fei_yong;
    }

    /**
     * Every branch, including back, goes through the same transaction; for back, the hides are
     * still committed after finish().
     */
    @OnClick({R.id.tv_dai, R.id.tv_ling_qu, R.id.iv_back})
    public void onClick(View view) {
        mTransaction = mFragmentManager.beginTransaction();
        // Hiding both first is what keeps only one fragment visible; without it a shown fragment
        // would stay stacked under the new one.
        hideAllFragment(mTransaction);
        switch (view.getId()) {
            case R.id.tv_dai:
                seleted();
                mRlFirstLayout.setSelected(true);
                // The unclaimed fragment is already created in initView, so in normal use this
                // branch reaches show rather than add.
                if (mHomePageFragment == null) {
                    mHomePageFragment = new FuWuUnclaimedFragment();
                    mTransaction.add(R.id.container, mHomePageFragment);
                } else {
                    mTransaction.show(mHomePageFragment);
                }
                break;
            case R.id.tv_ling_qu:
                seleted();
                mRlSecondLayout.setSelected(true);
                // The received fragment is created lazily on the first tap and reused afterwards,
                // so its state survives tab switches.
                if (mMatchPageFragment == null) {
                    mMatchPageFragment = new FuWuReceivedFragment();
                    mTransaction.add(R.id.container, mMatchPageFragment);
                } else {
                    mTransaction.show(mMatchPageFragment);
                }
                break;
            case R.id.iv_back:
               finish();
               break;
            default:
                break;
        }
        // Committing allowing state loss lets a tap land after the activity state is saved without
        // throwing.
        mTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("服务订单");
        // mFragmentManager must be set here before any click, because onClick begins its
        // transaction on it.
        mFragmentManager = getSupportFragmentManager();
        initView();
    }

    private void initView() {
        //设置默认的选项卡
        mHomePageFragment = new FuWuUnclaimedFragment();
        mRlFirstLayout.setSelected(true);
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.container, mHomePageFragment);
        mTransaction.commit();
        // The commitNow variant runs the replace synchronously, so the default fragment is in the
        // container when initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mHomePageFragment).commitNowAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    //修改图标和文字颜色方法
    private void seleted(){
        mRlFirstLayout.setSelected(false);
        mRlSecondLayout.setSelected(false);
    }

    //隐藏所有Fragment
    private void hideAllFragment(FragmentTransaction transaction){
        if(mHomePageFragment!= null)transaction.hide(mHomePageFragment);
        if(mMatchPageFragment != null)transaction.hide(mMatchPageFragment);
    }
}
