/*
 * Notification settings screen backed by the "xh_homeschool_teacher" shared preferences. The
 * master switch is a boolean flag: its icon is set at startup, and each click reads the stored
 * value again and writes its opposite. The three checkboxes mirror string flags "1"/"0" that are
 * held in fields and loaded once in initElement. Each click flips the field and the selected
 * state, then writes the flag back. initElement must run first because it creates
 * preferenceService, which initSwitch and the click handlers use.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xh.teacher.R;
import com.xh.teacher.service.SharedPreferenceService;

public class SystemSettingsActivity
 extends AbstractActivity implements View.OnClickListener
{
	//新消息通知
	private ImageView iv_switch;
	//允许提示
	private CheckBox cb_is_allowremind;
	//声音
	private CheckBox cb_is_messagemute;
	//振动
	private CheckBox cb_is_messageshock;
	/**
	 * Holds the master switch value read in initSwitch. onClick reads preferences directly rather
	 * than this field.
	 */
	private boolean booleanMessage;
	private Activity activity;
	 private SharedPreferenceService preferenceService;
	 private String isAllowRemind;
		private String isMessageMute;
		private String isMessageShock;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_system_settings);
	initElement();
	initListener();
	initSwitch();
}
/**
 * @descrition：初始化开关
 */
private void initSwitch() {
	// Defaults to true when the key has never been written, so notifications start enabled.
	booleanMessage = preferenceService.getBooleanMessage("xh_homeschool_teacher", "is_agree_message_nitification", true);
	if(booleanMessage) 
	{
		iv_switch.setImageResource(R.drawable.check_on);
	} else {
		iv_switch.setImageResource(R.drawable.check_off);
	}	
	
}

/**
 * @descrition：初始化控件
 */
private void initElement() {
	activity = this;
	preferenceService = new SharedPreferenceService(
			SystemSettingsActivity.this);
	iv_switch=(ImageView)findViewById(R.id.iv_switch);
	//允许提示
	cb_is_allowremind =(CheckBox)findViewById(R.id.cb_is_allowremind);
	//声音
	cb_is_messagemute = (CheckBox) findViewById(R.id.cb_is_messagemute);
	//振动
	cb_is_messageshock = (CheckBox) findViewById(R.id.cb_is_messageshock);
	//获取数据	
	isAllowRemind = preferenceService.getStringMessage("xh_homeschool_teacher", "is_allow_remind", "1");
	isMessageMute = preferenceService.getStringMessage("xh_homeschool_teacher", "is_message_mute", "0");
	isMessageShock = preferenceService.getStringMessage("xh_homeschool_teacher", "is_message_shock", "1");
	
	// Defaults, when nothing is stored, are allow remind "1", mute "0" and shock "1". Checkbox
	// state is shown through setSelected, not setChecked.
	if (isAllowRemind.equals("1")) {
		cb_is_allowremind.setSelected(true);
	} else {
		cb_is_allowremind.setSelected(false);
	}
	// For mute and shock, any stored value other than "0" shows as selected.
	if (isMessageMute.equals("0")) {
		cb_is_messagemute.setSelected(false);
	} else {
		cb_is_messagemute.setSelected(true);
	}
	if (isMessageShock.equals("0")) {
		cb_is_messageshock.setSelected(false);
	} else {
		cb_is_messageshock.setSelected(true);
	}
}
/**
 * @descrition：初始化监听
 */
private void initListener(){
	cb_is_allowremind.setOnClickListener(this);
	cb_is_messagemute.setOnClickListener(this);
	cb_is_messageshock.setOnClickListener(this);
	iv_switch.setOnClickListener(this);
}
@Override
public void onClick(View v) {
	if (v.getId() == R.id.cb_is_allowremind) {
		//允许提示
		changeIsAllowRemind();
	} else if (v.getId() == R.id.cb_is_messagemute) {
		//声音
		changeIsMessageMute();
	} else if (v.getId() == R.id.cb_is_messageshock) {
		//振动
		changeIsMessageShock();
	} else if(v.getId()==R.id.iv_switch){
		if(v.getId()==R.id.iv_switch){
			// Reads the stored flag on every click and stores its opposite, with the icon swapped
			// to match.
			if (preferenceService.getBooleanMessage("xh_homeschool_teacher", "is_agree_message_nitification", true)) { 
				iv_switch.setImageResource(R.drawable.check_off);
				preferenceService.saveBooleanMessage("xh_homeschool_teacher", "is_agree_message_nitification", false);
			} else if (!preferenceService.getBooleanMessage("xh_homeschool_teacher", "is_agree_message_nitification", true)) {
				iv_switch.setImageResource(R.drawable.check_on);
				preferenceService.saveBooleanMessage("xh_homeschool_teacher", "is_agree_message_nitification", true);
				
			}
		}
}
}
/**
 * @descrition ：更改是否允许提示
 */
public void changeIsAllowRemind()
{
	// Any value other than "1" counts as off and becomes "1". The new value is saved at once.
	if (isAllowRemind.equals("1"))
	{
		cb_is_allowremind.setSelected(false);
		isAllowRemind = "0";
	}
	else
	{
		cb_is_allowremind.setSelected(true);
		isAllowRemind = "1";
	}
	preferenceService.saveStringMessage("xh_homeschool_teacher", "is_allow_remind", isAllowRemind);
	
}
public void changeIsMessageMute()
{
	// Same flip as changeIsAllowRemind, for the mute flag: "1" becomes "0" and anything else
	// becomes "1".
	if (isMessageMute.equals("1"))
	{
		cb_is_messagemute.setSelected(false);
		isMessageMute = "0";
	}
	else
	{
		cb_is_messagemute.setSelected(true);
		isMessageMute = "1";
	}
	preferenceService.saveStringMessage("xh_homeschool_teacher", "is_message_mute", isMessageMute);
	
}
public void changeIsMessageShock()
{
	// Same flip for the vibration flag, saved under "is_message_shock".
	if (isMessageShock.equals("1"))
	{
		cb_is_messageshock.setSelected(false);
		isMessageShock = "0";
	}
	else
	{
		cb_is_messageshock.setSelected(true);
		isMessageShock = "1";
	}
	preferenceService.saveStringMessage("xh_homeschool_teacher", "is_message_shock", isMessageShock);
	
}



}
