/*
 * Shows the signed-in member's points page: rank, total score, today's points, nickname and
 * avatar, over a two-page pager holding a task fragment and a rule fragment. onCreate sets up
 * image options, registers with EventBus, injects the annotated views and then calls bindData,
 * which fills everything from the IntegralResponse passed in the launching intent. Later changes
 * arrive as Event objects on the main thread or through onActivityResult, and most of them end in
 * loadRankFromServer. That method re-reads rank and score over HTTP, updates the header views and
 * posts a ScoreEvent carrying the refreshed score list. The rule button instead calls
 * requestIntegralUrl, which fetches a URL and opens it in WebViewIntegralActivity.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.peltenor.event.EventMessages;
import com.peltenor.bean.IntegralResponse;
import com.peltenor.bean.IntegralUrl;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.RankBean;
import com.peltenor.bean.Root;
import com.peltenor.fragment.IntegralRuleFragment;
import com.peltenor.fragment.IntegralTastFragment;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.WebViewIntegralActivity;
import com.peltenor.util.ActivityManager;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.JsonParser;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import android.util.Base64;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields stay null until ViewUtils.inject runs in onCreate, so nothing may touch them
     * before that call.
     */
    @ViewInject(R.id.a1x) private ImageView backView;
    @ViewInject(R.id.np) private TextView rankView;
    @ViewInject(R.id.ge) private TextView scoreView;
    @ViewInject(R.id.s7) private TextView rankListButton;
    @ViewInject(R.id.s8) private TextView ruleButton;
    @ViewInject(R.id.nn) private ImageView avatarView;
    @ViewInject(R.id.no) private TextView nickNameView;
    @ViewInject(R.id.s9) private TextView todayScoreView;
    @ViewInject(R.id.s_) private RadioGroup tabGroup;
    @ViewInject(R.id.g9) private RadioButton taskTab;
    @ViewInject(R.id.g_) private RadioButton ruleTab;
    @ViewInject(R.id.ij) private ViewPager viewPager;
    @ViewInject(R.id.title_tv) private TextView titleView;

    /**
     * Built once in onCreate and reused for every avatar load made through ImageLoader.
     */
    DisplayImageOptions options;
    private FragmentPagerAdapter pagerAdapter = null;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Set from the intent's ranking list or from a successful server reply, and passed to the rank
     * list screen; stays null when the intent carried no ranking list.
     */
    private RankBean rankBean = null;
    private String ranking = "";
    private String score = "";
    /**
     * Read for nickname, head image, member id and token whenever those are needed, so later
     * session changes show up on the next refresh.
     */
    private UserSession userInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz);
        ActivityManager.getInstance().addActivity(this);

        // Memory and disk caching are both off, so every displayImage call downloads the avatar
        // again and a changed avatar is not hidden by a stale copy.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ki)
                .showImageForEmptyUri(R.drawable.u3).showImageOnFail(R.drawable.u3)
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(0).resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // Registration here is matched by unregister in onDestroy; until then onEventMainThread
        // receives Event posts.
        EventBus.getDefault().register(this);
        // Must run before bindData, which dereferences the injected views.
        ViewUtils.inject(this);
        context = this;
        userInfo = UserSession.newInstance();
        bindData();
        StatService.onEvent(context, "0015", "积分首页");
    }

    public void bindData(){
        titleView.setText("我的积分");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        rankListButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);

        // Precondition: the launching intent must carry an IntegralResponse under "rankBean" with
        // non-null data, or the next line throws a NullPointerException and onCreate fails.
        IntegralResponse response = (IntegralResponse)getIntent().getSerializableExtra("rankBean");
        IntegralResponse.DataBean.RankingListBean rankingList = response.getData().getRankingList();
        if(null != rankingList){
            rankBean = new RankBean();
            rankBean.setMember_id(rankingList.getMEMBER_ID());
            rankBean.setNick_name(rankingList.getNICK_NAME());
            rankBean.setScore(rankingList.getSCORE());
            rankBean.setRanking(rankingList.getRANKING());
            rankBean.setTodayScore(rankingList.getTODAY_SCORE());
        }
        // With no ranking list, rankBean stays null and the rank, score and today views keep their
        // layout defaults.
        if(null!=rankBean){
            ranking = rankBean.getRanking();
            score = rankBean.getScore();
            try {
                // The ranking must be an integer string; if parsing throws, the rank and
                // today-score views stay unchanged, but the score below is still set because it
                // sits outside the try.
                int rank = Integer.parseInt(ranking);
                // The tag keeps the full ranking string while the text may be capped; onClick
                // later copies the tag back into rankBean so the rank list gets the exact value.
                rankView.setTag(ranking);
                // Ranks above 999 are capped for display, for example "1234" shows as "999+" while
                // "57" shows as "57".
                rankView.setText(rank > 999?"999+":rank+"");
                // Only the exact string "0" gives the no-points text; "5" gives 今日已获得5积分, and a
                // null today score would print "null" inside the sentence.
                todayScoreView.setText("0".equals(rankBean.getTodayScore()) ? "今日暂未获得积分" : "今日已获得" + rankBean.getTodayScore() + "积分");
            } catch (Exception e) {
                e.printStackTrace();
            }
            scoreView.setText(score);
        }

        if(!TextUtils.isEmpty(userInfo.getNick_name()))
            nickNameView.setText(userInfo.getNick_name());

        // The avatar URL carries the session token and member id as query parameters, so it is
        // rebuilt from the current session every time bindData runs.
        String url = "https://app.example/api/interfaces.do?mark=3016&token="+UserSession.newInstance().getToken()+"&MEMBER_ID="+UserSession.newInstance().getMember_id();
        ImageLoader.getInstance().displayImage(url,avatarView,options);

        IntegralResponse.DataBean.ScoreListBean scoreListBean = response.getData().getScoreList();
        // Copies the consecutive sign-on and bookkeeping day counts from the ranking list into the
        // score list, so the task fragment receives them in one object.
        if(null != rankingList){
            scoreListBean.setKEEP_SIGNON_DAYS(rankingList.getKEEP_SIGNON_DAYS());
            scoreListBean.setKEEP_ACCOUNT_DAYS(rankingList.getKEEP_ACCOUNT_DAYS());
        }
        fragments.add(IntegralTastFragment.newInstance(scoreListBean));
        fragments.add(new IntegralRuleFragment());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        // Fragments are created once and kept in the list, so getItem always returns the same two
        // instances rather than new ones.
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both fragments alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes and tab checks drive each other: checking the radio here fires the
                // RadioGroup listener below, which sets its own colors and asks the pager for the
                // page that is already showing. This branch then sets the colors again, so after a
                // swipe the selected tab ends with color dh, while a tap on a tab leaves it white.
                switch (position){
                    case 0:
                        tabGroup.check(R.id.g9);
                        taskTab.setTextColor(getResources().getColor(R.color.dh));
                        ruleTab.setTextColor(getResources().getColor(R.color.n));
                        break;
                    case 1:
                        tabGroup.check(R.id.g_);
                        taskTab.setTextColor(getResources().getColor(R.color.n));
                        ruleTab.setTextColor(getResources().getColor(R.color.dh));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.g9) {
                    taskTab.setTextColor(getResources().getColor(R.color.white));
                    ruleTab.setTextColor(getResources().getColor(R.color.n));
                    viewPager.setCurrentItem(0);
                }
                else {
                    taskTab.setTextColor(getResources().getColor(R.color.n));
                    ruleTab.setTextColor(getResources().getColor(R.color.white));
                    viewPager.setCurrentItem(1);
                }
            }
        });

    }

    /**
     * With false it refreshes only the nickname; with true it replaces the avatar from the Base64
     * head image in the session, or shows the default drawable when that is empty. Both paths then
     * reload rank and score.
     */
    private void refreshProfile(boolean isAvatar){
        if(!isAvatar){
            if(!TextUtils.isEmpty(userInfo.getNick_name()))
                nickNameView.setText(userInfo.getNick_name());
        }else{
            if(!TextUtils.isEmpty(userInfo.getHeadImg())){
                byte[] imgBytes = decodeBase64(userInfo.getHeadImg());
                // When decoding fails, an empty stream is passed in, so decodeStream gets no image
                // data and the avatar is cleared instead of an exception being thrown.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(imgBytes != null ? imgBytes : new byte[0]));
                avatarView.setImageBitmap(bitmap);
            }else{
                avatarView.setImageResource(R.drawable.u3);
            }
        }
        loadRankFromServer();
    }

    /**
     * Handles Event posts on the main thread: 97 refreshes the nickname, 98 the avatar, 99 only
     * the rank and score, and 100 closes the page when the session no longer has a token. Other
     * codes are ignored.
     */
    public void onEventMainThread(Event event) {
        switch (event.code) {
            case 97:
                refreshProfile(false);
                break;
            case 98:
                refreshProfile(true);
                break;
            case 99:
                loadRankFromServer();
                break;
            case 100:
                if(TextUtils.isEmpty(UserSession.newInstance().getToken())){
                    ActivityNavigator.finishActivity(context);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
       
        StatService.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.a1x:
                ActivityNavigator.finishActivity(context);
                break;
            case R.id.s7:
                Bundle bundle = new Bundle();
                // When rankBean exists, its ranking is reset to the uncapped tag value and its
                // score to the displayed text before it is passed on; otherwise the rank list
                // screen opens with an empty bundle.
                if(null!=rankBean){
                    if(null != rankView.getTag())
                        rankBean.setRanking(rankView.getTag().toString());
                    rankBean.setScore(scoreView.getText().toString());
                    bundle.putSerializable("my_rankBean",rankBean);
                }
                ActivityNavigator.startActivity(context, IntegralRanklistActivity.class, bundle);
                break;
            case R.id.s8:
                requestIntegralUrl();
                break;
        }
    }


    private void requestIntegralUrl(){

        // Returns quietly when checkNetwork reports no network; a member with no id is sent to
        // login instead of making the request.
        if(!checkNetwork()) return;
        
        if(TextUtils.isEmpty(userInfo.getMember_id())){
            ToastUtil.showToast(context, R.string.h2);
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            return;
        }
        
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3012");
        params.addBodyParameter("MEMBER_ID", userInfo.getMember_id());
        params.addBodyParameter("token", userInfo.getToken());

        logRequestParams(params);

        // The reply is parsed first as JsonData<IntegralUrl>; if that parse throws, it is parsed
        // again as a Root with a head section, and reply code "0010" shows the reply message,
        // opens the login screen and finishes this activity.
        httpUtils.send(HttpRequest.HttpMethod.POST,"https://app.example/api/interfaces.do", params, new HttpCallback<String>(context,true,true) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                if(TextUtils.isEmpty(responseInfo.result.toString())){
                    ToastUtil.showToast(context, "请求出错");
                }else{
                    JsonData<IntegralUrl> data = null;
                    try{
                        data = new Gson().fromJson(responseInfo.result.toString(), new TypeToken<JsonData<IntegralUrl>>(){}.getType());
                    }catch (Exception ex){
                        data = null;
                        Root root = new JsonParser().parseRoot(responseInfo.result.toString());
                        if("0010".equals(root.getHead().getService().getReplyCode())){
                            ToastUtil.showToast(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(MyIntegralActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 8);

                            MyIntegralActivity.this.finish();

                            return;
                        } 
                    }

                    // Reached when the typed parse failed for any other reply code, or when it
                    // succeeded; only reply code "0000" opens the returned URL in the web view,
                    // and any other code shows the server's reply message.
                    if(null==data){
                        ToastUtil.showToast(context, "请求出错");
                    }else{
                        if("0000".equals(data.getReplyCode())){
                            Bundle bundle = new Bundle();
                            bundle.putString("url", data.getData().getURL());
                            ActivityNavigator.startActivity(context, WebViewIntegralActivity.class, bundle);
                        }else{
                            ToastUtil.showToast(context, data.getReplyMsg());
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
        
    }

    /**
     * 从服务器 加载积分排行/积分 */
    public void loadRankFromServer() {

        // Without a network it shows a toast and makes no request, so the views keep their last
        // values.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.as);
            return;
        }
        JsonParser jsonParser = new JsonParser();

        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "14051");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("token", userInfo.getToken());
        // The whole success handler is wrapped in a try, so a reply with a missing data or ranking
        // section is only logged through printStackTrace and leaves the views as they were.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.example/api/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    String result = responseInfo.result;
                    LogUtil.log("返回的结果" + result);
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        IntegralResponse response = gson.fromJson(result, IntegralResponse.class);
                        String replyCode = response.getReplyCode();
                        String replyMsg = response.getReplyMsg();
                        // On reply code "0000", rankBean is replaced with a new object built from
                        // the fresh ranking list, so later clicks on the rank list button pass the
                        // newest values.
                        if (replyCode.equals("0000")) {
                            rankBean = new RankBean();
                            IntegralResponse.DataBean.RankingListBean rankingList = response.getData().getRankingList();
                            rankBean.setMember_id(rankingList.getMEMBER_ID());
                            rankBean.setNick_name(rankingList.getNICK_NAME());
                            rankBean.setScore(rankingList.getSCORE());
                            rankBean.setRanking(rankingList.getRANKING());
                            rankBean.setTodayScore(rankingList.getTODAY_SCORE());

                            try {
                                int rank = Integer.parseInt(rankBean.getRanking());
                                rankView.setTag(rankBean.getRanking());
                                rankView.setText(rank > 999?"999+":rank+"");

                                IntegralResponse.DataBean.ScoreListBean scoreListBean = response.getData().getScoreList();
                                scoreListBean.setKEEP_SIGNON_DAYS(response.getData().getRankingList().getKEEP_SIGNON_DAYS());
                                scoreListBean.setKEEP_ACCOUNT_DAYS(response.getData().getRankingList().getKEEP_ACCOUNT_DAYS());
                                // Posted only when the ranking parses as an integer, because it
                                // sits in the same try; a non-numeric ranking skips both the rank
                                // view and this ScoreEvent.
                                EventBus.getDefault().post(new EventMessages.ScoreEvent("0000", scoreListBean));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            scoreView.setText(rankBean.getScore());

                            // Unlike bindData, an empty today score here reads as zero points, and
                            // the "0" string is shown as 今日已获得0积分 rather than the no-points text.
                            todayScoreView.setText(TextUtils.isEmpty(rankBean.getTodayScore()) ? "今日已获得0积分" : "今日已获得" + rankBean.getTodayScore() + "积分");
                        } else {
                            ToastUtil.showToast(context, replyMsg);
                        }
                    } else {
                        ToastUtil.showToast(context, "请求失败！");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                try {
                    // Exception code 0 is shown as a timeout and 404 and 500 get their own texts;
                    // any other code is appended to a generic failure message.
                    if(e.getExceptionCode() == 0) {
                        ToastUtil.showToast(context, "请求超时！");
                    } else if(404 == e.getExceptionCode()) {
                        ToastUtil.showToast(context, "服务器连接异常！");
                    } else if(500 == e.getExceptionCode()) {
                        ToastUtil.showToast(context, "请求失败，服务器连接失败！" + e.getExceptionCode());
                    } else {
                        ToastUtil.showToast(context, "请求失败！" + e.getExceptionCode());
                    }

                } catch (Resources.NotFoundException e1) {
                    // Only logs when the resource lookup failure has the same message as the HTTP
                    // error; otherwise the failure is swallowed.
                    if(e1.getMessage().equals(e.getMessage())) {
                        LogUtil.log("获取404结果/" + e.getExceptionCode() + "/" +e.getMessage() + "/" + s);
                    }
                }
            }
        });
    };

    // Decodes the Base64 head image; returns null when the input is null or cannot be decoded.
    public byte[] decodeBase64(String s) {
        byte[] bytes = null;
        // A null input, or any exception from Base64.decode, leaves the result null.
        if (s != null) {
            try {
                byte[] decoded = Base64.decode(s, Base64.DEFAULT);
                for (int i = 0; i < decoded.length; i++) {
                    if (decoded[i] < 0) {
                        decoded[i] += 256;
                    }
                }
                bytes = decoded;
            } catch (Exception e) {}
        }
        return bytes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1401 is handled: rank and score are reloaded, and when the returned
        // intent has a non-empty "SCORE" extra, PopupHelper shows it in a points popup.
        if (resultCode == 1401) {
            loadRankFromServer();

            if(null==data){
                return;
            }else{
                if(TextUtils.isEmpty(data.getStringExtra("SCORE"))) return;
            }

            PopupHelper.getInstance().showPointsPopup(context, data.getStringExtra("SCORE"));
        }
    }

    /**
     * Message type for onEventMainThread; code selects the action, with 97 to 100 handled there
     * and any other value ignored.
     */
    public static class Event{
        public int code;

        public Event(int code){
            this.code = code;
        }
    }

}
