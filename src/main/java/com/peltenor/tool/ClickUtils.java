/*
 * Returns true when a call comes less than 2000 ms after the last call that returned false; the
 * timestamp is shared through a static field under a class lock.
 */
package com.peltenor.tool;

public class ClickUtils{

	
	private static long lastClickTime;   
	
	public synchronized static boolean isFastClick() {    
	        long time = System.currentTimeMillis();    
	        if ( time - lastClickTime < 2000) {    
	            return true;    
	        }    
	        lastClickTime = time;    
	        return false;    
	}
	
}
