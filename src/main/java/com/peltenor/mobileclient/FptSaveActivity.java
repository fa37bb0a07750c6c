/*
 * Shows the result of an invoice lookup passed in through the launching Intent and lets the user
 * save it to the server. onCreate reads the InvoiceResultBean and the fpdm, fphm and idParam
 * extras. createContentLayout then copies known entries of the content map into four edit fields,
 * locking those it fills, and lists the other entries as label rows. Pressing the confirm button
 * sends a request built by getParamStr through StringThread with code 41. myHandler handles
 * message 41 by reading the response head through XmlPacket and closes the screen when that head
 * is "0". member_id and token are read from UserSession only once, at creation.
 */
package com.peltenor.mobileclient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.InvoiceDetailBean;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.tool.DatePickerHelper;
import com.peltenor.tool.HttpURLConnectRequest;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.StringThread;
import com.peltenor.tool.XmlPacket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 发票保存查询结果
 *
 */
public class FptSaveActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = "FptSaveActivity";
	private InvoiceResultBean resultBean;
	private Button backBtn;
	private Button saveBtn;
	private LinearLayout contentLayout;
	
	private TextView titleTv;
	private LayoutInflater inflater;//布局
	private EditText kpfmcEt;
	private EditText fpjeEt;
	private EditText kprqEt;
	private EditText memoEt;
	
	private UserSession mainConstant;
	private String member_id;
	private String token;
	private HttpURLConnectRequest httpUrl;
	private XmlPacket xmlPacket;
	private StringThread st;
	
	/**
	 * fpdm and fphm come from the Intent. They are written both as request parameters and as the
	 * first two fpxxList items.
	 */
	private String fpdm;
	private String fphm;
	private String idParam;
	
	
	/**
	 * Views, the inflater and the helpers are all set up before createContentLayout runs at the
	 * end, because it writes to the edit fields and inflates rows into contentLayout. A missing
	 * extras bundle or a missing resultBean makes this method throw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()----------->");
		setContentView(R.layout.fpt_save);
		
		mainConstant=UserSession.newInstance();
		member_id=mainConstant.getmember_id();
		token=mainConstant.getToken();
		backBtn=(Button)findViewById(R.id.back_btn);
		backBtn.setVisibility(View.VISIBLE);//可见
		saveBtn=(Button)findViewById(R.id.next_btn);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText("确定");
		titleTv=(TextView)findViewById(R.id.title_tv);
		titleTv.setText("保存查询结果");
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
		
		kpfmcEt=(EditText)findViewById(R.id.kpfmc_et);
		fpjeEt=(EditText)findViewById(R.id.fpje_et);
		kprqEt=(EditText)findViewById(R.id.kprq_et);
		memoEt=(EditText)findViewById(R.id.memo_et);
		
		contentLayout=(LinearLayout)findViewById(R.id.content_layout);
		inflater=LayoutInflater.from(this);
		httpUrl=new HttpURLConnectRequest(this);
		xmlPacket=new XmlPacket();
		st=new StringThread(this, httpUrl);
		
		
		resultBean=(InvoiceResultBean)this.getIntent().getSerializableExtra("resultBean");
		fpdm=this.getIntent().getExtras().getString("fpdm");
		fphm=this.getIntent().getExtras().getString("fphm");
		idParam=this.getIntent().getExtras().getString("idParam");

        // The picker opens when the finger lifts, and returning false leaves the touch unconsumed
        // so the field keeps its normal handling. Android does not call an OnTouchListener on a
        // disabled view, so once createContentLayout has filled and disabled the date field, the
        // picker no longer opens.
        kprqEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new DatePickerHelper(FptSaveActivity.this, kprqEt).showDialog("选择日期");
                }
                return false;
            }
        });

		createContentLayout(resultBean.getContentMap());
	}
	
	/**
	 * StatService.onResume here and StatService.onPause below are paired calls that mark this page
	 * as shown and hidden for the statistics library.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    LogUtil.v("base页面 恢复 onResume" + this);
	    StatService.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    LogUtil.v("base页面 暂停 onPause" + this);
	    StatService.onPause(this);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.next_btn:
			// The request carries mark=0704 with the session's member_id and token, and 41 is the
			// code myHandler checks for in the reply. getParamStr runs twice, once for the request
			// and once for the log, and each call rebuilds the whole XML.
			String param="mark=0704&member_id="+member_id+"&token="+token;
			try {
				st.start(param, getParamStr(),41);
				Log.d(TAG, "保存信息："+getParamStr());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Only message code 41 is handled. A head value of "0" shows success and closes the screen,
	 * and any other head value is itself shown as the toast text. Any exception while reading the
	 * head, including a null head failing on equals, shows the generic failure toast.
	 */
	public Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==41) {//保存信息
				try {
					String value=xmlPacket.gethead(st.getstringxml());
					if (value.equals("0")) {//成功
						Toast.makeText(FptSaveActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
						FptSaveActivity.this.finish();
					} else {
						Toast.makeText(FptSaveActivity.this, xmlPacket.gethead(st.getstringxml()), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(FptSaveActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	/**
	 * A null or empty map hides contentLayout and leaves all four fields editable. Each known key
	 * with a value fills its field, disables it, drops its background and is removed from the map,
	 * so the loop afterwards shows only the remaining entries. Both amount keys write fpjeEt, and
	 * 发票金额 is checked second. A map holding 票面总金额=100 and 发票金额=90 therefore leaves 90 in the
	 * field.
	 */
	private void createContentLayout(Map<String, String> contentMap) {
		if (contentMap==null || contentMap.size()==0) {
			contentLayout.setVisibility(View.GONE);
		} else {
			if (contentMap.get("开票方名称")!=null) {
				kpfmcEt.setText(contentMap.get("开票方名称"));
				kpfmcEt.setEnabled(false);
				kpfmcEt.setBackgroundDrawable(null);
				contentMap.remove("开票方名称");
			}
			if (contentMap.get("票面总金额")!=null) {
				fpjeEt.setText(contentMap.get("票面总金额"));
				Log.d(TAG, "contentMap"+contentMap.get("票面总金额"));
				fpjeEt.setEnabled(false);
				fpjeEt.setBackgroundDrawable(null);
				contentMap.remove("票面总金额");
			}
			if (contentMap.get("发票金额")!=null) {
				fpjeEt.setText(contentMap.get("发票金额"));
				Log.d(TAG, "contentMap"+contentMap.get("发票金额"));
				fpjeEt.setEnabled(false);
				fpjeEt.setBackgroundDrawable(null);
				contentMap.remove("发票金额");
			}
			if (contentMap.get("开票日期")!=null) {
				kprqEt.setText(contentMap.get("开票日期"));
				kprqEt.setEnabled(false);
				kprqEt.setBackgroundDrawable(null);
				contentMap.remove("开票日期");
			}
			if (contentMap.get("备注")!=null) {
				memoEt.setText(contentMap.get("备注"));
				memoEt.setEnabled(false);
				memoEt.setBackgroundDrawable(null);
				contentMap.remove("备注");
			}
			
			
			// Each remaining entry becomes an inflated row, with the key plus " :" as its label
			// and the value beside it. The row gets 8 pixels of top padding to separate it from
			// the row above.
			for (Entry<String, String> entry : contentMap.entrySet()) {
				View v=inflater.inflate(R.layout.fpcx_result_content,null);
				((TextView)v.findViewById(R.id.label_tv)).setText(entry.getKey()+" :");
				((TextView)v.findViewById(R.id.value_tv)).setText(entry.getValue());
				v.setPadding(0, 8, 0, 0);
				contentLayout.addView(v);
			}
		}
	}
	
	// 转义用户输入中的XML特殊字符
	private static String escapeXml(String text) {
		// &, <, > and ' are escaped, because these values go into element text and single-quoted
		// attributes. For example "A&B<1" becomes "A&amp;B&lt;1". & is replaced first so that the
		// entities added later are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}
	
	/**
	 * Builds the request body: fpdm and fphm as plain parameters, then idParam appended as is with
	 * no separator, then savexml holding the encoded XML. The fpxxList block lists the code and
	 * number, the trimmed and escaped text of the four edit fields, and then any other content map
	 * entries. The six keys already written as fixed items are removed from the map first so they
	 * are not repeated. fpmxList holds one item per invoice detail line and stays empty when the
	 * list is null or empty.
	 */
	public String getParamStr() throws UnsupportedEncodingException {
		Log.d(TAG, "getParamStr()---------->");
		Map<String, String> map= resultBean.getContentMap();
		List<InvoiceDetailBean> list= resultBean.getDetailList();
		
		StringBuffer param=new StringBuffer();
		param.append("fpdm="+fpdm);
		param.append("&fphm="+fphm);
		param.append(idParam);
		param.append("&savexml=");
		
		StringBuffer paramxml=new StringBuffer();
		paramxml.append("<root>");
		paramxml.append("<body>");
		paramxml.append("<items name='fpxxList'>");
		paramxml.append("<item>");
		paramxml.append("<xm>发票代码</xm>");
		paramxml.append("<nr>"+fpdm+"</nr>");
		paramxml.append("</item>");
		paramxml.append("<item>");
		paramxml.append("<xm>发票号码</xm>");
		paramxml.append("<nr>"+fphm+"</nr>");
		paramxml.append("</item>");
		paramxml.append("<item>");
		paramxml.append("<xm>开票方名称</xm>");
		paramxml.append("<nr>"+escapeXml(kpfmcEt.getText().toString().trim())+"</nr>");
		paramxml.append("</item>");
		paramxml.append("<item>");
		paramxml.append("<xm>发票金额</xm>");
		paramxml.append("<nr>"+escapeXml(fpjeEt.getText().toString().trim())+"</nr>");
		paramxml.append("</item>");
		paramxml.append("<item>");
		paramxml.append("<xm>开票日期</xm>");
		paramxml.append("<nr>"+escapeXml(kprqEt.getText().toString().trim())+"</nr>");
		paramxml.append("</item>");
		paramxml.append("<item>");
		paramxml.append("<xm>备注</xm>");
		paramxml.append("<nr>"+escapeXml(memoEt.getText().toString().trim())+"</nr>");
		paramxml.append("</item>");
		
		if (map!=null) {
			map.remove("发票代码");
			map.remove("发票号码");
			map.remove("开票方名称");
			map.remove("发票金额");
			map.remove("开票日期");
			map.remove("备注");
			
			// Like the edited fields, these keys and values are escaped before insertion.
			for (Entry<String, String> entry : map.entrySet()) {
				paramxml.append("<item>");
				paramxml.append("<xm>"+escapeXml(""+entry.getKey())+"</xm>");
				paramxml.append("<nr>"+escapeXml(""+entry.getValue())+"</nr>");
				paramxml.append("</item>");
			}
		}
		paramxml.append("</items>");
		paramxml.append("<items name='fpmxList'>");
		// Each detail line gives five elements. Each element's name attribute carries the column
		// label and its text carries the value. The ""+ turns a null getter result into the text
		// "null" before escaping.
		if (list!=null && list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				InvoiceDetailBean bean=list.get(i);
				paramxml.append("<item>");
				paramxml.append("<goodsname name='"+escapeXml(""+bean.getGoodsName())+"'>"+escapeXml(""+bean.getGoods())+"</goodsname>");
				paramxml.append("<unit name='"+escapeXml(""+bean.getUnitName())+"'>"+escapeXml(""+bean.getUnit())+"</unit>");
				paramxml.append("<nums name='"+escapeXml(""+bean.getNumsName())+"'>"+escapeXml(""+bean.getNums())+"</nums>");
				paramxml.append("<price name='"+escapeXml(""+bean.getPriceName())+"'>"+escapeXml(""+bean.getPrice())+"</price>");
				paramxml.append("<amt name='"+escapeXml(""+bean.getAmtName())+"'>"+escapeXml(""+bean.getAmt())+"</amt>");
				paramxml.append("</item>");
			}
		}
		paramxml.append("</items>");
		paramxml.append("</body>");
		paramxml.append("</root>");
		Log.d("保存信息xml：", paramxml.toString());
		System.out.println("保存信息xml"+paramxml.toString());
		// The XML is URL-encoded as UTF-8, and then every % becomes @, so "<root>" travels as
		// "@3Croot@3E". An @ in the input is itself encoded as %40 and becomes @40, so every @ in
		// the result came from a %. Reversing the encoding means turning @ back into % and then
		// URL-decoding.
		String orderTranlist=param.toString()+URLEncoder.encode(paramxml.toString(),"UTF-8").replace("%","@");
		return orderTranlist;
	}

}
