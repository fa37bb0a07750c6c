/*
 * Fills one list item with the details of a single invoice or ticket record, using a fixed 21-row
 * table layout. The host passes a JinXiangInvoiceData to setData, and getCount then reports one
 * item while that data is set. getView inflates the table once, caches its rows and cells in a
 * ViewHolder, and chooses row titles and values from the record's invoice type code. There are
 * four layouts: general invoices (ten type codes), train tickets ("2"), flight tickets ("3") and
 * other tickets ("4"). The last layout also calls back into PiaoJuDetaiActivity, so the adapter's
 * context must be that activity whenever such a record is shown.
 */
package com.peltenor.mobileclient.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceData;
import com.peltenor.mobileclient.ui.activity.JinXiang.PiaoJuDetaiActivity;
import com.peltenor.mobileclient.utils.AppUtils;

/**
 * The adapter never shows a list of records. Its single item is the whole detail table for the one
 * record held in data, so getItem and getItemId carry no information.
 */
public class PiaoJuDetailListAdapter extends BaseAdapter {
    /**
     * Used to inflate the row layout and, for type "4" records, cast to PiaoJuDetaiActivity. Both
     * uses need an Activity context, not the application context.
     */
    private Context mContext;
    /**
     * The one record being displayed. When it is null, getCount returns 0 and the list shows
     * nothing.
     */
    private JinXiangInvoiceData data;

    /**
     * Only stores the reference. The list does not redraw until the caller invokes
     * notifyDataSetChanged (or resets the adapter), because BaseAdapter learns of changes only
     * through that call.
     */
    public void setData(JinXiangInvoiceData data) {
        this.data = data;
    }

    /**
     * The context passed here is kept for the adapter's lifetime. It must be a PiaoJuDetaiActivity
     * if records of type "4" will be displayed, because getView casts it without checking.
     */
    public PiaoJuDetailListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns 1 when a record is set and 0 otherwise. This makes getView run at most for position
     * 0, which is why getView ignores position entirely.
     */
    @Override
    public int getCount() {
        if (data != null)
            return 1;
        else
            return 0;
    }

    /**
     * Always returns null, because the single item is the record already held in data. Callers
     * that need the record must read it through their own reference rather than through the list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Always returns 0; with at most one item, the id never has to tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses the table view, then overwrites titles and values according to the record's
     * type code. Rows are only ever set to VISIBLE here, never hidden. Any row a branch does not
     * name keeps the visibility it had from the layout or from an earlier bind of the same
     * recycled view. For example, type "2" makes rows 1–10 visible and leaves rows 11–21 as they
     * were.
     */
    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds direct references to all 63 views, so repeated binds skip the findViewById
        // lookups.
        ViewHolder mViewHolder;
        // A null convertView means the list has no view to recycle. The layout is inflated and
        // every view is looked up once, then the holder is stored as the view's tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflates with a null parent, so the layout's root layout parameters are not resolved
            // against the ListView. The list applies its own parameters when it adds the view.
            convertView = View.inflate(mContext,
                    R.layout.adapter_piao_ju_detail_list, null);
            // Each group of three lookups follows one numbering scheme: tv_titleN is the label
            // cell, tv_nameN the value cell, and tbN the TableRow containing both, for N from 1 to
            // 21.
            mViewHolder.title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            mViewHolder.name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            // Rows are kept so each type branch can switch on only the rows it fills.
            mViewHolder.tableRow1 = (TableRow) convertView.findViewById(R.id.tb1);
            mViewHolder.title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            mViewHolder.name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            mViewHolder.tableRow2 = (TableRow) convertView.findViewById(R.id.tb2);
            mViewHolder.title3 = (TextView) convertView.findViewById(R.id.tv_title3);
            mViewHolder.name3 = (TextView) convertView.findViewById(R.id.tv_name3);
            mViewHolder.tableRow3 = (TableRow) convertView.findViewById(R.id.tb3);
            mViewHolder.title4 = (TextView) convertView.findViewById(R.id.tv_title4);
            mViewHolder.name4 = (TextView) convertView.findViewById(R.id.tv_name4);
            mViewHolder.tableRow4= (TableRow) convertView.findViewById(R.id.tb4);
            mViewHolder.title5 = (TextView) convertView.findViewById(R.id.tv_title5);
            mViewHolder.name5 = (TextView) convertView.findViewById(R.id.tv_name5);
            mViewHolder.tableRow5= (TableRow) convertView.findViewById(R.id.tb5);
            mViewHolder.title6 = (TextView) convertView.findViewById(R.id.tv_title6);
            mViewHolder.name6 = (TextView) convertView.findViewById(R.id.tv_name6);
            mViewHolder.tableRow6= (TableRow) convertView.findViewById(R.id.tb6);
            mViewHolder.title7 = (TextView) convertView.findViewById(R.id.tv_title7);
            mViewHolder.name7 = (TextView) convertView.findViewById(R.id.tv_name7);
            mViewHolder.tableRow7= (TableRow) convertView.findViewById(R.id.tb7);
            mViewHolder.title8 = (TextView) convertView.findViewById(R.id.tv_title8);
            mViewHolder.name8 = (TextView) convertView.findViewById(R.id.tv_name8);
            mViewHolder.tableRow8= (TableRow) convertView.findViewById(R.id.tb8);
            mViewHolder.title9 = (TextView) convertView.findViewById(R.id.tv_title9);
            mViewHolder.name9 = (TextView) convertView.findViewById(R.id.tv_name9);
            mViewHolder.tableRow9= (TableRow) convertView.findViewById(R.id.tb9);
            mViewHolder.title10 = (TextView) convertView.findViewById(R.id.tv_title10);
            mViewHolder.name10 = (TextView) convertView.findViewById(R.id.tv_name10);
            mViewHolder.tableRow10= (TableRow) convertView.findViewById(R.id.tb10);
            mViewHolder.title11 = (TextView) convertView.findViewById(R.id.tv_title11);
            mViewHolder.name11 = (TextView) convertView.findViewById(R.id.tv_name11);
            mViewHolder.tableRow11= (TableRow) convertView.findViewById(R.id.tb11);
            mViewHolder.title12 = (TextView) convertView.findViewById(R.id.tv_title12);
            mViewHolder.name12 = (TextView) convertView.findViewById(R.id.tv_name12);
            mViewHolder.tableRow12= (TableRow) convertView.findViewById(R.id.tb12);
            mViewHolder.title13 = (TextView) convertView.findViewById(R.id.tv_title13);
            mViewHolder.name13 = (TextView) convertView.findViewById(R.id.tv_name13);
            mViewHolder.tableRow13= (TableRow) convertView.findViewById(R.id.tb13);
            mViewHolder.title14 = (TextView) convertView.findViewById(R.id.tv_title14);
            mViewHolder.name14 = (TextView) convertView.findViewById(R.id.tv_name14);
            mViewHolder.tableRow14= (TableRow) convertView.findViewById(R.id.tb14);
            mViewHolder.title15 = (TextView) convertView.findViewById(R.id.tv_title15);
            mViewHolder.name15 = (TextView) convertView.findViewById(R.id.tv_name15);
            mViewHolder.tableRow15= (TableRow) convertView.findViewById(R.id.tb15);
            mViewHolder.title16 = (TextView) convertView.findViewById(R.id.tv_title16);
            mViewHolder.name16 = (TextView) convertView.findViewById(R.id.tv_name16);
            mViewHolder.tableRow16= (TableRow) convertView.findViewById(R.id.tb16);
            mViewHolder.title17 = (TextView) convertView.findViewById(R.id.tv_title17);
            mViewHolder.name17 = (TextView) convertView.findViewById(R.id.tv_name17);
            mViewHolder.tableRow17= (TableRow) convertView.findViewById(R.id.tb17);
            mViewHolder.title18 = (TextView) convertView.findViewById(R.id.tv_title18);
            mViewHolder.name18 = (TextView) convertView.findViewById(R.id.tv_name18);
            mViewHolder.tableRow18= (TableRow) convertView.findViewById(R.id.tb18);
            mViewHolder.title19 = (TextView) convertView.findViewById(R.id.tv_title19);
            mViewHolder.name19 = (TextView) convertView.findViewById(R.id.tv_name19);
            mViewHolder.tableRow19= (TableRow) convertView.findViewById(R.id.tb19);
            mViewHolder.title20 = (TextView) convertView.findViewById(R.id.tv_title20);
            mViewHolder.name20 = (TextView) convertView.findViewById(R.id.tv_name20);
            mViewHolder.tableRow20= (TableRow) convertView.findViewById(R.id.tb20);
            mViewHolder.title21 = (TextView) convertView.findViewById(R.id.tv_title21);
            mViewHolder.name21 = (TextView) convertView.findViewById(R.id.tv_name21);
            mViewHolder.tableRow21= (TableRow) convertView.findViewById(R.id.tb21);
            // The tag ties the holder to this view instance. A recycled convertView always arrives
            // here with the holder created for it.
            convertView.setTag(mViewHolder);
        } else {
            // Reuses the holder from the first inflation. The cast holds because only this method
            // sets the tag on these views.
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // With no record or no detail object, the view is returned with whatever text and
        // visibility it already had.
        if(data != null){
            // Every branch below reads from getInvoiceDetail() and calls
            // getInvoiceType().equals(...). The type string must therefore be non-null, or the
            // first comparison throws NullPointerException.
            if(data.getInvoiceDetail() != null){
                // This branch covers ten type codes: "1", "01", "02", "03", "04", "10", "11",
                // "14", "15" and "99". "1" and "01" are separate strings and both match. A code
                // outside this list and outside "2", "3" and "4" matches no branch, and nothing in
                // the view is changed.
                if(data.getInvoiceDetail().getInvoiceType().equals("1") || data.getInvoiceDetail().getInvoiceType().equals("01") || data.getInvoiceDetail().getInvoiceType().equals("02")
                        || data.getInvoiceDetail().getInvoiceType().equals("03") || data.getInvoiceDetail().getInvoiceType().equals("04")|| data.getInvoiceDetail().getInvoiceType().equals("10")
                        || data.getInvoiceDetail().getInvoiceType().equals("11")|| data.getInvoiceDetail().getInvoiceType().equals("14")|| data.getInvoiceDetail().getInvoiceType().equals("15")
                        || data.getInvoiceDetail().getInvoiceType().equals("99")) {
                    // Turns on rows 1–8 and 10–21. Row 9 is not touched in this branch, so it
                    // keeps its previous visibility and text.
                    mViewHolder.tableRow1.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow2.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow3.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow4.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow5.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow6.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow7.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow8.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow10.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow11.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow12.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow13.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow14.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow15.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow16.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow17.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow18.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow19.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow20.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow21.setVisibility(View.VISIBLE);
                    // The labels are fixed Chinese strings. Row 1 is the ticket type, row 2 the
                    // status, rows 3–5 code, number and issue date, rows 6–10 amounts, rows 11–18
                    // buyer and seller details, and rows 19–21 machine number, check code and
                    // receiving clerk.
                    mViewHolder.title1.setText("票据类型");
                    mViewHolder.title2.setText("发票状态");
                    mViewHolder.title3.setText("发票代码");
                    mViewHolder.title4.setText("发票号码");
                    mViewHolder.title5.setText("开票日期");
                    mViewHolder.title6.setText("不含税价");
                    mViewHolder.title7.setText("合计金额");
                    mViewHolder.title8.setText("合计税额");
                    mViewHolder.title10.setText("税价合计");
                    mViewHolder.title11.setText("购方名称");
                    mViewHolder.title12.setText("购方税号");
                    mViewHolder.title13.setText("购方地址电话");
                    mViewHolder.title14.setText("购方银行账号");
                    mViewHolder.title15.setText("销方名称");
                    mViewHolder.title16.setText("销方税号");
                    mViewHolder.title17.setText("销方地址电话");
                    mViewHolder.title18.setText("销方银行账号");
                    mViewHolder.title19.setText("机器编号");
                    mViewHolder.title20.setText("校验码");
                    mViewHolder.title21.setText("收货员");

                    // Maps each accepted type code to a display name in row 1. For example, "04"
                    // shows 增值税普通发票 and "99" shows 未知发票类型. This chain lists the same ten codes as
                    // the condition above, so one of its branches always matches.
                    if(data.getInvoiceDetail().getInvoiceType().equals("1")){
                        mViewHolder.name1.setText("增值税");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("01")){
                        mViewHolder.name1.setText("增值税专用发票");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("02")){
                        mViewHolder.name1.setText("货运运输业增值税专用发票");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("03")){
                        mViewHolder.name1.setText("机动车销售统一发票");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("04")){
                        mViewHolder.name1.setText("增值税普通发票");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("10")){
                        mViewHolder.name1.setText("增值税电子普通发票");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("11")){
                        mViewHolder.name1.setText("增值税普通发票（卷式）");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("14")){
                        mViewHolder.name1.setText("增值税电子普通发票（通行费）");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("15")){
                        mViewHolder.name1.setText("二手车销售统一发票");
                    }else if(data.getInvoiceDetail().getInvoiceType().equals("99")){
                        mViewHolder.name1.setText("未知发票类型");
                    }
                    // A null state is shown as 正常 (normal), as is "0". Any other non-null value,
                    // such as "1" or "2", shows 作废 (voided).
                    if(data.getInvoiceDetail().getState() != null){
                        if(data.getInvoiceDetail().getState().equals("0")){
                            mViewHolder.name2.setText("正常");
                        }else{
                            mViewHolder.name2.setText("作废");
                        }
                    }else{
                        // Covers records that carry no state at all, displaying them the same as
                        // state "0".
                        mViewHolder.name2.setText("正常");
                    }
                    // Code, number and the party fields below go straight to setText with no null
                    // check. Each cell shows whatever the detail object returns.
                    mViewHolder.name3.setText(data.getInvoiceDetail().getInvoiceCode());
                    mViewHolder.name4.setText(data.getInvoiceDetail().getInvoiceNumber());
                    // The billing date is passed through Long.valueOf and then formatted by
                    // AppUtils.timeStamp2Date with the pattern yyyy-MM-dd. This value has no null
                    // guard, unlike the amounts that follow.
                    mViewHolder.name5.setText(AppUtils.timeStamp2Date(Long.valueOf(data.getInvoiceDetail().getBillingDate()),"yyyy-MM-dd"));

                    // Each monetary value is filled only when non-null. It is parsed with
                    // Double.valueOf and passed to AppUtils.roundByScale with scale 2. When the
                    // value is null, the cell keeps its earlier text, which on a recycled view may
                    // come from a previous bind.
                    if(data.getInvoiceDetail().getTotalAmount() != null){
                        //总金额
                        mViewHolder.name6.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getTotalAmount()),2));
                    }
                    // Row 7 is filled from getAmountTax, and the same null guard applies.
                    if(data.getInvoiceDetail().getAmountTax() != null){
                        mViewHolder.name7.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getAmountTax()),2));
                    }
                    // Row 8 uses getTotalTax, rounded in the same way as the other amounts.
                    if(data.getInvoiceDetail().getTotalTax() != null){
                        //总税额
                        mViewHolder.name8.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getTotalTax()),2));
                    }
                    // Row 10 is also filled from getAmountTax, under its own null check.
                    if(data.getInvoiceDetail().getAmountTax() != null){
                        //含税金额
                        mViewHolder.name10.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getAmountTax()),2));
                    }
                    // Rows 11–14 take the buyer's name, tax number, address/phone and bank fields
                    // as returned.
                    mViewHolder.name11.setText(data.getInvoiceDetail().getPurchaserName());
                    mViewHolder.name12.setText(data.getInvoiceDetail().getPurchaserTaxNo());
                    mViewHolder.name13.setText(data.getInvoiceDetail().getPurchaserAddressPhone());
                    mViewHolder.name14.setText(data.getInvoiceDetail().getPurchaserBank());
                    // Rows 15–18 mirror the buyer rows with the seller's name, tax number,
                    // address/phone and bank.
                    mViewHolder.name15.setText(data.getInvoiceDetail().getSalesName());
                    mViewHolder.name16.setText(data.getInvoiceDetail().getSalesTaxNo());
                    mViewHolder.name17.setText(data.getInvoiceDetail().getSalesAddressPhone());
                    mViewHolder.name18.setText(data.getInvoiceDetail().getSalesBank());
                    // Rows 19–21 take the machine code, check code and receiving clerk without any
                    // formatting.
                    mViewHolder.name19.setText(data.getInvoiceDetail().getMachineCode());
                    mViewHolder.name20.setText(data.getInvoiceDetail().getCheckCode());
                    mViewHolder.name21.setText(data.getInvoiceDetail().getReceivingClerk());
                }else if(data.getInvoiceDetail().getInvoiceType().equals("2")){//火车票
                    // The train layout uses only rows 1–10. It sets all ten titles, so none of the
                    // general invoice labels survive in these rows.
                    mViewHolder.tableRow1.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow2.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow3.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow4.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow5.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow6.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow7.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow8.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow9.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow10.setVisibility(View.VISIBLE);
                    mViewHolder.title1.setText("票据类型");
                    mViewHolder.title2.setText("出发日期");
                    mViewHolder.title3.setText("到达日期");
                    mViewHolder.title4.setText("出发地点");
                    mViewHolder.title5.setText("到达地点");
                    mViewHolder.title6.setText("乘坐人");
                    mViewHolder.title7.setText("身份证号");
                    mViewHolder.title8.setText("票据金额");
                    mViewHolder.title9.setText("座位等级");
                    mViewHolder.title10.setText("车次");

                    // Row 1 is a fixed label rather than a lookup, because this branch is entered
                    // only for type "2".
                    mViewHolder.name1.setText("火车票");
                    //发车日期
                    mViewHolder.name2.setText(AppUtils.timeStamp2Date(data.getInvoiceDetail().getStartTime(),"yyyy-MM-dd"));
                    //到达日期
                    mViewHolder.name3.setText(AppUtils.timeStamp2Date(data.getInvoiceDetail().getEndTime(),"yyyy-MM-dd"));
                    // Rows 4–7 show departure place, arrival place, passenger name and ID number
                    // as returned. Start and end times above are passed to timeStamp2Date
                    // directly, without Long.valueOf.
                    mViewHolder.name4.setText(data.getInvoiceDetail().getStartLocation());
                    mViewHolder.name5.setText(data.getInvoiceDetail().getEndLocation());
                    mViewHolder.name6.setText(data.getInvoiceDetail().getName());
                    mViewHolder.name7.setText(data.getInvoiceDetail().getIdCard());
                    // The fare is rounded to two places only when present; a null amount leaves
                    // row 8 unchanged.
                    if(data.getInvoiceDetail().getAmount() != null){
                        mViewHolder.name8.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getAmount()),2));
                    }
                    // Rows 9 and 10 take seat class and train number. This is the only layout that
                    // uses row 9.
                    mViewHolder.name9.setText(data.getInvoiceDetail().getSeatClass());//Seat
                    mViewHolder.name10.setText(data.getInvoiceDetail().getTrainNumber());
                }else if(data.getInvoiceDetail().getInvoiceType().equals("3")){//飞机票
                    // The flight layout switches on rows 1–18, and rows 19–21 keep their previous
                    // state.
                    mViewHolder.tableRow1.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow2.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow3.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow4.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow5.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow6.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow7.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow8.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow9.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow10.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow11.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow12.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow13.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow14.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow15.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow16.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow17.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow18.setVisibility(View.VISIBLE);
                    // Titles run from type and sub-type through ticket number, dates, places,
                    // passenger, fare and surcharges to carrier, flight number and ticket class.
                    mViewHolder.title1.setText("票据类型");
                    mViewHolder.title2.setText("子类型");
                    mViewHolder.title3.setText("客票号码");
                    mViewHolder.title4.setText("出发日期");
                    mViewHolder.title5.setText("到达日期");
                    mViewHolder.title6.setText("出发地点");
                    mViewHolder.title7.setText("到达地点");
                    mViewHolder.title8.setText("旅客姓名");
                    mViewHolder.title9.setText("身份证号");
                    mViewHolder.title10.setText("票据金额");
                    mViewHolder.title11.setText("民航发展基金");
                    mViewHolder.title12.setText("燃油附加费");
                    mViewHolder.title13.setText("其他税费");
                    mViewHolder.title14.setText("合计金额");
                    mViewHolder.title15.setText("保险费");
                    mViewHolder.title16.setText("承运人");
                    mViewHolder.title17.setText("航班号");
                    mViewHolder.title18.setText("客票级别");
                    // Row 1 is fixed for type "3", and row 2 comes from the sub-type code below.
                    mViewHolder.name1.setText("飞机票");
                    // getSubType must be non-null here, or equals throws. The codes 41–49, 31 and
                    // 32 each map to a fixed label; for example, "43" shows 定额发票 and "49" shows
                    // 船票. Any other code leaves row 2's text unchanged. The same eleven-entry
                    // mapping is repeated in the type "4" branch, so a new sub-type has to be
                    // added in both places.
                    if(data.getInvoiceDetail().getSubType().equals("41")){
                        mViewHolder.name2.setText("出租\u2ecb票");
                    }else if(data.getInvoiceDetail().getSubType().equals("42")){
                        mViewHolder.name2.setText("公交\u2ecb票");
                    }else if(data.getInvoiceDetail().getSubType().equals("43")){
                        mViewHolder.name2.setText("定额发票");
                    }else if(data.getInvoiceDetail().getSubType().equals("44")){
                        mViewHolder.name2.setText("客运票");
                    }else if(data.getInvoiceDetail().getSubType().equals("45")){
                        mViewHolder.name2.setText("铁路退票费票");
                    }else if(data.getInvoiceDetail().getSubType().equals("46")){
                        mViewHolder.name2.setText("\u2fbc速公路收费票");
                    }else if(data.getInvoiceDetail().getSubType().equals("47")){
                        mViewHolder.name2.setText("\u2fae常规票据");
                    }else if(data.getInvoiceDetail().getSubType().equals("48")){
                        mViewHolder.name2.setText("通\u2f64机打发票");
                    }else if(data.getInvoiceDetail().getSubType().equals("49")){
                        mViewHolder.name2.setText("船票");
                    }else if(data.getInvoiceDetail().getSubType().equals("31")){
                        mViewHolder.name2.setText("登机牌");
                    }else if(data.getInvoiceDetail().getSubType().equals("32")){
                        mViewHolder.name2.setText("\u2f8f程单");
                    }
                    //客票号码
                    mViewHolder.name3.setText(data.getInvoiceDetail().getPlaneCode());
                    //出行日期
                    mViewHolder.name4.setText(AppUtils.timeStamp2Date(data.getInvoiceDetail().getStartTime(),"yyyy-MM-dd"));
                    //到达日期
                    mViewHolder.name5.setText(AppUtils.timeStamp2Date(data.getInvoiceDetail().getEndTime(),"yyyy-MM-dd"));
                    // Rows 6–9 hold departure, arrival, passenger name and ID number, unformatted.
                    mViewHolder.name6.setText(data.getInvoiceDetail().getStartLocation());
                    mViewHolder.name7.setText(data.getInvoiceDetail().getEndLocation());
                    mViewHolder.name8.setText(data.getInvoiceDetail().getName());
                    mViewHolder.name9.setText(data.getInvoiceDetail().getIdCard());
                    // Only the fare (row 10) and the other-tax value (row 13) are rounded. The
                    // development fund, fuel surcharge, excluded-tax amount and insurance are
                    // shown exactly as returned.
                    if(data.getInvoiceDetail().getAmount() != null){
                        mViewHolder.name10.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getAmount()),2));
                    }
                    //民航发展基金
                    if(data.getInvoiceDetail().getCaacDevelopmentFund() != null){
                        // Guarded by the null check above. A missing fund value leaves row 11's
                        // earlier text in place.
                        mViewHolder.name11.setText(data.getInvoiceDetail().getCaacDevelopmentFund());
                    }
                    //燃油附加费
                    if(data.getInvoiceDetail().getFuelSurcharge() != null){
                        // Row 12 gets the fuel surcharge, shown as returned and only when
                        // non-null.
                        mViewHolder.name12.setText(data.getInvoiceDetail().getFuelSurcharge());
                    }
                    //其他税费
                    if(data.getInvoiceDetail().getTax() != null){
                        // Parsed with Double.valueOf before rounding, so a non-null value must be
                        // numeric text.
                        mViewHolder.name13.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getTax()),2));
                    }
                    //不含税价
                    if(data.getInvoiceDetail().getAmountExcludeTax() != null){
                        // Row 14 takes the excluded-tax amount as returned when non-null.
                        mViewHolder.name14.setText(data.getInvoiceDetail().getAmountExcludeTax());
                    }
                    // Row 15 takes the insurance value as returned when non-null.
                    if(data.getInvoiceDetail().getInsurance() != null){
                        mViewHolder.name15.setText(data.getInvoiceDetail().getInsurance());
                    }

                    // Rows 16–18 take carrier, flight number and seat class with no null guard.
                    mViewHolder.name16.setText(data.getInvoiceDetail().getCarrier());
                    mViewHolder.name17.setText(data.getInvoiceDetail().getFlightNumber());
                    mViewHolder.name18.setText(data.getInvoiceDetail().getSeatClass());//Seat

                }else if(data.getInvoiceDetail().getInvoiceType().equals("4")){ //其他票据
                    // The other-ticket layout uses rows 1–6. After filling them, it casts mContext
                    // to PiaoJuDetaiActivity and calls setGone. This is the only branch that
                    // reaches outside the view, and it throws ClassCastException if the adapter
                    // was built with any other context.
                    mViewHolder.tableRow1.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow2.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow3.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow4.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow5.setVisibility(View.VISIBLE);
                    mViewHolder.tableRow6.setVisibility(View.VISIBLE);
                    // Row 3 holds the amount, rows 4 and 5 the travel dates, and row 6 the issue
                    // date.
                    mViewHolder.title1.setText("票据类型");
                    mViewHolder.title2.setText("子类型");
                    mViewHolder.title3.setText("金额");
                    mViewHolder.title4.setText("出发日期");
                    mViewHolder.title5.setText("到达日期");
                    mViewHolder.title6.setText("开票日期");

                    // Row 1 is a fixed label for type "4", and the sub-type mapping below matches
                    // the flight branch code for code.
                    mViewHolder.name1.setText("其他票据");
                    // A null sub-type throws here, just as in the flight branch, and an unmatched
                    // code leaves row 2 untouched.
                    if(data.getInvoiceDetail().getSubType().equals("41")){
                        mViewHolder.name2.setText("出租\u2ecb票");
                    }else if(data.getInvoiceDetail().getSubType().equals("42")){
                        mViewHolder.name2.setText("公交\u2ecb票");
                    }else if(data.getInvoiceDetail().getSubType().equals("43")){
                        mViewHolder.name2.setText("定额发票");
                    }else if(data.getInvoiceDetail().getSubType().equals("44")){
                        mViewHolder.name2.setText("客运票");
                    }else if(data.getInvoiceDetail().getSubType().equals("45")){
                        mViewHolder.name2.setText("铁路退票费票");
                    }else if(data.getInvoiceDetail().getSubType().equals("46")){
                        mViewHolder.name2.setText("\u2fbc速公路收费票");
                    }else if(data.getInvoiceDetail().getSubType().equals("47")){
                        mViewHolder.name2.setText("\u2fae常规票据");
                    }else if(data.getInvoiceDetail().getSubType().equals("48")){
                        mViewHolder.name2.setText("通\u2f64机打发票");
                    }else if(data.getInvoiceDetail().getSubType().equals("49")){
                        mViewHolder.name2.setText("船票");
                    }else if(data.getInvoiceDetail().getSubType().equals("31")){
                        mViewHolder.name2.setText("登机牌");
                    }else if(data.getInvoiceDetail().getSubType().equals("32")){
                        mViewHolder.name2.setText("\u2f8f程单");
                    }
                    // Rounded to two places only when non-null, as in the other layouts.
                    if(data.getInvoiceDetail().getAmount() != null){
                        mViewHolder.name3.setText(AppUtils.roundByScale(Double.valueOf(data.getInvoiceDetail().getAmount()),2));
                    }
                    // Unlike the train and flight layouts, a start time of 0 is treated as absent,
                    // and row 4 keeps its previous text instead of being formatted.
                    if(data.getInvoiceDetail().getStartTime() != 0){
                        mViewHolder.name4.setText(AppUtils.timeStamp2Date(data.getInvoiceDetail().getStartTime(),"yyyy-MM-dd"));
                    }
                    // The same zero check applies to the end time for row 5. The issue date that
                    // follows is formatted with no such guard and goes through Long.valueOf.
                    if(data.getInvoiceDetail().getEndTime() != 0){
                        //到达日期
                        mViewHolder.name5.setText(AppUtils.timeStamp2Date(data.getInvoiceDetail().getEndTime(),"yyyy-MM-dd"));
                    }
                    //开票日期
                    mViewHolder.name6.setText(AppUtils.timeStamp2Date(Long.valueOf(data.getInvoiceDetail().getBillingDate()) ,"yyyy-MM-dd"));
                    ((PiaoJuDetaiActivity)mContext).setGone();
                }
            }
        }
        // The view is returned whether or not any branch filled it, so an unknown type code yields
        // the layout's default or previously bound content.
        return convertView;
    }

    /**
     * Holds one TableRow and one title/value TextView pair for each of the 21 numbered rows. Index
     * N always matches the layout ids tbN, tv_titleN and tv_nameN.
     */
    public class ViewHolder {
        /**
         * Rows are the only views whose visibility is changed; the text views are only written to.
         */
        TableRow tableRow1;
        TableRow tableRow2;
        TableRow tableRow3;
        TableRow tableRow4;
        TableRow tableRow5;
        TableRow tableRow6;
        TableRow tableRow7;
        TableRow tableRow8;
        TableRow tableRow9;
        TableRow tableRow10;
        TableRow tableRow11;
        TableRow tableRow12;
        TableRow tableRow13;
        TableRow tableRow14;
        TableRow tableRow15;
        TableRow tableRow16;
        TableRow tableRow17;
        TableRow tableRow18;
        TableRow tableRow19;
        TableRow tableRow20;
        TableRow tableRow21;
        /**
         * Each titleN/nameN pair is the label cell and value cell inside tableRowN.
         */
        TextView title1;
        TextView name1;
        TextView title2;
        TextView name2;
        TextView title3;
        TextView name3;
        TextView title4;
        TextView name4;
        TextView title5;
        TextView name5;


        TextView title6;
        TextView name6;
        TextView title7;
        TextView name7;
        TextView title8;
        TextView name8;
        TextView title9;
        TextView name9;
        TextView title10;
        TextView name10;
        TextView title11;
        TextView name11;
        TextView title12;
        TextView name12;
        TextView title13;
        TextView name13;
        TextView title14;
        TextView name14;
        TextView title15;
        TextView name15;
        TextView title16;
        TextView name16;
        TextView title17;
        TextView name17;
        TextView title18;
        TextView name18;
        TextView title19;
        TextView name19;
        TextView title20;
        TextView name20;
        TextView title21;
        TextView name21;
    }


}
