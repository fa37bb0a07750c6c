/*
 * Lets the user search by keyword, reuse or clear past keywords, or open the date search. Keywords
 * are kept as a string list in Hawk under search_data: refreshHistory loads it to show or hide the
 * history list, searchInvoice appends to it, and clearHistory deletes it. Both a new search and a
 * tapped history entry open SearchListActivity with a one-entry map under key, using request code
 * 2001. When that activity returns, onActivityResult calls refreshHistory to reload the list.
 */
package com.peltenor.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.orhanobut.hawk.Hawk;
import com.peltenor.adapter.SearchAutoAdapter;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {


    @BindView(R.id.x0)
    FrameLayout btnBack;
    @BindView(R.id.a1z)
    TextView btnClearHistory;
    @BindView(R.id.ot)
    ClearEditText etSearch;
    @BindView(R.id.a1y)
    ListView lvSearch;

    /**
     * Loaded from storage, then shared by the list adapter, the text filter and searchInvoice; it
     * is null when nothing has been saved.
     */
    private ArrayList<String> searchHistory;
    /**
     * Created only when the stored history has entries, so it stays null after a launch with no
     * history.
     */
    private SearchAutoAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex);
        ButterKnife.bind(this);
        refreshHistory();
    }

    /**
     * 刷新历史记录
     */
    public void refreshHistory() {
        //返回按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Hawk returns null for a missing key, and the check below treats that like an empty list
        // by hiding both the list and the clear button.
        searchHistory = Hawk.get("search_data");
        if (searchHistory == null || searchHistory.size() < 1) {
            lvSearch.setVisibility(View.GONE);
            btnClearHistory.setVisibility(View.GONE);
        } else {
            lvSearch.setVisibility(View.VISIBLE);
            btnClearHistory.setVisibility(View.VISIBLE);
            historyAdapter = new SearchAutoAdapter(context, searchHistory);
            lvSearch.setAdapter(historyAdapter);
            lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String, String> map = new HashMap<>();
                    // A HashMap is used so the map can go into the Intent as a Serializable extra
                    // under searchContent.
                    map.put("key", String.valueOf(parent.getItemAtPosition(position)));
                    Intent intent = new Intent(context, SearchListActivity.class);
                    intent.putExtra("searchContent", map);
                    startActivityForResult(intent, 2001);
                }
            });
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Reread on each edit so filtering uses the stored list. An empty box restores all
                // entries, and any other text filters them by its trimmed form. Nothing happens
                // when no history is stored.
                searchHistory = Hawk.get("search_data");
                if (searchHistory != null && searchHistory.size() > 0) {
                    if (TextUtils.isEmpty(content)) {
                        historyAdapter.replaceItems(searchHistory);
                    } else {
                        historyAdapter.filterItems(searchHistory, content.trim());
                    }
                }
            }
        });
    }

    /**
     * 搜索发票
     */
    @OnClick(R.id.ou)
    public void searchInvoice() {
        //如果搜索字段不为空，拼接查询参数，否则提示用户
        if (TextUtils.isEmpty(etSearch.getText())) {
            ToastUtil.show(context, "请输入要搜索的内容");
        } else {
            String key = etSearch.getText().toString();
            //保存搜索记录
            if (searchHistory == null || searchHistory.size() < 1) {
                searchHistory = new ArrayList<>();
            }
            searchHistory.add(key);
            // Writing the whole list back replaces what was stored, so the saved history matches
            // this in-memory list.
            Hawk.put("search_data", searchHistory);

            //跳转到列表
            HashMap<String, String> map = new HashMap<>();
            map.put("key", key);
            Intent intent = new Intent(context, SearchListActivity.class);
            intent.putExtra("searchContent", map);
            startActivityForResult(intent, 2001);
        }
    }

    /**
     * 按日期搜索发票
     */
    @OnClick(R.id.a20)
    public void searchInvoiceByDate() {
        Intent intentInvoiceInfo = new Intent(context, DateSearchActivity.class);
        startActivity(intentInvoiceInfo);
    }

    /**
     * 清除搜索历史
     */
    @OnClick(R.id.a1z)
    public void clearHistory() {
        // Removes the stored list, then empties the in-memory copy and refreshes the adapter so
        // the list shows nothing before it is hidden.
        Hawk.delete("search_data");
        searchHistory.clear();
        historyAdapter.notifyDataSetChanged();
        lvSearch.setVisibility(View.GONE);
        btnClearHistory.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the statistics service sees when this screen is in the
        // foreground.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode: " + requestCode);
        // Only the two search launches above use 2001, so returning from either rebuilds the list.
        // A first keyword saved while the list was hidden therefore appears on return.
        if (requestCode == 2001) {
            refreshHistory();
        }
    }
}
