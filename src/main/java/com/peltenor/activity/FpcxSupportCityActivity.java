/*
 * Shows which regions support invoice lookup, as list rows grouped by letter range. onCreate
 * injects views, tints the bars, wires back and title, creates an empty cities list, sends a POST
 * request and attaches a CityAdapter over that list. When the reply's head carries code "0",
 * parseCities reads the same XML into ordered groups. Each group is then split into rows of up to
 * four names, and the adapter is told to refresh. cities is the shared state: the callback appends
 * to it and the adapter reads it for every row.
 */
package com.peltenor.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.tool.XmlPacket;
import com.peltenor.util.StatusBarHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FpcxSupportCityActivity extends FragmentActivity {

    @ViewInject(R.id.a1x)
    public ImageView backButton;

    @ViewInject(R.id.title_tv)
    public TextView titleView;

    @ViewInject(R.id.lf)
    public ListView cityList;

    /**
     * Rows in display order; only the request callback adds to it.
     */
    private List<CityEntry> cities;
    private CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉系统默认的工具栏
        setContentView(R.layout.au);
        //注入view
        ViewUtils.inject(this);
        // On API 19 and up both status and navigation bars become translucent and the status bar
        // is tinted with color dh.
        if (Build.VERSION.SDK_INT > 18) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            StatusBarHelper statusBarHelper = new StatusBarHelper(FpcxSupportCityActivity.this);
            statusBarHelper.setStatusBarTintEnabled(true);
            statusBarHelper.setNavigationBarTintEnabled(true);
            statusBarHelper.setStatusBarTintColor(getResources().getColor(R.color.dh));
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FpcxSupportCityActivity.this.finish();
            }
        });

        titleView.setText("发票查询支持区域");

        // Created before the request so the callback always has a list to append to.
        cities = new ArrayList<>();

        requestCities();

        // The adapter reads cities on demand, so rows added later appear after
        // notifyDataSetChanged.
        cityAdapter = new CityAdapter();
        cityList.setAdapter(cityAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("base页面 恢复 onResume" + this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("base页面 暂停 onPause" + this);
        StatService.onPause(this);
    }

    private void requestCities() {
        // The request is asynchronous; results arrive in the callback, which appends rows and
        // refreshes the list.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0706");
        http.send(HttpRequest.HttpMethod.POST, "https://invoice-service.example/fpt-app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    LogUtil.info("返回结果:" + result);
                    // A missing head, service or body returns early and skips the refresh.
                    Root root = new XmlPacket().parseQueryDetailXml_NullBody(result);
                    if (root == null || root.getHead() == null || root.getHead().getService() == null || root.getBody() == null) {
                        return;
                    }

                    // The response is XML, read twice: its head for the reply code, then by
                    // parseCities for the region items.
                    if ("0".equals(root.getHead().getService().getReplyCode())) {
                        Map<String, List<Map<String, String>>> map = parseCities(result);

                        // Each group makes one row, plus a second when it has more than four
                        // names: "H-K" with six names gives a row labelled "H-K" with names 1-4
                        // and an unlabelled row with names 5 and 6; names past the eighth are
                        // dropped.
                        for (Map.Entry<String, List<Map<String, String>>> entry : map.entrySet()) {
                            String key = entry.getKey();
                            LogUtil.info("key," + key);
                            List<Map<String, String>> list = entry.getValue();
                            // A group with an empty list still adds this row, with group and all
                            // names null, because setGroup runs only inside the loop.
                            CityEntry ce1 = new CityEntry();
                            CityEntry ce2 = null;
                            for (int i = 0; i < list.size(); i++) {
                                LogUtil.info("i," + i);
                                String gsd = list.get(i).get("gsd");
                                LogUtil.info("gsd：" + gsd);
                                ce1.setGroup(key);
                                if (i == 0) {
                                    ce1.setName1(gsd);
                                } else if (i == 1) {
                                    ce1.setName2(gsd);
                                } else if (i == 2) {
                                    ce1.setName3(gsd);
                                } else if (i == 3) {
                                    ce1.setName4(gsd);
                                } else if (i == 4) {
                                    ce2 = new CityEntry();
                                    // Empty label so a continuation row shows no heading.
                                    ce2.setGroup("");
                                    ce2.setName1(gsd);
                                } else if (i == 5) {
                                    ce2.setName2(gsd);
                                } else if (i == 6) {
                                    ce2.setName3(gsd);
                                } else if (i == 7) {
                                    ce2.setName4(gsd);
                                }
                            }
                            cities.add(ce1);
                            if (ce2 != null) {
                                cities.add(ce2);
                            }
                        }
                    }
                    // Runs for any reply with head, service and body, even when the code is not
                    // "0" and nothing was added.
                    cityAdapter.notifyDataSetChanged();
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only logs; the list keeps its current rows and nothing is retried.
                e.printStackTrace();
            }
        });
    }

    /**
     * Maps group id to a list of one-entry {"gsd": text} maps, one per gsd child, in XML order
     * thanks to LinkedHashMap. Only "A-G", "H-K", "L-S" and "T-Z" are kept; a repeated id replaces
     * the earlier list but keeps its first position.
     */
    private Map<String, List<Map<String, String>>> parseCities(String xml) {
        Map<String, List<Map<String, String>>> map = new LinkedHashMap<String, List<Map<String, String>>>();
        try {
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Every external entity resolves to empty input, so nothing outside the string
                    // is fetched.
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = reader.read(new StringReader(xml));
            Element rootEle = doc.getRootElement();
            Element body = rootEle.element("body");
            Element items = body.element("items");
            Iterator<?> it = items.elementIterator("item");
            // A missing body, items or id throws; the catch then returns whatever groups were
            // stored so far, possibly none.
            while (it.hasNext()) {
                List<Map<String, String>> clist = new ArrayList<Map<String, String>>();

                Element xmlItem = (Element) it.next();
                String type = xmlItem.element("id").getText();
                Iterator<?> git = xmlItem.elementIterator("gsd");
                while (git.hasNext()) {
                    Map<String, String> cmap = new HashMap<String, String>();
                    Element ele = (Element) git.next();
                    cmap.put("gsd", ele.getText());
                    clist.add(cmap);
                }
                if ("A-G".equals(type)) {
                    map.put("A-G", clist);
                } else if ("H-K".equals(type)) {
                    map.put("H-K", clist);
                } else if ("L-S".equals(type)) {
                    map.put("L-S", clist);
                } else if ("T-Z".equals(type)) {
                    map.put("T-Z", clist);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }


    /**
     * One list row: a group label, empty on continuation rows, and up to four names; unset fields
     * stay null.
     */
    class CityEntry {
        private String group;
        private String name1;
        private String name2;
        private String name3;
        private String name4;

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getName2() {
            return name2;
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public String getName3() {
            return name3;
        }

        public void setName3(String name3) {
            this.name3 = name3;
        }

        public String getName4() {
            return name4;
        }

        public void setName4(String name4) {
            this.name4 = name4;
        }

    }

    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A fresh row is inflated on every call, so nothing carries over between rows; null fields
         * display as empty text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityEntry city = cities.get(position);
            View view = View.inflate(FpcxSupportCityActivity.this, R.layout.ge, null);
            TextView cityGroup = (TextView) view.findViewById(R.id.a7t);
            TextView cityName1 = (TextView) view.findViewById(R.id.a7u);
            TextView cityName2 = (TextView) view.findViewById(R.id.a7v);
            TextView cityName3 = (TextView) view.findViewById(R.id.a7w);
            TextView cityName4 = (TextView) view.findViewById(R.id.a7x);
            cityGroup.setText(city.getGroup());
            cityName1.setText(city.getName1());
            cityName2.setText(city.getName2());
            cityName3.setText(city.getName3());
            cityName4.setText(city.getName4());
            return view;
        }
    }

    /**
     * Same as in FpcxActivity: resets the configuration to defaults on every lookup, keeping font
     * scale fixed.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
