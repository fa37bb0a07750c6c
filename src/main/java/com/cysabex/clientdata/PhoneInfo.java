/*
 * Collects telephony and build details into a ContentValues keyed by the public string constants:
 * mobile number, IMSI, OS version, model, operator, software version, account and a device
 * identifier. getPhoneInfo sets tm, which getWeiYiBiaoShi reads, so it is the only entry point.
 * The identifier is also stored in the static imei, so other code can read the last value without
 * calling again.
 */
package com.cysabex.clientdata;

import android.content.ContentValues;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 读取手机信息
 */
public class PhoneInfo {
	private TelephonyManager tm = null;
	private Context context = null;
	
	/**
	 * Key names used in the returned ContentValues. They are public and not final, so reassigning
	 * one changes the keys of later results.
	 */
	public static String MOBILE = "mobile";
	public static String IMSI = "imsi";
	public static String VERSION = "version";
	public static String MODEL = "model";
	public static String BINDACCOUNT = "account";
	public static String SOFTVERSION = "softversion";
	public static String OPERATOR = "operator";
	public static String IMEI = "imei";
	
	/**
	 * Overwritten on every getPhoneInfo call and empty until the first call.
	 */
	public static String imei = "";

	/**
	 * 获取context对象
	 * @param iContext context对象
	 */
	public PhoneInfo(Context iContext){
		this.context = iContext;
	}
	
	/**
	 * 读取手机信息
	 * @param iVersion 软件版本
	 * @return 返回手机信息
	 */
	public ContentValues getPhoneInfo(String iVersion){
		String mobile = "";
		String imsi = "";
		String version = "";
		String model = "";
		String operator = "";
		
		ContentValues contentValues = new ContentValues();
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Each telephony and build value falls back to "" when null, so those keys always hold a
		// string. SOFTVERSION is stored exactly as passed.
		mobile = tm.getLine1Number() == null ? "" : tm.getLine1Number();
		imsi = tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
		
        // Must come after tm is assigned, because getWeiYiBiaoShi uses it.
        imei = getWeiYiBiaoShi();
		operator = tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();      

        version = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;     
        model = Build.MODEL == null ? "" : Build.MODEL;

        contentValues.put(MOBILE, mobile);
        contentValues.put(IMSI, imsi);
        contentValues.put(VERSION, version);
        contentValues.put(MODEL, model);
        contentValues.put(BINDACCOUNT, getAccount());
        contentValues.put(SOFTVERSION, iVersion);
        contentValues.put(OPERATOR, operator);
        contentValues.put(IMEI, imei);
		return contentValues;
	}
	
	/**
	 * 获取手机的唯一标识
	 * @return 返回手机的唯一标识
	 */
	private String getWeiYiBiaoShi(){	
		String WeiYiBiaoShi = tm.getDeviceId() == null ? "" : tm.getDeviceId();
        // An empty device ID, or one containing nine zeros in a row, falls back to the Wi-Fi MAC
        // address.
        if (WeiYiBiaoShi.length() == 0 || WeiYiBiaoShi.contains("000000000")) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                String macStr = info.getMacAddress();
                if (macStr != null) {
                    // Colons are dropped: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                    String[] macArray = macStr.split(":");
                    StringBuffer macStrbuff = new StringBuffer();
                    for (int i = 0; i < macArray.length; i++) {
                    	macStrbuff.append(macArray[i]);
                    }
                    WeiYiBiaoShi = macStrbuff.toString();
                }
            }
        }
        // If no MAC is available, the original device ID is returned, which may be empty or
        // contain the zeros.
        return WeiYiBiaoShi;
	}
	
	/**
	 * 获取绑定账号，目前固定返回空字符串
	 * @return 返回绑定账号
	 */
	private String getAccount(){
		String account = "";
		return account;
	}
}
