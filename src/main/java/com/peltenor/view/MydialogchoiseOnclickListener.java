/*
 * Callback that receives the tapped row position and the dialog showing it.
 */
package com.peltenor.view;

public abstract class MydialogchoiseOnclickListener {
	 public abstract void  ItemOnClick(int i,Mydialogchoise dialog);
}
