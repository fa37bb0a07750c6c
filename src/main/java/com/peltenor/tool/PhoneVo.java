/*
 * Reads the device model once at class load and checks it against a fixed list of model names.
 */
package com.peltenor.tool;

import android.os.Build;

import java.util.ArrayList;

public class PhoneVo {

	
	private static String  phoneType=Build.MODEL;
	/**
	 * 判断机型
	 */
	public static boolean checkPhoneType(){
		ArrayList<String> arrayList=new ArrayList<String>();
		arrayList.add("MI 3");
		arrayList.add("sdk");
		// Matches only exact, case-sensitive model strings.
		return arrayList.contains(phoneType);
	}
	public static String getPhoneType(){
		return phoneType;
	}
}
