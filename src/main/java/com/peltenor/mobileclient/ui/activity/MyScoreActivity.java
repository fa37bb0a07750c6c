/*
 * Shows the user's points page: a seven-day sign-in strip, the total score, an optional novice
 * task list and a daily task list, with a title bar that fades from transparent to white as the
 * page scrolls. initView builds the adapters, the placeholder sign-in data and one-shot layout
 * listeners. fetchData asks MyScroePresenter for the current user's data, and onSuccess copies the
 * reply into the strip, the texts and the lists. onEvent reloads on event types 10, 7, 5, 3 and
 * 12, and for type 5 it can first show a points popup.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.MyScoreData;
import com.peltenor.mobileclient.presenter.MyScoreRequest.MyScoreView;
import com.peltenor.mobileclient.presenter.MyScoreRequest.MyScroePresenter;
import com.peltenor.mobileclient.ui.adapter.EverydayAdapter;
import com.peltenor.mobileclient.ui.adapter.NewHandAdapter;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;
import com.peltenor.mobileclient.ui.weiget.ObservableScrollView;
import com.peltenor.mobileclient.ui.weiget.qiandaoview.MysigninView;
import com.peltenor.mobileclient.ui.weiget.qiandaoview.SigninBean;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.ScreenSetting;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements MyScoreView to receive the presenter's result and the scroll listener to drive the
 * title fade.
 */
public class MyScoreActivity extends BaseMvpActivity implements MyScoreView, ObservableScrollView.OnObservableScrollViewListener {

    @BindView(R.id.sv_main_content)
    ObservableScrollView mObservableScrollView;
    @BindView(R.id.signin_view)
    MysigninView msigninView;
    @BindView(R.id.tv_day)
    TextView day;
    @BindView(R.id.fragment_base_title)
    RelativeLayout titleBack;
    @BindView(R.id.iv_sign_back)
    ImageView signBckImage;
    @BindView(R.id.no_scroll_list1)
    NoScrollListView noScrollListView1;
    @BindView(R.id.no_scroll_list2)
    NoScrollListView noScrollListView2;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_my_score)
    TextView myScore;
    @BindView(R.id.tv_new_hand)
    TextView newHand;


    /**
     * Scroll distance over which the title bar fades in: the background image height minus the
     * title bar height, measured after the first layout pass.
     */
    private int mHeight;
    private NewHandAdapter adapter1;
    private EverydayAdapter adapter2;

    /**
     * The seven sign-in entries handed to msigninView; initSign fills all of them as (-1, n)
     * placeholders, and creatSign replaces the signed days with (1, n).
     */
    private ArrayList<SigninBean> signinBen = new ArrayList<>();
    //签到的步数
    private ArrayList<Integer> signinCountBeans = new ArrayList<>();
    boolean flag = true;

    private float height;
    private float width;
    /**
     * Only the back icon is bound here, and it closes the page.
     */
    @OnClick({R.id.iv_back})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_score;
    }

    private boolean isfirst = false;

    @Override
    protected void fetchData() {
        // A new presenter is created on every fetch, including each reload triggered by onEvent,
        // and each one is passed to addPresenter.
        MyScroePresenter myScroePresenter = new MyScroePresenter(this);
        myScroePresenter.getData(this, AppUtils.getUserId());
        addPresenter(myScroePresenter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBack.setBackgroundResource(R.color.transparent);
        title.setText("领取积分");
        ScreenSetting.fullScreen(this);
        StatusBarUtil.statusBarLightMode(this);
        adapter1 = new NewHandAdapter(this);
        adapter2 = new EverydayAdapter(this);
        noScrollListView1.setAdapter(adapter1);
        noScrollListView2.setAdapter(adapter2);
        // Both listeners remove themselves on their first call, so each runs once, after the views
        // have real sizes; before layout getHeight returns 0.
        titleBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleBack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = signBckImage.getHeight() - titleBack.getHeight();
                // The scroll listener is attached only after mHeight is computed, so the fade
                // never uses an unset height.
                mObservableScrollView.setOnObservableScrollViewListener(MyScoreActivity.this);
            }
        });
        msigninView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                msigninView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = msigninView.getMeasuredWidth();
            }
        });
        initSign();
    }

    @Override
    public void onObservableScrollViewListener(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 标题栏背景随滚动距离由透明渐变为白色
        if (scrollY <= 0) {
            titleBack.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));

        } else if (scrollY > 0 && scrollY < mHeight) {
            // Alpha grows linearly with scroll: with mHeight 400 and scrollY 100, scale is 0.25
            // and alpha is 63.75, which truncates to 63. If mHeight is 0 or negative this branch
            // cannot run, so any positive scroll makes the bar fully white.
            float scale = (float) scrollY / mHeight;
            float alpha = (255 * scale);
            titleBack.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past the fade distance the bar stays opaque white.
            titleBack.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));

        }

    }

    private void initSign() {
        // Seven placeholder days numbered 1 to 7, each with -1 as its first value.
        signinBen.add(new SigninBean(-1, 1));
        signinBen.add(new SigninBean(-1, 2));
        signinBen.add(new SigninBean(-1, 3));
        signinBen.add(new SigninBean(-1, 4));
        signinBen.add(new SigninBean(-1, 5));
        signinBen.add(new SigninBean(-1, 6));
        signinBen.add(new SigninBean(-1, 7));

        // Adds one placeholder per day so onSuccess can set indexes 0 to 6; the real per-day
        // points replace these values there.
        for (int i = 0; i < 7; i++) {
            signinCountBeans.add(i);
        }
        // Gives the view both lists before any data arrives, so the strip can draw all seven days
        // at once.
        msigninView.setStepNum(signinBen, signinCountBeans);
    }

    /**
     * 签到
     */
    private void creatSign(String s) {
        // s is hasSignedDays minus one. For "0" (one day signed) no branch below matches, so no
        // entry changes before the animation.
        int day = Integer.parseInt(s);

        // For s = "n" with n from 1 to 7, indexes 0 to n-1 become (1, 1) through (1, n). For
        // example, hasSignedDays "3" gives s "2", which marks days 1 and 2.
        if (s.equals("1")) {
            signinBen.set(0, new SigninBean(1, 1));
        } else if (s.equals("2")) {
            signinBen.set(0, new SigninBean(1, 1));
            signinBen.set(1, new SigninBean(1, 2));
        } else if (s.equals("3")) {
            signinBen.set(0, new SigninBean(1, 1));
            signinBen.set(1, new SigninBean(1, 2));
            signinBen.set(2, new SigninBean(1, 3));
        } else if (s.equals("4")) {
            signinBen.set(0, new SigninBean(1, 1));
            signinBen.set(1, new SigninBean(1, 2));
            signinBen.set(2, new SigninBean(1, 3));
            signinBen.set(3, new SigninBean(1, 4));
        } else if (s.equals("5")) {
            signinBen.set(0, new SigninBean(1, 1));
            signinBen.set(1, new SigninBean(1, 2));
            signinBen.set(2, new SigninBean(1, 3));
            signinBen.set(3, new SigninBean(1, 4));
            signinBen.set(4, new SigninBean(1, 5));
        } else if (s.equals("6")) {
            signinBen.set(0, new SigninBean(1, 1));
            signinBen.set(1, new SigninBean(1, 2));
            signinBen.set(2, new SigninBean(1, 3));
            signinBen.set(3, new SigninBean(1, 4));
            signinBen.set(4, new SigninBean(1, 5));
            signinBen.set(5, new SigninBean(1, 6));
        } else if (s.equals("7")) {
            signinBen.set(0, new SigninBean(1, 1));
            signinBen.set(1, new SigninBean(1, 2));
            signinBen.set(2, new SigninBean(1, 3));
            signinBen.set(3, new SigninBean(1, 4));
            signinBen.set(4, new SigninBean(1, 5));
            signinBen.set(5, new SigninBean(1, 6));
            signinBen.set(6, new SigninBean(1, 7));
        }
        // The animation starts with the same index that the delayed step then marks.
        msigninView.startSignAnimation(day);

        //加签 签体
        new Handler().postDelayed(new Runnable() {
            // After 600 ms, entry day becomes (1, day + 1). With hasSignedDays "3" that sets index
            // 2 to (1, 3), so days 1 to 3 end up marked. The Handler posts to the looper of the
            // thread that calls creatSign.
            @Override
            public void run() {
                //加签 签体
                signinBen.set(day, new SigninBean(1, day + 1));
            }
        }, 600);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onEvent(AppEvent event) {
        // Types 10, 7, 3 and 12 only reload. OCRActivity posts type 3 after an invoice is sent.
        if (event.getType() == 10) {
            fetchData();
        }else if (event.getType() == 7) {
            fetchData();
        }else if (event.getType() == 5) {
            // Type 5 carries the points earned; a non-empty value is shown in the popup before the
            // reload.
            if (!String.valueOf(event.getParams()).equals("")) {
                showSignDialogAddTitle(String.valueOf(event.getParams()));
            }
            fetchData();
        } else if (event.getType() == 3) {
            fetchData();
        }else if (event.getType() == 12) {
            fetchData();
        }
    }

    @Override
    public void onSuccess(MyScoreData myScoreData) {
        // hasSignedDays is shown as text and also parsed with Integer.parseInt below, so it must
        // hold a plain decimal integer or parsing throws NumberFormatException.
        day.setText(myScoreData.getSignTask().getHasSignedDays());

        // On the first sign-in, a popup shows today's points with a "+" prefix.
        if (myScoreData.getSignTask().isIsFirstSign()) {
            showSignDialog("+" + myScoreData.getSignTask().getCurrentSignIntegral());
        }
        // One branch per index copies the seven configured daily point values, for days one to
        // seven, into signinCountBeans.
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                signinCountBeans.set(i, myScoreData.getSignTask().getSignTaskConfList().getOne());
            }
            if (i == 1) {
                signinCountBeans.set(i, myScoreData.getSignTask().getSignTaskConfList().getTwo());
            }
            if (i == 2) {
                signinCountBeans.set(i, myScoreData.getSignTask().getSignTaskConfList().getThree());
            }
            if (i == 3) {
                signinCountBeans.set(i, myScoreData.getSignTask().getSignTaskConfList().getFour());
            }
            if (i == 4) {
                signinCountBeans.set(i, myScoreData.getSignTask().getSignTaskConfList().getFive());
            }
            if (i == 5) {
                signinCountBeans.set(i, myScoreData.getSignTask().getSignTaskConfList().getSix());
            }
            if (i == 6) {
                signinCountBeans.set(i, myScoreData.getSignTask().getSignTaskConfList().getSeven());
            }
        }
        //已签到天数不为0时，播放签到进度动画
        if (!myScoreData.getSignTask().getHasSignedDays().equals("0")) {
            // The animation index is zero-based, so a hasSignedDays of "1" becomes "0".
            creatSign("" + (Integer.parseInt(myScoreData.getSignTask().getHasSignedDays()) - 1));
        }

        myScore.setText("" + myScoreData.getTotalIntegral());
        // The novice header and list are shown only for a non-null, non-empty list; otherwise both
        // are hidden.
        if (myScoreData.getNoviceTask() != null) {
            if (myScoreData.getNoviceTask().size() != 0) {
                newHand.setVisibility(View.VISIBLE);
                noScrollListView1.setVisibility(View.VISIBLE);
                adapter1.setData(myScoreData.getNoviceTask());
            } else {
                newHand.setVisibility(View.GONE);
                noScrollListView1.setVisibility(View.GONE);
            }
        } else {
            newHand.setVisibility(View.GONE);
            noScrollListView1.setVisibility(View.GONE);
        }
        // Daily tasks go to adapter2 without any visibility check.
        adapter2.setData(myScoreData.getEverydayTask());
        // Returns the page to the top after each load.
        mObservableScrollView.smoothScrollTo(0, 0);
        // Posts event type 14 on the default EventBus once each load has been applied.
        EventBus.getDefault().post(new AppEvent(14));

    }

    @Override
    public void onError() {

    }

    private void showSignDialog(String score) {
        // Shows a centred 200 by 200 dp popup with a sign-in success title and the given score
        // text.
        final Dialog dialog  = new Dialog(this,R.style.dialog_erro);
        final View view = LayoutInflater.from(this).inflate(R.layout.sign_succeed_view,null);
        final TextView ive = (TextView)view.findViewById(R.id.tv_score);
        final TextView tv = (TextView)view.findViewById(R.id.iv_sign);
        tv.setText("签到成功");
        ive.setText(score);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        params.width= DensityUtil.dip2px(this, 200);
        params.height= DensityUtil.dip2px(this, 200);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
        // A java.util.Timer dismisses the popup after 2000 ms unless the activity is finishing,
        // then cancels itself so its thread ends.
        final Timer timer  = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        };
        timer.schedule(timerTask,2*1000);
    }
    /**
     * Same popup as showSignDialog, but it keeps the layout's own title, adds the "+" prefix here,
     * logs the score first and shows nothing for an empty score.
     */
    private void showSignDialogAddTitle(String score) {
        Log.e("score",score);
        if (!score.equals("")){
            final Dialog dialog  = new Dialog(this,R.style.dialog_erro);
            final View view = LayoutInflater.from(this).inflate(R.layout.sign_succeed_view,null);
            final TextView ive = (TextView)view.findViewById(R.id.tv_score);
            ive.setText("+"+score);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity= Gravity.CENTER;
            params.width= DensityUtil.dip2px(this, 200);
            params.height= DensityUtil.dip2px(this, 200);
            dialog.getWindow().setAttributes(params);
            dialog.setContentView(view);
            dialog.show();
            final Timer timer  = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    timer.cancel();
                }
            };
            timer.schedule(timerTask,2*1000);
        }
    }

}
