/*
 * Runs a search screen with a text box, buttons for text and date search, and a list of past
 * search strings persisted in Hawk under "search_data". setupViews reads that list and shows or
 * hides the list and its clear button. It then installs an item-click handler and a text watcher
 * that filter the adapter as the user types. Submitting text appends it to the stored history and
 * opens SearchListActivity with request code 2001. When that activity returns, onActivityResult
 * reruns setupViews so the list shows the new entry.
 */
package com.peltenor.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.search.DateSearchActivity;
import com.peltenor.activity.search.SearchListActivity;
import com.peltenor.adapter.SearchAutoAdapter;
import com.peltenor.base.BaseFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：搜索发票界面
 */
public class SearchFragment extends BaseFragment {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.a1y)
    ListView lvSearch;
    @BindView(R.id.a1z)
    TextView btnClearHistory;
    @BindView(R.id.ot)
    ClearEditText etSearch;

    private SearchAutoAdapter searchAdapter;

    private ArrayList<String> searchHistory;


    @Override
    public View createView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and ButterKnife.bind then fills the @BindView
        // fields and click handlers from it, so those fields are null until this returns.
        View view = inflater.inflate(R.layout.ex, null, false);
        ButterKnife.bind(this, view);
        return view;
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
        titleTv.setText("搜索");

        // A missing key and an empty list are treated alike: both hide the history list and its
        // clear button.
        searchHistory = Hawk.get("search_data");
        if (searchHistory == null || searchHistory.size() < 1) {
            lvSearch.setVisibility(View.GONE);
            btnClearHistory.setVisibility(View.GONE);
        } else {
            lvSearch.setVisibility(View.VISIBLE);
            btnClearHistory.setVisibility(View.VISIBLE);
            // The adapter is created only in this non-empty branch, so searchAdapter stays unset
            // when setup finds no history.
            searchAdapter = new SearchAutoAdapter(context, searchHistory);
            lvSearch.setAdapter(searchAdapter);
            lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Map<String, Object> data = new HashMap<>();
                    // The clicked item is read from the adapter, so it matches the row shown
                    // even after the list has been filtered.
                    data.put("key", parent.getItemAtPosition(position));
                    Intent intent = new Intent(context, SearchListActivity.class);
                    // HashMap is Serializable, which lets the map travel as the "searchContent"
                    // extra with the search text under "key".
                    intent.putExtra("searchContent", (Serializable) data);
                    // Request code 2001 is the value onActivityResult matches to rebuild the view
                    // when the search list returns.
                    startActivityForResult(intent, 2001);
                }
            });
        }


        //添加数据变化监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String patternString = s.toString();
                // History is reread from Hawk on every edit, so filtering sees entries saved since
                // setupViews last ran.
                searchHistory = Hawk.get("search_data");

                if (searchHistory != null && searchHistory.size() > 0) {
                    // Empty text restores the whole history, and any other text filters it after
                    // trimming. For example, typing " ab " filters by "ab".
                    if (TextUtils.isEmpty(patternString)) {
                        searchAdapter.replaceItems(searchHistory);
                    } else {
                        searchAdapter.filterItems(searchHistory, patternString.trim());
                    }
                }
            }
        });
    }

    @OnClick(R.id.ou)
    public void searchInvoice() {
        // Empty input only shows a toast; nothing is stored and no activity is opened.
        if (TextUtils.isEmpty(etSearch.getText())){
            ToastUtil.show(context,"请输入要搜索的内容");
        }else {

            String key = etSearch.getText().toString();

            //将新的搜索历史写入缓存
            if (searchHistory == null || searchHistory.size() < 1)
                searchHistory = new ArrayList<String>();
            searchHistory.add(key);
            Hawk.put("search_data", searchHistory);

            Map<String, Object> data = new HashMap<>();
            data.put("key", key);
            Intent intent = new Intent(context, SearchListActivity.class);
            intent.putExtra("searchContent", (Serializable) data);
            startActivityForResult(intent, 2001);
        }

    }

    @OnClick(R.id.a20)
    public void searchInvoiceByDate() {
        // The date search is started without a result request, so returning from it does not
        // refresh the history list.
        startActivity(new Intent(context, DateSearchActivity.class));
    }

    @OnClick(R.id.a1z)
    public void clearHistory() {
        Hawk.delete("search_data");
        // The in-memory list is cleared along with the stored key, then the adapter is told to
        // redraw before the list and button are hidden.
        searchHistory.clear();
        searchAdapter.notifyDataSetChanged();

        lvSearch.setVisibility(View.GONE);
        btnClearHistory.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("requestCode: " + requestCode);

        switch (requestCode) {
            case 2001:
                //刷新页面
                setupViews();
                break;
            default:
                break;
        }
    }

}
