/*
 * Four callbacks, each given a tag and a position. All are empty, so a subclass overrides just the
 * ones it uses.
 */
package com.xh.teacher.listener;

public class GuideListener {
	
	public void onGuideClick1(String tag, int position) {
		
	}
	
	public void onGuideClick2(String tag, int position) {
		
	}
	
	public void onGuideClick3(String tag, int position) {
		
	}
	
	public void onGuideDissmiss(String tag, int position) {
		
	}
}
