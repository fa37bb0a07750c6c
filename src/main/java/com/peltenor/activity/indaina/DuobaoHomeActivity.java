/*
 * Hosts three tabs (in progress, announced, records) in a ViewPager with custom icon-and-text tab
 * views. After recreation, the fragment fields are rebound to the instances the pager actually
 * uses. While the activity exists it is registered on EventBus, and a PaySuccessEvent with code 9
 * switches to the record tab and reloads it from page 1. When launched with "fromwin" true, it
 * selects the record tab and, on a fresh start but not on restore, also opens the address-entry
 * screen. It calls AppUtils2 reset on create and destroy, and reports resume and pause to
 * StatService.
 */
package com.peltenor.activity.indaina;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AppUtils2;

import de.greenrobot.event.EventBus;

public class DuobaoHomeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private DuobaoingFragment ingFragment;
    private DuobaoRecordFragment recordFragment;
    private DuobaoAnnounceFragment announceFragment;
    private String[] tabTitles={"进行中","已揭晓","夺宝记录"};
    private int[] tabIcons = {R.drawable.g4,R.drawable.g3,R.drawable.g5};
    private int[] tabIconsSelected = {R.drawable.cq,R.drawable.cr,R.drawable.cp};
    /**
     * Read from the "fromwin" intent extra in initViews.
     */
    boolean   fromWin ;
    /**
     * True when recreated from saved state; stops the address screen from being opened a second
     * time.
     */
    private boolean restored;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, which reads it.
        restored = savedInstanceState != null;
        initViews();
        AppUtils2.getInstance().reset();
        // Index 2 is the record tab.
        if (fromWin){
            viewPager.setCurrentItem(2);
        }
        // Registered after initViews, so viewPager and recordFragment exist before any event
        // arrives.
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        setContentView(R.layout.ap);


            setStatusBarColor(R.color.dh);
            findViewById(R.id.kn).setBackgroundResource(R.color.dh);


        if(getIntent()!=null){
            fromWin = getIntent().getBooleanExtra("fromwin",false);
            // P_ID is passed on with the flag so the address screen gets both.
            if (fromWin && !restored){
                Bundle b=new Bundle();
                b.putBoolean("fromwin",fromWin);
                b.putString("P_ID",getIntent().getStringExtra("P_ID") );
                ActivityNavigator.startActivity(context, IndainaOrderWriteAddrActivity.class,b);
            }
        }

        TextView titleTV= (TextView) findViewById(R.id.title_tv);
        titleTV.setText("夺宝奇兵");
        ImageView imageView= (ImageView) findViewById(R.id.a1x);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.ko);
        viewPager = (ViewPager) findViewById(R.id.kp);

        ingFragment = new DuobaoingFragment();
        recordFragment = new DuobaoRecordFragment();
        announceFragment = new DuobaoAnnounceFragment();
        // Position 1 maps to announced and 2 to records, with any other position giving the
        // in-progress page; this order matches tabTitles.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return announceFragment;
                } else if (position == 2) {
                    return recordFragment;
                } else {
                    return ingFragment;
                }
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        viewPager.setAdapter(adapter);
        // After recreation, FragmentPagerAdapter hands back fragments already held by the
        // FragmentManager, so reading them through instantiateItem keeps the fields pointing at
        // the fragments actually shown.
        adapter.startUpdate(viewPager);
        ingFragment = (DuobaoingFragment) adapter.instantiateItem(viewPager, 0);
        announceFragment = (DuobaoAnnounceFragment) adapter.instantiateItem(viewPager, 1);
        recordFragment = (DuobaoRecordFragment) adapter.instantiateItem(viewPager, 2);
        adapter.finishUpdate(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view =createTabView(i);
            tab.setCustomView(view);
            // Tab 0's custom view is marked selected so the first tab's colors are right before
            // any tab change.
            if (i==0){
                view.setSelected(true);
            }
        }
        //保留全部3个页面
        viewPager.setOffscreenPageLimit(3);
    }

    private View createTabView(int position){
        View v = LayoutInflater.from(this).inflate(R.layout.jg,null);
        TextView text = (TextView) v.findViewById(R.id.adf);
        ImageView icon = (ImageView) v.findViewById(R.id.ade);
        icon.setImageResource(tabIcons[position]);
        text.setText(tabTitles[position]);
        // A color state list lets the text color follow the view's selected state.
        text.setTextColor(getResources().getColorStateList(tabIconsSelected[position]));
        return v;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a1x :
                ActivityNavigator.handleTitleIconClick(this);
                break;
        }
    }

    public void onEventMainThread(PayEvents.PaySuccessEvent event){
        // Only code 9 switches tabs; the record page is reset to 1 before reloading.
        if (event.code == 9){
            viewPager.setCurrentItem(2);
            recordFragment.setPage(1);
            recordFragment.loadRecords();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils2.getInstance().reset();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
