/*
 * Base class for the GET and POST requests, holding the url, timeouts, parameter and header maps,
 * and the connection that subclasses open. Subclasses implement httpexecute to create and
 * configure httpURLConnection, then use buildHead and getResponse from here. execute wraps
 * httpexecute with an optional on-disk cache keyed by a caller-supplied string. The cache is held
 * in the static ca field and shared by every instance.
 */
package com.peltenor.tool.http;

import android.os.Environment;

import com.peltenor.tool.IsSdExist;
import com.peltenor.tool.cache.AbstractCache;
import com.peltenor.tool.cache.CacheException;
import com.peltenor.tool.cache.CacheManage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class UrlHttpConnection {
    protected HttpURLConnection httpURLConnection;
    /**
     * Both timeouts are in milliseconds, 15 seconds by default, and the second constructor
     * overrides only the connect timeout.
     */
    protected int connnectTimeout = 15000;// 试图连接超时
    protected int readTimeout = 15000; // 连接意外关闭超时
    protected String url = null;
    protected Map<String, String> param = null;//请求的参数集合  POST GET都支持
    private Map<String, String> header = null;//请求的TOKEN集合
    protected boolean IS_CACHE; //是否开启本地缓存
    /**
     * Evaluated once when the class loads, under the device's external storage directory.
     */
    private static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fpt"; //缓存路径
    private static AbstractCache ca = null;
    /**
     * 1000*60*60*10 = 36,000,000 ms, which is ten hours.
     */
    private static final long CACHE_LIVE = 1000 * 60 * 60 * 10;// 存活时间 10小时

    /**
     * 构造方法  初始化 是否开启本地缓存
     * */
    public UrlHttpConnection(String url, boolean isCache) {
        this.url = url;
        //检查SD卡 是否放行
        if (isCache && IsSdExist.hasSDCard()) {
            IsSdExist.PathIsExist(new File(CACHE_PATH));
            IS_CACHE = true;//放行
            // Because ca is static, only the first caching instance creates it, and later
            // instances reuse it.
            if (ca == null){
                ca = CacheManage.createCache(CACHE_LIVE, CACHE_PATH, 1, true, 100);
            }
        }
        // The maps are created here so that addParam and addHeader work right after construction,
        // and setParam can replace param later.
        param = new HashMap<String, String>();//初始化参数集合
        header = new HashMap<String, String>();// 初始化参数集合
    }

    /**
     * 构造方法  初始化
     * @param url 服务的路径
     * @param connnectTimeout 最大连接等待时间
     * @param isCache 是否开启本地缓存
     */
    public UrlHttpConnection(String url, int connnectTimeout, boolean isCache) {
        // Delegates first so that cache setup and map creation run, then overwrites the default
        // connect timeout.
        this(url,isCache);
        this.connnectTimeout = connnectTimeout;
    }

    public void addHeader(String key, String value) {
        this.header.put(key, value);
    }

    public void addParam(String key, String value) {
        this.param.put(key, value);
    }

    /**
     * 组建http请求头
     */
    protected void buildHead() {
        Iterator<String> iterator;
        // With no headers nothing is set; otherwise each entry becomes a request property,
        // replacing any earlier value for that key.
        if (header == null || header.size() == 0) {
            return;
        }
        if (header.keySet().isEmpty()) {
            iterator = null;
        } else {
            iterator = header.keySet().iterator();
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            httpURLConnection.setRequestProperty(key, header.get(key));
        }
    }

    /**
     * 处理服务器返回值,返回data数据值
     */
    protected byte[] getResponse() {
        // Reads the stream in 1024-byte chunks until read returns -1 and returns all the bytes.
        // Any IOException, including the one getInputStream raises for an HTTP error status,
        // yields null.
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream();
            InputStream inputStream = this.httpURLConnection.getInputStream();
            byte[] data = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(data)) != -1) {
                buffer.write(data, 0, len);
            }
            return buffer.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    /**
     * @throws IOException
     * @return 数据
     * @see 执行api方法请求
     */
    public String execute(String encoding,String chkey) throws IOException {
        // tmp starts as "", so when caching is off the request always goes to the network.
        String tmp = "";
        if(IS_CACHE && ca != null && chkey!=null && !chkey.equals("")){
            tmp = null;
            try {
                tmp = (String)ca.getCache(chkey);
            } catch (CacheException e) {
                tmp = null;
            }
        }
        // A cache miss, a CacheException or an empty cached value all fall through to a live
        // request.
        if(tmp == null || tmp.equals("")){
            tmp = this.httpexecute(encoding);
        }
        // Only non-empty results are stored, and a cache hit is stored again. A failed put is
        // ignored, so the fetched value is still returned.
        if(IS_CACHE && ca != null && chkey!=null && !chkey.equals("") && tmp != null && !tmp.equals("")){
            try {
                ca.put(chkey, tmp);
            } catch (CacheException e) {
            }
        }
        return tmp;
    }

    /**
     * @see 此步骤为http请求 实现类 根据不同的请求方式 不同的实现
     */
    public abstract String httpexecute(String encoding) throws IOException;
}
