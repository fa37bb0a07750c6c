/*
 * Keeps the Context given at construction alongside an Android Dialog field.
 */
package com.peltenor.tool;

import android.app.Dialog;
import android.content.Context;

public class MyDialog  {
	private Context context;
	private Dialog dialog;

	public MyDialog(Context context) {
		this.context=context;
	}
	public void show(){
			
	}

}
