/*
 * Sends the app's requests to a server address resolved from Config.serverUrl(UserSession.URL)
 * when the object is built. Each method builds a query from its caller's parameters, and most add
 * a device id from UUid; many also add the session token and member id from getCommonParam.
 * Network methods open an HttpURLConnection and hand its response stream to readData, which drains
 * and closes it and returns the text. getDetialMsg and the Uri-returning getImage add a file cache
 * through saveTo, going to the network only when the file is absent. A Context is required because
 * the device id is derived from it.
 */
package com.peltenor.tool;

import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cysabex.basexml.BaseHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLConnectRequest {
	private String urlpath;
	private String url;
	private BaseHandler baseHandler;
	private Handler handler;
	private TelephonyManager tm;
	private Context context;
	private String TAG = "HttpURLConnectRequest";
	/**
	 * Every request method except getDetialMsg reassigns this field, so it refers only to the
	 * connection opened last; saveSuiNotes is the only method that disconnects it.
	 */
	private HttpURLConnection httpURLConnection;
	private InputStream is;
	
	/**
	 * Leaves tm null. None of the request methods read tm, so either constructor is enough to use
	 * them.
	 */
	public HttpURLConnectRequest(Context context, String url,
			BaseHandler baseHandler, Handler handler, int loadingType) {
		super();
		UserSession.newInstance();
		// Resolved once here and never recomputed, so later changes to the session URL do not
		// reach an existing instance; getFpcxMx1 is the one request that builds its URL from
		// elsewhere.
		urlpath =Config.serverUrl(UserSession.URL)  ;
		this.context = context;
		this.url = url;
		this.baseHandler = baseHandler;
		this.handler = handler;
	}
	
	public HttpURLConnectRequest(Context context){
		UserSession.newInstance();
		urlpath =Config.serverUrl(UserSession.URL)  ;
		this.context=context;
		tm  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	/**
	 * 请求url获取发票所属地的信息
	 * @param fpdm  发票代码
	 * @return
	 * @throws Exception
	 */
	public String getInitFpdm(String fpdm) throws Exception {
		// 服务器获取发票代码
		String params = "mark=0701&fpdm=" + fpdm + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		// fpdm is concatenated as is, so callers must pass it already URL-encoded, or any & or =
		// in it would split into extra parameters.
		String url = urlpath + "?" + params;
		LogUtil.d("getInitFpdm-->发票所属地--->"+url);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		// The POST body stays empty because the writer is only flushed and closed; the request
		// itself is sent when getInputStream is called.
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.flush();
		out.close();
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}

	
	/**
	 * 获取二维码、手动输入查询
	 * @param param  需要查询的发票上面的相关信息
	 * @return
	 * @throws Exception
	 */
	public String getFpcxMx(String param) throws Exception {
		// 服务器端查询
		String params = "mark=0702&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ param + getCommonParam();
		// param is appended right after the device id, so it must begin with &. For example, param
		// "&x=1" yields "...deviceId=<id>&x=1&token=...&member_id=...".
		String url = urlpath + "?" + params;
		Log.d("getFpcxMx-->查询发票明细信息-->", url);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.flush();
		out.close();
		return readData(httpURLConnection.getInputStream());
	}
	
	/**
	 * 获取二维码、手动输入查询
	 * @param param  需要查询的发票上面的相关信息
	 * @return
	 * @throws Exception
	 */
	public String getFpcxMx1(String param) throws Exception {
		// 服务器端查询
		String params = "mark=0709&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ param + getCommonParam();
		// This request ignores urlpath and starts from a fixed address. The whole URL, query
		// included, then passes through Config.serverUrl before it is opened.
		String url =  "http://203.0.113.10:6060/InterfacePro/interfaces.do?" + params;
		Log.d("getFpcxMx-->查询发票明细信息-->", url);
		URL localURL = new URL(Config.serverUrl(url));
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.flush();
		out.close();
		return readData(httpURLConnection.getInputStream());
	}
	
	/**
	 * 获取二维码返回的 url
	 * @param param  查询发票的参数
	 * @return
	 * @throws Exception
	 */
	public String getFpcxMxFromEwm(String param) throws Exception {
		Log.d(TAG, "提交到服务器的参数"+param);
		// 服务器端查询
		String params = "mark=0705&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ param + getCommonParam();
		// Same flow as getFpcxMx but with a different mark value; param again needs a leading &.
		String url = urlpath + "?" + params;
		Log.d("getFpcxMxFromEwm-->二维码查询发票明细信息--->", url);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.flush();
		out.close();
		return readData(httpURLConnection.getInputStream());
	}

	/**
	 * 单张发票的保存
	 * @param param   接口参数
	 * @param param1  要保存的数据
	 * @return
	 * @throws Exception
	 */
	public String saveFpcxMx(String param,String param1) throws Exception {
		// No token or member id is added here. param supplies the start of the query, including
		// its mark, and the device id follows it.
		String params = param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString();
		String url = urlpath + "?" + params;
		Log.d("saveFpcxMx-->保存发票信息--->", url);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		OutputStream os = httpURLConnection.getOutputStream();
		// The data travels as the body, encoded by getBytes() with the platform default charset.
		os.write(param1.getBytes());
		os.flush();
		os.close();
		Log.d(TAG, "保存的信息："+param1);
		return readData(httpURLConnection.getInputStream());
	}
	
	/**
	 *  报销单保存
	 * @param param   接口参数
	 * @param param1  要保存的数据
	 * @return
	 * @throws Exception
	 */
	public String saveSuiNotes(String param,byte[]param1) throws Exception {
		String params = param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString();
		String url = urlpath + "?" + params;
		Log.d("saveFpcxMx-->保存发票信息--->", url);
		String respones = null;
		try {
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		// Uses a 15 s connect timeout. This is the only method that sets Accept and Content-Type,
		// and the only one that disconnects, in the finally block, whether or not the write or
		// read throws.
		httpURLConnection.setConnectTimeout(15000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setUseCaches(false);
		// Send request 
		httpURLConnection.setRequestProperty("Accept","text/xml,text/javascript,text/html");
		httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;");
		
	    DataOutputStream wr = new DataOutputStream (httpURLConnection.getOutputStream());
		wr.write(param1);
		wr.flush();
		wr.close();
		
		respones = readData(httpURLConnection.getInputStream());
		}
		finally{
			// The field is still null when new URL or openConnection throws on an instance's first
			// request; if an earlier call left a connection there, that earlier one is the
			// connection disconnected.
			if(httpURLConnection!=null){
				httpURLConnection.disconnect();
			}
		}
		Log.d(TAG, "保存的信息："+param1);
		return respones;
	}
	
	/**
	 * 获取图片验证码
	 * @param fpdm  发票代码
	 * @return
	 * @throws Exception
	 */
	public String getImage(String fpdm) throws Exception {
		// 服务器获取发票代码
		String params = "mark=0703&fpdm=" + fpdm + "&deviceType=android&deviceId="+ new UUid(context).getDeviceUuid().toString();
		// As in getInitFpdm, fpdm goes into the query unencoded, but no token or member id is
		// appended, and the connect timeout is 20 s.
		String url = urlpath + "?" + params;
		Log.d("getImage-->获取图片验证码-->", url);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(20000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.flush();
		out.close();
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}
	
	/**
	 * 请求服务器登录数据
	 * 
	 * @param param
	 *            用户名 密码
	 * @return
	 * @throws Exception
	 */
	public String getLogin(String param) throws Exception {
		// 服务器登录url
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString(); 
		// The bare server URL is used, and the parameters are written as the POST body instead of
		// the query. Its 3 s connect timeout is the shortest in the class, shared only with
		// verifyPhone.
		String url = urlpath;
		LogUtil.d("getInitFpdm-->发票所属地--->"+urlpath);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(3000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.print(params);
		out.flush();
		out.close();
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}
	
	/**
	 * 验证手机号码
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String verifyPhone(String param) throws Exception {
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString(); 
		// Unlike getLogin, the parameters go in the query with an empty body, and no token or
		// member id is appended.
		String url = urlpath + "?" + params;
		LogUtil.d("getInitFpdm-->发票所属地--->"+url);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(3000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.flush();
		out.close();
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}
	
	/**
	 * 服务器注册
	 * 
	 * @param param
	 *            用户的注册信息
	 * @return
	 * @throws Exception
	 */
	public String getRegister(String param) throws Exception {
		String params =param +  "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		// Follows getLogin's body-posting pattern, but appends the session token and member id to
		// the body and allows 10 s to connect.
		String url = urlpath;
		LogUtil.d("getInitFpdm-->发票所属地--->"+urlpath);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(10000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.print(params);
		out.flush();
		out.close();
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}

	/**
	 * 验证码
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getYZM(String param) throws Exception {
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		// A query-string request with session fields and a 5 s connect timeout; the body stays
		// empty.
		String url = urlpath + "?" + params;
		Log.i("获取验证码", ""+url);
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(5000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
		out.flush();
		out.close();
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}

	/**
	 * 获取用户账单详细列表
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getBillDetails(String param) throws Exception{
		//与服务器交互的url
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		String url = urlpath + "?" + params;
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(10000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		// No output stream is opened, so nothing is written as a body; getInputStream connects,
		// sends the POST and reads the reply.
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}

    /**
     * 获取用户用水用气详细信息
     * @param param
     * @return
     * @throws Exception
     */
	public String  getWater(String param)throws Exception{
		//与服务器交互的url
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		String url = urlpath + "?" + params;
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(10000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		// Same request shape as getBillDetails; only the caller's param, and so the server
		// operation, differs.
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}

    /**
	 * 统计数据
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getStatistics(String param) throws Exception{
		//与服务器交互的url
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		String url = urlpath + "?" + params;
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(10000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		// Same request shape as getBillDetails, returning the reply text unparsed.
		String respones = readData(httpURLConnection.getInputStream());
		return respones;

	}

	/**
	 * 获取详细信息，本地缓存文件存在时直接读取，否则下载后缓存
	 * @param param
	 * @param file  缓存文件
	 * @return 请求失败时返回 null
	 * @throws Exception
	 */
	public String getDetialMsg(String param ,File file) throws Exception{
		//与服务器交互的url
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		String url = urlpath + "?" + params;
		URL localURL = new URL(url);
		String respones =null;

		// A cached file is returned regardless of age, because this method refetches only when the
		// file is absent.
		if(file.exists()){
			FileInputStream inputStream = new FileInputStream(file);
			respones = readData(inputStream);
		}
		else{
			// Uses a local connection and GET, so the shared httpURLConnection field keeps
			// whatever an earlier call stored.
			HttpURLConnection conn = (HttpURLConnection) localURL.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Any other status returns null without reading the body or creating the file; for
			// example, a 404 yields null and no cache file.
			if(conn.getResponseCode()==200){
				saveTo(conn.getInputStream(), file);
				// The reply is read back from disk after saving, so the returned text matches the
				// cached copy.
				FileInputStream inputStream1= new FileInputStream(file);
				respones=readData(inputStream1);
			}
		}
		return respones;
	}

	/**
	 * 获取个人中心数据
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getMyCentre(String param ) throws Exception{
		//与服务器交互的url
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		String url = urlpath + "?" + params;
		URL localURL = new URL(url);
		// Same query-string POST with session fields and a 10 s connect timeout as getBillDetails.
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(10000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}


	/**
	 * Same query-string POST with session fields as getMyCentre; the reply text is returned
	 * unparsed.
	 */
	public String getElectronFpQuery(String param ) throws Exception{
		//与服务器交互的url
		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		String url = urlpath + "?" + params;
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(10000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}

	/**
	 * Writes the download into file; a download that breaks off leaves no part of it there.
	 */
	private static void saveTo(InputStream inputStream, File file) throws Exception {
		// Creates or truncates the file before any data is read, so an existing file's content is
		// replaced.
		FileOutputStream outStream = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((len = inputStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} catch (Exception e) {
			// Both streams are closed around the delete, and the original exception is then
			// rethrown to the caller.
			outStream.close();
			file.delete();
			inputStream.close();
			throw e;
		}
		inputStream.close();
		outStream.close();
	}

	/**
	 * 下载图片并缓存到本地，缓存存在时直接返回
	 * 
	 * @param path
	 *            图片路径，用于生成缓存文件名
	 * @param cacheDir
	 *            缓存目录
	 * @param param
	 *            接口参数
	 * @return 图片uri，请求失败时返回 null
	 */
	public Uri getImage(String path ,File cacheDir,String param) throws Exception {

		// The cache name is MD5.getMD5(path) followed by path's extension from its last dot. For
		// example, "img/a.jpg" gives the digest of that string plus ".jpg". A path with no dot
		// makes lastIndexOf return -1, and substring then throws.
		File file = new File(cacheDir, MD5.getMD5(path) + path.substring(path.lastIndexOf(".")));
		URL localURL = null;

		String params =param + "&deviceType=android&deviceId=" + new UUid(context).getDeviceUuid().toString()+ getCommonParam();
		String url = urlpath + "?" + params;
		localURL = new URL(url);

		// The URL is built before this check but opened only on a miss. A cached file returns its
		// Uri with no request, and a non-200 reply falls through to null.
		if (file.exists()) {
			return Uri.fromFile(file);
		} else {
			httpURLConnection = (HttpURLConnection) localURL.openConnection();
			httpURLConnection.setConnectTimeout(30000);
			httpURLConnection.setRequestMethod("GET");
			if (httpURLConnection.getResponseCode() == 200) {
				saveTo(httpURLConnection.getInputStream(), file);
				return Uri.fromFile(file);
			}
		}
		return null;

	}
	
 
	
	// 只附带传入的参数提交请求
	public String getHttpClient(String param) throws Exception {
		// No device id or session fields are added, so param must hold the whole query.
		String params = param;
		String url = urlpath + "?" + params;
		URL localURL = new URL(url);
		httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setConnectTimeout(20000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		String respones = readData(httpURLConnection.getInputStream());
		return respones;
	}
	 
	/**
	 * Returns "&token=<t>&member_id=<id>" from the session. The leading & lets it follow any
	 * query; a null token or id appears as the text "null".
	 */
	public  String getCommonParam(){
		  String result = "";
		  result += "&token=" + UserSession.newInstance().getToken();
		  result += "&member_id=" + UserSession.newInstance().getmember_id(); 
		  return result;
	 }
	/**
	* 读取输入流的全部内容并关闭输入流
	* @param inSream
	* @return
	* @throws Exception
	*/
	public  String readData(InputStream inSream) throws Exception{
		ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		byte[] buffer=new byte[5120];
		int len=-1;
		// Blocks until the server ends the body. An empty reply produces an empty string.
		while((len=inSream.read(buffer))!=-1){
		outStream.write(buffer, 0, len);
		}
		byte[] data=outStream.toByteArray();
		outStream.close();
		inSream.close();
		// Decodes with the platform default charset. The input stream is already closed at this
		// point, so callers cannot read from it again.
		return new String(data);
	}
}
