/*
 * Sends an HTTP GET request and returns the response body as text. httpexecute first calls
 * sendRequest, which appends the inherited param map to the inherited url as a query string. Only
 * then does it open the connection and set the method, timeouts and headers. The inherited
 * getResponse reads the bytes, and the connection is disconnected afterwards. The url field is
 * rewritten in place as parameters are added.
 */
package com.peltenor.tool.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class HttpGetMethod extends UrlHttpConnection {
    /**
     * 构造
     * @param url 路径
     * @param isCache 是否开启本地缓存
     * */
    public HttpGetMethod(String url, boolean isCache) {
        super(url, isCache);
    }

    /**
     * 构造
     * @param url 路径
     * @param connnectTimeout 最大连接时间
     * @param isCache 是否开启本地缓存
     * */
    public HttpGetMethod(String url, int connnectTimeout, boolean isCache) {
        super(url, connnectTimeout, isCache);
    }

    /**
     * 发送请求 连接服务器
     */
    private void sendRequest() throws IOException {
        StringBuffer param_s = new StringBuffer();
        if (this.param.size() > 0) {
            // Must run before the URL object is built below, because it rewrites this.url with the
            // query string.
            buildParam(param_s);//组建参数
        }
        URL localURL = new URL(this.url);
        this.httpURLConnection = ((HttpURLConnection) localURL.openConnection());
        this.httpURLConnection.setRequestMethod("GET");
        this.httpURLConnection.setConnectTimeout(this.connnectTimeout);
        this.httpURLConnection.setReadTimeout(this.readTimeout);
        this.httpURLConnection.setDoInput(true);
        this.httpURLConnection.setUseCaches(false);
        buildHead();
    }

    /**
     * 组建参数
     */
    private void buildParam(StringBuffer buffer) throws UnsupportedEncodingException {

        if(param ==null ||param.size()==0){
            return;
        }
        Iterator<String> keys;

        if (param.keySet().isEmpty()) {
            keys = null;
        } else {
            keys = param.keySet().iterator();
        }

        if (keys != null) {
            if(!this.url.contains("?")){
                this.url+="?";
            }else{
                if(!this.url.endsWith("?") && !this.url.endsWith("&")){
                    this.url+="&";
                }
            }
            String entPix = "&";
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key and value is URL-encoded, so spaces, '&' and other text arrive whole.
                String value = URLEncoder.encode(String.valueOf(this.param.get(key)), "UTF-8");
                if (keys.hasNext()) {
                    buffer.append(URLEncoder.encode(key, "UTF-8") + "=" + value + entPix);

                } else {
                    buffer.append(URLEncoder.encode(key, "UTF-8") + "=" + value);
                }
            }
            this.url+= buffer.toString();

        }
    }

    @Override
    public String httpexecute(String code) throws IOException {
        try {
            sendRequest();
            //组织返回
            byte[] response = getResponse();
            // A null body is returned as an empty string rather than an error.
            if (response == null) {
                return "";
            } else if (code != null && !code.equals("")) {
                return new String(response, code);
            } else {

                return new String(response, "UTF-8");
            }
        } finally {
            if (this.httpURLConnection != null) {
                this.httpURLConnection.disconnect();
            }
        }
    }
}
