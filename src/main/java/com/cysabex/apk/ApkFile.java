/*
 * Downloads an APK from a URL, shows its progress, then offers to install it, or offers a market
 * search when the handler takes the failure branch. The storage path is fixed in the constructor.
 * downloadapk prepares the internal directory when no SD card is mounted, then starts Net with
 * downloadHandler. Everything after that runs in downloadHandler on the constructing thread's
 * Looper: the progress text, the install prompt, deletion of partial files, and the failure or
 * network-settings dialogs. The static downApkCancel flag is shared by all instances and is reset
 * by each downloadapk call.
 */
package com.cysabex.apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.cysabex.commontool.Tool;
import com.cysabex.net.Net;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ApkFile {
	/**
	 * Storage roots. The choice between them is made once in the constructor, so a later change in
	 * SD card state does not change apkFilePath.
	 */
	private final String SDRoot = "/sdcard/";
	private final String APPDATARoot = "/data/data/com.cysabex.main/file/";
	private ProgressDialog downloadDialog = null; 
	private String apkFilePath;
	private String downURL;
	private Context context;
	/**
	 * Passed around as an int and concatenated as its decimal digits into the chmod command line.
	 */
	private final int APKPermissions = 755;
	private final String PACKAGENAME = "market://search?q=pname:com.cysabex.main";
	/**
	 * Static, so it is shared across instances. downloadapk sets it to false, and the
	 * DownLoadAPK_OK branch reads it to choose between the install prompt and deleting the file.
	 */
	public static boolean downApkCancel = false;
	/**
	 * Message codes switched on in downloadHandler. Net receives DownLoadAPK_OK as a constructor
	 * argument.
	 */
	public static final int DownLoadAPK_OK = 26;
	public static final int DownLoadPercent_OK = 27;
	
	public ApkFile(Context context,String apkName,String downURL){
		this.context = context;
		this.downURL = downURL;
		apkFilePath = getAPKFilePath(apkName); 
	}
	
	/*
	 * 获取作为APK名字，保存在SD卡或者手机的应用数据目录下
	 */
	private String getAPKFilePath(String apkName){
		// Example: apkName "update" gives SDRoot + "update.apk" when external storage is mounted,
		// otherwise the same file name under APPDATARoot.
		String filePath;
		if (checkSDCardStatus()) {
			filePath = SDRoot + apkName + ".apk";              
		} else {
			filePath = APPDATARoot + apkName + ".apk";
		}
		return filePath;
	}
	
	/*
	 * 在安装之前，下载的APK不存在的时候，需要将此APK存放在相关的目录下
	 */
	public void createFile(int APKPermissions){
		try{
			// Only internal storage is prepared. A missing directory is created; an existing one
			// has its files removed. The directory is then chmod-ed with the given mode.
			if (!checkSDCardStatus()){
				File destDir = new File(APPDATARoot);
				if (!destDir.exists()){
					destDir.mkdirs();                                                               					
				}else{
					deleteApk(APPDATARoot); 
				}
				//修改应用数据目录的权限
				String cmd = "chmod  " +  APKPermissions + " " + destDir;
				Runtime.getRuntime().exec(cmd);  
			}
		}catch(Exception e){
			// Any exception is printed and ignored, so the download still starts.
			e.printStackTrace();
		}
	}
	
	/*
	 * 检测SD卡当前的状态
	 */
	private boolean checkSDCardStatus(){
		boolean SDCardStatus = false;
		// Only MEDIA_MOUNTED counts as available; read-only or absent media route paths to
		// APPDATARoot.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {                   
			SDCardStatus = true;
		}
		return SDCardStatus;
	}
	
	/*
	 * 检测文件是否存在
	 */
	private boolean checkFileExist(String iFilePath){
		boolean fileExist = false;
		File myFile = new File(iFilePath);
		if(myFile.exists()) {
			fileExist = true;
		}
		return fileExist;
	}
	
	public void downloadapk(){
		downloadDialog = new ProgressDialog(context);
		// Non-cancelable, so the dialog stays until a handler branch dismisses it.
		downloadDialog.setCancelable(false);
		downloadDialog.setTitle("下载提示");
		downloadDialog.setMessage("正在下载安装包...0%");
		downloadDialog.show();
		downApkCancel = false;
		
		// Runs before Net starts so that the internal target directory already exists.
		createFile(APKPermissions);
		Net downloadNet = new Net(context,downURL,apkFilePath,downloadHandler,DownLoadAPK_OK);
		downloadNet.start();
	}
	
	/**
	 * Built in a field initializer with the no-argument Handler constructor, so it binds to the
	 * Looper of the thread that constructs ApkFile. That thread must have a Looper, and the
	 * dialogs are touched only from it.
	 */
	private Handler downloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownLoadPercent_OK:
				// msg.obj must be a Number. With zero fraction digits, 42.7 is shown as "43".
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();  
				df.setMaximumFractionDigits(0); 
				downloadDialog.setMessage("正在下载安装包..." + df.format(msg.obj) + "%");
				break;
			case DownLoadAPK_OK:
				downloadDialog.dismiss();
				//下载被取消时删除未完整的APK，不予安装
				if(!downApkCancel){
					downSuccessDialog();
				}else{
					deleteApk(apkFilePath);
				}
        	    break;
			// Code 999 dismisses progress, discards the partial file and offers the market search.
			case 999:
				downloadDialog.dismiss();
				deleteApk(apkFilePath);
				initDownFailureDialog();
				break;
			// Code 998 only shows the network-settings prompt. context must be an Activity for
			// this cast.
			case 998:
				downloadDialog.dismiss();
				Tool.forwardNetSetDialog((Activity)context);
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 下载成功对话框，提示用户安装
	 */
	private void downSuccessDialog() {
		new AlertDialog.Builder(context).setTitle("下载成功").setMessage("下载完成，要立即安装吗?")
		.setPositiveButton("安装", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				installApk();
			}
		})
		.setCancelable(false)
		.create()
		.show();
	}
	
	/*
	 * 安装
	 * 由于下载的更新包缺少属性所以在这里需要修改此文件的权限
	 */
	private void installApk(){
		// Does nothing if the file no longer exists, for example after one of the deletion
		// branches ran.
		if (checkFileExist(apkFilePath)) {
			setAPKPermissions(APKPermissions);
			
			Intent intent = new Intent();
			// Needed because context may not be an Activity, and starting an activity from another
			// kind of context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			String type = "application/vnd.android.package-archive";
			intent.setDataAndType(Uri.parse("file://" + apkFilePath),type);
			context.startActivity(intent);
			
		}
	}
	
	/*
	 * 设置更新应用的权限
	 */
	private void setAPKPermissions(int APKPermissions){
		// Only files under APPDATARoot are chmod-ed, and any failure is silently ignored.
		if(!checkSDCardStatus()){
			File f = new File(apkFilePath);
			try {
				Runtime.getRuntime().exec("chmod  " + APKPermissions + " " + f);
			}catch (Exception e) {
			}
		}
	}
	/*
	 * 删除apk文件，若为目录则删除其中所有文件
	 */
	private void deleteApk(String iFilePath){
		try{
			File myFile = new File(iFilePath);
			if (myFile.exists()) {
				if (myFile.isFile()) {
					myFile.delete();
				} else if (myFile.isDirectory()) {
					// For a directory, only its direct entries are deleted; File.delete does not
					// remove a non-empty subdirectory.
					File[] files = myFile.listFiles();
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}

			}
		}catch(Exception e){}
	}
	
	/*
	 * 下载失败调转对话框
	 */
	private void initDownFailureDialog(){
		new AlertDialog.Builder(context).setTitle("下载失败").setMessage("去软件市场下载?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				findAPKOnMarket();
			}
		})
		.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			// Empty listener: the button only closes the dialog.
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/*
	 * 从市场上寻找新版本
	 */
	private void findAPKOnMarket(){
		// Opens the market search for the app's package through whatever app handles the market:
		// scheme.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PACKAGENAME));
		context.startActivity(intent);
	}
}
