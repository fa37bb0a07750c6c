/*
 * Lists the invoices the user grouped by hand for a date range, with their amount total. When the
 * page becomes visible, setUserVisibleHint reads the host InvoiceFormsActivity's statMode and
 * dates and calls loadManualData. That call stores the filters, empties the previous rows and
 * calls requestData, which posts a mark "0302" form carrying the non-empty date filters and the
 * session credentials. On a "0000" reply the callback rebuilds the shared items list, sums the
 * amounts and sets a new InvoiceFormAdapter. It also writes the total into the host activity's
 * summary view. The callback uses listView, which exists only after onCreateView has run.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.InvoiceFormsActivity;
import com.peltenor.view.adapter.InvoiceFormAdapter;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 手动归集
 */
public class FormsManualFragment extends Fragment{

    /**
     * Set in onCreateView; requestData reads a fresh UserSession of its own rather than this
     * field.
     */
    private UserSession userSession;
    private ListView listView;
    private ProgressBar pb;
    private Context context;
    private InvoiceFormAdapter adapter = null;
    /**
     * Holds the last GuijiCategory built by the parse loop, which replaces it for each row it
     * reads.
     */
    public GuijiCategory currentItem = null;
    /**
     * Rows of the latest "0000" reply; null until the first such reply, and emptied in place by
     * loadManualData.
     */
    private ArrayList<GuijiCategory> items = null;
    private JsonParser jsonParser;
    private String startDate;
    private String endDate;
    private String invoiceStartDate;
    private String invoiceEndDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the fragment manager, which
        // does it after onCreateView returns.
        View fragmentView = inflater.inflate(R.layout.ei, container, false);
        listView = (ListView) fragmentView.findViewById(R.id.r1);
        TextView works_addaccount_button = (TextView) fragmentView.findViewById(R.id.zi);

        works_addaccount_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2001; onActivityResult here only logs, so the list is refreshed the
                // next time this page becomes visible, not on return.
                ActivityNavigator.startForResult(context, AddInvoiceAccountActivity.class, null, 2001);
            }
        });

        // The click listener above reads context only when clicked, so assigning it after setting
        // the listener still gives it a value; the HTTP callbacks also use it.
        context = getActivity();
        userSession = UserSession.newInstance();

        return fragmentView;
    }

    /**
     * pb may be null, and every step that touches it checks for null first.
     */
    public void loadManualData(final ProgressBar pb, String startDate, String endDate, String invoiceStartDate, String invoiceEndDate) {
        this.pb = pb;
        this.startDate = startDate;
        this.endDate = endDate;
        this.invoiceStartDate = invoiceStartDate;
        this.invoiceEndDate = invoiceEndDate;

        // Emptying the old rows means a reply other than "0000" leaves no rows, so the list is
        // hidden and the summary reads "￥ 0".
        if(null != items) {
            items.clear();
        }

        // false selects the manual mark "0302" in requestData.
        requestData(false, pb, startDate, endDate, invoiceStartDate, invoiceEndDate);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; no data is reloaded here.
        LogUtil.log("FormsManualFragment 页面恢复");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call for page statistics.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, hence the getActivity null check;
        // the cast requires the host to be InvoiceFormsActivity.
        if (isVisibleToUser) {
            LogUtil.log("FormsManualFragment isVisibleToUser");
            if (null != getActivity()) {
                InvoiceFormsActivity activity = (InvoiceFormsActivity) getActivity();
                // statMode 0 filters by start/end date, 1 by invoice date; any other value loads
                // nothing.
                if (activity.statMode == 0) {
                    loadManualData(activity.getProgressBar(), activity.startDate, activity.endDate, "", "");
                } else if (activity.statMode == 1) {
                    loadManualData(activity.getProgressBar(), "", "", activity.startDate, activity.endDate);
                }
            }
        }
    }

    /**
     *   mark：0301=>自动归集，
     0302=>手动归集
     */
    private void requestData(boolean isAutoCategory, final ProgressBar pb, String startData, String endData, String invoiceStartDate, String invoiceEndDate){
    UserSession userSession = UserSession.newInstance();

        final HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        // Only the false path is used by this class, so requests here carry "0302".
        if(isAutoCategory){  //自动归集mark=0301
            rp.addBodyParameter("mark", "0301");
        }else{
            rp.addBodyParameter("mark", "0302");
        }
        // Empty or null dates are left out of the form, so in statMode 1 only invoice_start_date
        // and invoice_end_date are sent.
        if (!TextUtils.isEmpty(startData)){
            rp.addBodyParameter("start_date", startData);
        }
        if (!TextUtils.isEmpty(endData)){
            rp.addBodyParameter("end_date", endData);
        }
        if (!TextUtils.isEmpty(invoiceStartDate)){
            rp.addBodyParameter("invoice_start_date", invoiceStartDate);
        }
        if (!TextUtils.isEmpty(invoiceEndDate)){
            rp.addBodyParameter("invoice_end_date", invoiceEndDate);
        }
        rp.addBodyParameter("member_id", userSession.getMember_id());
        rp.addBodyParameter("token", userSession.getToken());

        // Shown before the request; hidden again after a reply whose head and service parse, or on
        // failure.
        if(pb != null){
            pb.setVisibility(View.VISIBLE);
        }
        LogUtil.log("start_date："+startData+"，end_date："+endData+"，invoice_start_date："+invoiceStartDate+"，invoice_end_date："+invoiceEndDate);

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/app/interfaces.do", rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    jsonParser = new JsonParser();
                    String result = responseInfo.result;
                    LogUtil.logResponse("手动归集返回结果:" + result);

                    Root root = jsonParser.parseRoot(result);
                    // BigDecimal keeps decimal strings exact: "0.10" plus "0.20" gives 0.30, with
                    // no binary rounding.
                    BigDecimal total = new BigDecimal(0);
                    if (null != root && root.getHead() != null && root.getHead().getService() != null) {
                        String replyCode = root.getHead().getService().getReplyCode();
                        String replyMsg = root.getHead().getService().getReplyMsg();
                        if("0000".equals(replyCode)){
                            List<Items> itemses = root.getBody().getItems();
                            // One list gathers the rows of every Items group, as the total sums
                            // every group.
                            FormsManualFragment.this.items = new ArrayList<GuijiCategory>();
                            // 循环items
                            for(Items oneitems : itemses){
                                // 循环item
                                List<Item> items = oneitems.getItem();
                                for(Item item : items){
                                    FormsManualFragment.this.currentItem = new GuijiCategory();
                                    Map<String, String> values = item.getValues();

                                    String name = values.get("name");
                                    String type_id = values.get("type_id");
                                    String invoice_amt = values.get("invoice_amt");  //金额
                                    String picture_url = values.get("picture_url");
                                    String maker_taxno = values.get("maker_taxno");  //纳税人识别号
                                    String count = values.get("count");

                                    // Compares exact strings: count "1" with amount "0" is
                                    // skipped, but "0.00" or "0.0" is kept and added.
                                    if("1".equals(count) && "0".equals(invoice_amt)){
                                        // 跳过张数为1且金额为0的记录
                                        continue;
                                    }
                                    FormsManualFragment.this.currentItem = new GuijiCategory();
                                    if(!TextUtils.isEmpty(name)){
                                        FormsManualFragment.this.currentItem.name = name;
                                    }
                                    if(!TextUtils.isEmpty(type_id)){
                                        FormsManualFragment.this.currentItem.type_id = type_id;
                                    }
                                    // Only non-empty amounts are added; a string BigDecimal cannot
                                    // parse throws, the outer catch absorbs it, and the progress
                                    // bar stays visible.
                                    if(!TextUtils.isEmpty(invoice_amt)){
                                        FormsManualFragment.this.currentItem.invoice_amt = invoice_amt;
                                        total = total.add(new BigDecimal(invoice_amt));
                                    }
                                    if(!TextUtils.isEmpty(picture_url)){
                                        FormsManualFragment.this.currentItem.picture_url = picture_url;
                                    }
                                    if(!TextUtils.isEmpty(maker_taxno)){
                                        FormsManualFragment.this.currentItem.maker_taxno = maker_taxno;
                                    }

                                    // Copied even when null or empty, unlike the other fields.
                                    FormsManualFragment.this.currentItem.count = count;

                                    FormsManualFragment.this.items.add(currentItem);
                                }
                            }
                        }else if("0010".equals(root.getHead().getService().getReplyCode())){
                            ToastUtil.showText(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                        }
                        if (pb != null){
                            pb.setVisibility(View.GONE);
                        }
                        // items is still null if no "0000" reply has ever arrived.
                        if(items == null || items.size() < 1) {
                            listView.setVisibility(View.GONE);
                            // The summary TextView belongs to the host activity; this cast also
                            // assumes InvoiceFormsActivity.
                            TextView textView = ((InvoiceFormsActivity)getActivity()).getSummaryView();
                            textView.setText("￥ 0");
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            TextView textView = ((InvoiceFormsActivity)getActivity()).getSummaryView();
                            textView.setText("￥ "+total);
                            // A new adapter is built on each reply from the fresh list and the
                            // total as a double.
                            adapter = new InvoiceFormAdapter(context, FormsManualFragment.this.items, total.doubleValue());
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Reached when the reply does not parse to a Root with head and service;
                        // the progress bar is left as it was.
                        ToastUtil.showRes(context, R.string.fo);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String result) {
                e.printStackTrace();
                if (pb != null){
                    pb.setVisibility(View.GONE);
                }
            }
        });
    }
}
