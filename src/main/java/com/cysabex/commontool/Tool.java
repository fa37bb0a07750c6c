/*
 * Static UI helpers: a short Toast, and a dialog that sends the user to the system wireless
 * settings when the network cannot be reached.
 */
package com.cysabex.commontool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public class Tool {
	/**
	 * 通用的Toast调用方式
	 * @param iContext 上下文对象
	 * @param iMessage 提示内容
	 */
	public static void DisplayToast(Context iContext,String iMessage) {
		Toast.makeText(iContext, iMessage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 通用的网络配置提示框
	 * @param context 页面对象
	 */
	public static void forwardNetSetDialog(final Activity context){
		new AlertDialog.Builder(context)
		.setTitle("网络配置")
		.setMessage("无法连接网络，请检查手机的网络连接设置")
		.setPositiveButton("网路设置",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				// Started with request code 0, so the result comes back to this Activity's
				// onActivityResult.
				context.startActivityForResult(intent, 0);
				}
		})
		.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			// Empty listener: the button only closes the dialog.
			public void onClick(DialogInterface dialog,int whichButton) {}
		}).create().show();		
	}
}
