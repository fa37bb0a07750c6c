/*
 * Hosts two fragments in R.id.container, switched by the two tab views tv_dai and tv_ling_qu.
 * initView creates the TiXianWaitingFragment and marks the first tab selected. The
 * TiXianReceivedFragment is created on the first tap of the second tab. After that, taps hide both
 * fragments and show the chosen one instead of recreating it, so each fragment keeps its state
 * between switches.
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
import com.peltenor.mobileclient.ui.fragemnt.TiXianReceivedFragment;
import com.peltenor.mobileclient.ui.fragemnt.TiXianWaitingFragment;
import com.peltenor.mobileclient.utils.StatusBarUtil;

public class TiXianOrderActivity extends BaseMvpActivity {

    /**
     * Every click, back included, starts a transaction and hides the existing fragments before the
     * switch decides what to show. For back, the transaction is still committed after finish().
     */
    @OnClick({R.id.tv_ling_qu, R.id.tv_dai, R.id.iv_back})
    public void onClick(View v) {
        mTransaction = mFragmentManager.beginTransaction();
        hideAllFragment(mTransaction);
        switch (v.getId()) {
            case R.id.tv_dai:
                // The selected state is cleared on both tabs first, so exactly one tab ends up
                // selected.
                seleted();
                mRlFirstLayout.setSelected(true);
                // A fragment is added only when the field is null; later taps show the instance
                // kept in the field.
                if (mHomePageFragment == null) {
                    mHomePageFragment = new TiXianWaitingFragment();
                    mTransaction.add(R.id.container, mHomePageFragment);
                } else {
                    mTransaction.show(mHomePageFragment);
                }
                break;
            case R.id.tv_ling_qu:
                seleted();
                mRlSecondLayout.setSelected(true);
                if (mMatchPageFragment == null) {
                    mMatchPageFragment = new TiXianReceivedFragment();
                    mTransaction.add(R.id.container, mMatchPageFragment);
                } else {
                    mTransaction.show(mMatchPageFragment);
                }
                break;
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }

        // The state-loss variant does not throw if the click arrives after the activity has saved
        // its state.
        mTransaction.commitAllowingStateLoss();
    }

    @BindView(R.id.tv_dai)
    TextView mRlFirstLayout;
    @BindView(R.id.tv_ling_qu)
    TextView mRlSecondLayout;

    /**
     * These fields keep the fragment instances so hideAllFragment and later taps act on the same
     * objects.
     */
    private TiXianWaitingFragment mHomePageFragment;
    private TiXianReceivedFragment mMatchPageFragment;

    private FragmentManager mFragmentManager;

    private FragmentTransaction mTransaction;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_ti_xian_order;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("收入提现");

        mFragmentManager = getSupportFragmentManager();
        // Calls the private no-argument overload, which runs after mFragmentManager is set because
        // it uses that manager.
        initView();
    }

    @BindView(R.id.tv_base_title)
    TextView title;

    @BindView(R.id.container)
    FrameLayout mFlFragmentContent;

    /**
     * Creates the first fragment and selects the first tab, then puts the fragment into the
     * container.
     */
    private void initView() {
        mHomePageFragment = new TiXianWaitingFragment();
        mRlFirstLayout.setSelected(true);
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.container, mHomePageFragment);
        mTransaction.commit();

        // commitNowAllowingStateLoss applies the replace synchronously, so the fragment is
        // attached when this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mHomePageFragment).commitNowAllowingStateLoss();
    }


    private void seleted() {
        // Only clears the selection; the caller sets the chosen tab afterwards.
        mRlFirstLayout.setSelected(false);
        mRlSecondLayout.setSelected(false);
    }

    private void hideAllFragment(FragmentTransaction ft) {

        // The null checks are needed because the received fragment exists only after its tab is
        // first tapped.
        if (mHomePageFragment != null) {
            ft.hide(mHomePageFragment);
        }

        if (mMatchPageFragment != null) {
            ft.hide(mMatchPageFragment);
        }

    }
}
