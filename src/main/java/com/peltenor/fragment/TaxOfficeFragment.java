/*
 * Lists regions alphabetically by pinyin initial, with a side letter bar for jumping, a search box
 * for filtering, and item clicks that open the region's url in WebViewActivity. createView finds
 * the views by id and calls setupViews. setupViews installs the listeners and then shows the list
 * cached in Hawk under "cityList", or posts a request and caches the parsed reply when nothing is
 * cached. showCities turns TaxCityBean entries into sorted SortModel entries and builds
 * cityAdapter over them. The letter bar and the filter listener do nothing until that adapter
 * exists. Any result arriving with code 1001 opens FeedbackActivity.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.FeedbackActivity;
import com.peltenor.adapter.CityAdapter;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.SortModel;
import com.peltenor.bean.TaxCityBean;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.WebViewActivity;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PinyinHelper;
import com.peltenor.util.SortModelComparator;
import com.peltenor.util.UserSession;
import com.peltenor.view.ClearEditText;
import com.peltenor.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类说明：所有税务局页面
 */
public class TaxOfficeFragment extends BaseFragment {

    private Context activityContext;
    private PinyinHelper pinyinHelper;
    private UserSession userSession;
    private View rootView;
    private List<SortModel> cityWrapers;
    private SideBar sideBar;
    private TextView letterHintView;
    private ListView cityListView;
    private ClearEditText searchEdit;
    private CityAdapter cityAdapter;
    private SortModelComparator sortComparator;

    @Override
    public View createView(LayoutInflater inflater) {
        // The activity is captured once here and reused for the adapter and for navigation, so
        // those calls rely on the fragment being attached when createView runs.
        activityContext = getActivity();
        userSession = UserSession.newInstance();
        rootView = inflater.inflate(R.layout.ez, null);

        sideBar = (SideBar) rootView.findViewById(R.id.a27);
        letterHintView = (TextView) rootView.findViewById(R.id.a26);
        searchEdit = (ClearEditText) rootView.findViewById(R.id.ot);
        cityListView = (ListView) rootView.findViewById(R.id.a25);

        // setupViews is called from createView itself because the views are looked up by hand
        // here, so the listeners can be installed as soon as the views exist.
        setupViews();
        return rootView;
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
    public void setupViews() {
        pinyinHelper = PinyinHelper.getInstance();
        sortComparator = new SortModelComparator();
        sideBar.setTextView(letterHintView);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touches on the letter bar before any list has loaded are ignored, because
                // positions are looked up through cityAdapter.
                if (cityAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 is skipped, leaving the list at its current scroll position.
                if (position != -1) {
                    cityListView.setSelection(position);
                }

            }
        });

        //listview 点击事件
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each value is read from cityAdapter at the clicked position, so WebViewActivity
                // receives the name as "title" and the url as "url" of the row that was tapped.
                LogUtil.log(((SortModel) cityAdapter.getItem(position)).getUrl());

                Bundle bundle2 = new Bundle();
                bundle2.putString("title", ((SortModel) cityAdapter.getItem(position)).getName());
                bundle2.putString("url", ((SortModel) cityAdapter.getItem(position)).getUrl());
                ActivityNavigator.start(activityContext, WebViewActivity.class, bundle2);

            }
        });

        //根据输入框输入值的改变来过滤搜索
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                if (cityAdapter != null) {
                    // Filtering runs on every change, including deletion back to empty text, which
                    // restores the full list.
                    filterCities(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The cached list is used only when it holds at least one entry; a null or empty list
        // triggers a network load instead.
        List<TaxCityBean> cityList = Hawk.get("cityList");
        if (cityList == null || cityList.isEmpty()) {
            loadCitiesFromServer();
        } else {
            showCities(cityList);
        }
    }


    private void loadCitiesFromServer() {
        LogUtil.log("getCityListFromServer。。");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The request is a POST carrying a fixed mark value and an empty region.
        params.addBodyParameter("mark", "1004");
        params.addBodyParameter("region", "");
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-portal.example/app/interfaces.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseBody = responseInfo.result;
                LogUtil.log(responseBody);

                List<TaxCityBean> cityList = JsonParser.parseTaxCityList(responseBody);
                // A null parse result leaves both the cache and the list untouched. A parsed but
                // empty list is cached, yet it is still treated as missing by the check in
                // setupViews.
                if (cityList != null) {
                    Hawk.put("cityList", cityList);
                    showCities(cityList);
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void showCities(List<TaxCityBean> cityList) {
        // An empty list leaves cityWrapers and cityAdapter as they were, so with no earlier data
        // the filter and the letter bar stay inactive.
        if (cityList.size() > 0) {
            cityWrapers = buildSortModels(cityList);
            Collections.sort(cityWrapers, sortComparator);
            cityAdapter = new CityAdapter(activityContext, cityWrapers);
            cityListView.setAdapter(cityAdapter);
        }
    }


    /**
     * 为ListView填充数据
     */
    private List<SortModel> buildSortModels(List<TaxCityBean> cityList) {
        List<SortModel> sortModels = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(cityList.get(i).getRegion());
            sortModel.setUrl(cityList.get(i).getUrl());

            //汉字转换成拼音
            String region = cityList.get(i).getRegion();
            String pinyin;
            // Any region containing 重 or 亳 anywhere in its name gets the fixed pinyin "chong" or
            // "bo" instead of the helper's conversion, which gives it the letter C or B.
            if (region.contains("重")) {
                pinyin = "chong";
            } else if (region.contains("亳")) {
                pinyin = "bo";
            } else {
                pinyin = pinyinHelper.toPinyin(region);
            }

            // Only the first pinyin character decides the letter. For example, "chong" yields "C",
            // while a first character that is not a Latin letter, such as a digit, files the entry
            // under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }
        return sortModels;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterCities(String filterStr) {
        // For empty text, the full cityWrapers list itself is passed on rather than a copy, so the
        // sort below reorders that shared list in place.
        List<SortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = cityWrapers;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : cityWrapers) {
                String name = sortModel.getName();
                // A region matches when its name contains the text anywhere, ignoring case, or
                // when its pinyin starts with it. For example, "bei" matches names whose pinyin
                // begins with "bei". The pinyin here comes straight from pinyinHelper on each
                // keystroke, without the 重 and 亳 overrides used for sort letters.
                if (name.toUpperCase().contains(filterStr.toUpperCase())
                        || pinyinHelper.toPinyin(name).toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }


        // 根据a-z进行排序
        Collections.sort(filterDateList, sortComparator);
        // Only the adapter receives the filtered list; cityWrapers keeps the full set so that
        // later filters start from every region.
        cityAdapter.updateList(filterDateList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode:" + requestCode + "，resultCode：" + resultCode);

        // The switch tests resultCode rather than requestCode, so a result delivered with code
        // 1001 opens FeedbackActivity whichever request produced it.
        switch (resultCode) {
            case 1001:
                ActivityNavigator.start(activityContext, FeedbackActivity.class, null);
                break;
            default:
                break;
        }
    }
}
