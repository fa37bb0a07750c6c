/*
 * Loads grouped invoice totals from the server and lists them, taking the date range from the host
 * InvoiceFormsActivity when the fragment becomes visible. setUserVisibleHint picks which date pair
 * to send from the activity's statMode, loadAutoForms stores the range and clears earlier rows,
 * and requestForms posts the form with the member id and token and then parses the reply. On
 * success, each reply item becomes a GuijiCategory row shown through InvoiceFormAdapter, and the
 * invoice amounts are summed into the activity's summary view. A reply code of "0010" opens
 * LoginActivity instead.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.InvoiceFormsActivity;
import com.peltenor.view.adapter.InvoiceFormAdapter;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormsAutoFragment extends Fragment{
    private ListView listView;
    private InvoiceFormAdapter adapter = null;
    private ProgressBar progressBar;
    private Context context;
    private String startDate,endDate;
	private String invoiceStartDate, invoiceEndDate;


    /**
     * Public and reassigned for each parsed row, so after a load it holds the last row of the
     * reply.
     */
    public GuijiCategory category = null;
    /**
     * Null until the first successful reply, then replaced by a new list on each one; when it is
     * null or empty after a reply, the list is hidden and the summary reads ￥ 0.
     */
    private ArrayList<GuijiCategory> categories = null;
    private JsonParser parser;
    private UserSession userSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ei, container, false);
        listView = (ListView) view.findViewById(R.id.r1);
        LinearLayout layout_byDate = (LinearLayout) view.findViewById(R.id.zh);
        // The by-date layout is always hidden; the dates come from the host activity instead.
        layout_byDate.setVisibility(View.GONE);
        // Kept for the request callbacks, which use it for toasts, the adapter and the
        // LoginActivity intent.
        context = getActivity();
        userSession = UserSession.newInstance();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports to Baidu Mobile Stats in step with the fragment's own resume and pause.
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
        // Only the change to visible starts a load; hiding the fragment does nothing.
        if (isVisibleToUser) {
            LogUtil.log("FormsAutoFragment isVisibleToUser");
            // setUserVisibleHint can run before the fragment is attached, while getActivity()
            // returns null, and in that case nothing is loaded.
            if (getActivity() != null) {
                // The cast requires the host to be an InvoiceFormsActivity; any other host throws
                // ClassCastException.
                InvoiceFormsActivity activity =(InvoiceFormsActivity) getActivity();
                int mode = activity.statMode;
                // Mode 0 sends the activity's dates as start_date and end_date, and mode 1 sends
                // the same dates as invoice_start_date and invoice_end_date. Any other mode loads
                // nothing, and the empty strings keep the other pair out of the request.
                if (mode ==0) {
                    loadAutoForms(activity.getProgressBar(),
                            activity.startDate,
                            activity.endDate,
                            "","");
                } else if(mode ==1){
                    loadAutoForms(activity.getProgressBar(),
                            "","",
                            activity.startDate,
                            activity.endDate);
                }
            }
        }
    }
/**
 * Stores the range, clears the rows of the previous load and always requests with autoFlag true,
 * so mark "0301" is sent.
 */
public void loadAutoForms(ProgressBar progressBar, String startDate, String endDate, String invoiceStartDate, String invoiceEndDate) {
        this.progressBar=progressBar;
        this.startDate=startDate;
        this.endDate=endDate;
		this.invoiceStartDate = invoiceStartDate;
		this.invoiceEndDate = invoiceEndDate;
        // Null before the first successful reply, hence the check.
        if (categories != null) {
            categories.clear();
        }
		requestForms(true, progressBar,startDate, endDate, invoiceStartDate, invoiceEndDate);
}

	private void requestForms(boolean autoFlag, final ProgressBar progressBar, String startDate, String endDate, String invoiceStartDate, String invoiceEndDate) {
        // The member_id and token sent below come from this instance, not from the field.
        UserSession userSession = UserSession.newInstance();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
		// autoFlag picks the mark value: "0301" when true and "0302" otherwise; loadAutoForms only
		// ever passes true.
		if (autoFlag) {
			requestParams.addBodyParameter("mark", "0301");
		} else {
			requestParams.addBodyParameter("mark", "0302");
		}
		// Each date is sent only when it is non-empty, so mode 0 sends only the start_date and
		// end_date pair, and mode 1 sends only the invoice pair.
		if (!TextUtils.isEmpty(startDate)) {
			requestParams.addBodyParameter("start_date", startDate);
		}
		if (!TextUtils.isEmpty(endDate)) {
			requestParams.addBodyParameter("end_date", endDate);
		}
		if (!TextUtils.isEmpty(invoiceStartDate)) {
			requestParams.addBodyParameter("invoice_start_date", invoiceStartDate);
		}
		if (!TextUtils.isEmpty(invoiceEndDate)) {
			requestParams.addBodyParameter("invoice_end_date", invoiceEndDate);
		}
        requestParams.addBodyParameter("member_id", userSession.getMember_id());
        requestParams.addBodyParameter("token", userSession.getToken());
		// The progress bar belongs to the activity and is captured by the callbacks below, which
		// hide it again.
		if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
		LogUtil.log("start_date：" + startDate + "，end_date：" + endDate + "，invoice_start_date：" + invoiceStartDate + "，invoice_end_date：" + invoiceEndDate);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app-server.example/fpt-app/interfaces.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    parser = new JsonParser();
                    String result = responseInfo.result;
                    LogUtil.log("自动归集返回结果:" + result);
                    Root root = parser.parseRoot(result);
                    // A reply with no root, head or service gives only the R.string.fo toast and
                    // does not touch the list or the summary.
                    if (root != null && root.getHead()!=null && root.getHead().getService()!=null) {
                        String replyCode = root.getHead().getService().getReplyCode();
                        String replyMsg = root.getHead().getService().getReplyMsg();
                        BigDecimal sumDecimal = new BigDecimal(0);
                        // Rows are built only when the code is "0000" and the message is exactly
                        // "查询成功"; a code of "0000" with any other message builds no rows, so the
                        // list is hidden and the summary shows ￥ 0.
                        if ("0000".equals(replyCode) && "查询成功".equals(replyMsg)) {
                            List<Items> itemsList = root.getBody().getItems();
                            // One list gathers the categories of every Items group, as the sum
                            // covers every group.
                            categories = new ArrayList<GuijiCategory>();
                            for (Items items : itemsList) {
                                List<Item> itemList = items.getItem();
                                for (Item item : itemList) {
                                    // A new GuijiCategory for each item; a field whose value is
                                    // missing or empty in the map keeps the GuijiCategory default.
                                    category = new GuijiCategory();
                                    Map<String, String> map = item.getValues();
                                    String name = map.get("name");

                                    String type_id = map.get("type_id");
                                    String invoice_amt = map.get("invoice_amt");
                                    String picture_url = map.get("picture_url");
                                    String maker_taxno = map.get("maker_taxno");
                                    String count = map.get("count");
                                    if (!TextUtils.isEmpty(name)) {
                                        category.name = name;
                                    }
                                    if (!TextUtils.isEmpty(type_id)) {
                                        category.type_id = type_id;
                                    }
                                    if (!TextUtils.isEmpty(invoice_amt)) {
                                        category.invoice_amt = invoice_amt;
                                        // Amounts are summed as BigDecimal from their strings,
                                        // e.g. "12.50" and "7.25" give exactly 19.75. A
                                        // non-numeric amount throws NumberFormatException, which
                                        // the catch below takes, so none of that reply reaches the
                                        // screen.
                                        sumDecimal = sumDecimal.add((new BigDecimal(invoice_amt)));
                                    }
                                    if (!TextUtils.isEmpty(picture_url)) {
                                        category.picture_url = picture_url;
                                    }
                                    if (!TextUtils.isEmpty(maker_taxno)) {
                                        category.maker_taxno = maker_taxno;
                                    }
                                    if (!TextUtils.isEmpty(count)) {
                                        category.count = count;
                                    }
                                    categories.add(category);

                                }
                            }
                        }else if("0010".equals(root.getHead().getService().getReplyCode())){
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent=new Intent(context,LoginActivity.class);
                            startActivityForResult(intent,8);
                        }
                        // Reached for every reply that has a service part, whatever its code.
                        progressBar.setVisibility(View.GONE);
                        // With no rows, the list view is hidden and the summary is set to ￥ 0, so
                        // a range with no items shows no old rows.
                        if(categories!=null&&categories.size()>=1){
                            listView.setVisibility(View.VISIBLE);
                            ((InvoiceFormsActivity)getActivity()).getSummaryView().setText("￥ " +  sumDecimal);
                            // Each load gets a new adapter, which receives the rows and the total
                            // as a double; the summary uses the BigDecimal text, so 19.75 shows as
                            // "￥ 19.75".
                            adapter = new InvoiceFormAdapter(context, categories, sumDecimal.doubleValue());
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            listView.setVisibility(View.GONE);
                            ((InvoiceFormsActivity)getActivity()).getSummaryView().setText("￥ 0");
                        }
                    }else{
                        ToastUtil.showRes(context,R.string.fo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                // A transport failure only prints the error and hides the progress bar; no toast
                // is shown, and the list and summary are not updated.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
