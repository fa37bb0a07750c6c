/*
 * Lists the invoices chosen for one item and lets the user open or remove them. onCreate reads the
 * item index from the extra item (default 0), fetches that item's records from
 * InvoiceSelectionStore and shows them through InvoiceListAdapter2. Tapping a record opens one of
 * two screens depending on its file type. removeRecord drops a record, reports the item index as
 * the result code and closes the screen once the list is empty.
 */
package com.peltenor.activity.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltenor.activity.InvoiceAccountSuccessActivity;
import com.peltenor.activity.InvoiceDetailActivity;
import com.peltenor.bean.RecordMes;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.LogUtil;

import java.util.List;

public class BusinessSelectedInvoiceActivity extends BaseActivity {
    List<RecordMes> records;
    @BindView(R.id.u5)
    ListView listView;

    InvoiceListAdapter2 adapter;
    int itemIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf);
        ButterKnife.bind(this);
        showDefaultTitle("已选发票");
        itemIndex = getIntent().getIntExtra("item", 0);
        records = InvoiceSelectionStore.getRecords(itemIndex);
        initList();
    }

    private void initList() {
        adapter = new InvoiceListAdapter2(this, listView,
                records, R.layout.gr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // File type "1" opens the account screen with only the record id; every other type
                // passes the whole record to the detail screen with request code 2001.
                if ("1".equals(records.get(position).getFile_type())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("record_id", records.get(position).getRecord_id());
                    bundle.putBoolean("isFromSelect", true);
                    ActivityNavigator.startActivity(context,
                            InvoiceAccountSuccessActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invoiceData", records.get(position));
                    bundle.putBoolean("isFromSelect", true);
                    ActivityNavigator.startActivityForResult(context, InvoiceDetailActivity.class, bundle, 2001);
                }
            }
        });
    }

    /**
     * The result code is itemIndex, which tells the caller which item's selection changed.
     * Example: removing the last record of item 2 sets result code 2 and then finishes the screen,
     * so it never shows an empty list.
     */
    public void removeRecord(RecordMes record) {
        records.remove(record);
        adapter.notifyDataSetChanged();
        setResult(itemIndex);
        LogUtil.log("item:" + InvoiceSelectionStore.getRecords(itemIndex).size());
        if (records.size() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
