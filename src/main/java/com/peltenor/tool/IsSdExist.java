/*
 * Static helpers that check whether external storage is mounted and create a directory when the
 * path is absent.
 */
package com.peltenor.tool;

import android.os.Environment;

import java.io.File;

public class IsSdExist {
	public static boolean hasSDCard(){
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return true;
		}
		return false;
	}
	public static void PathIsExist(File file){
		if(!file.exists()&&!file.isDirectory()){
			file.mkdir();
		}
	}
}
