/*
 * Joins the phone numbers of a contact list into one comma-separated string and sends it, with the
 * account id and token from GlobalValue, to the mobileContacts endpoint.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.Contact;
import com.xh.teacher.model.MobileContactsResult;
import com.xh.teacher.util.GlobalValue;

import java.util.List;

public class MobileContactsTask extends BaseTask<MobileContactsResult> {
	
	//手机通讯录用，分割
	private String phoneNumbers;

	public MobileContactsTask(Activity context, LogoutListener logoutListener, String progressMsg, List<Contact> contactList) {
		super(context, logoutListener, progressMsg);
		// index counts the numbers already appended, so a comma goes only between entries: numbers
		// A, B, C give "A,B,C", and an empty list gives an empty string. A null list throws
		// NullPointerException in the loop.
		int index = 0;
		StringBuffer sb = new StringBuffer("");
		for (Contact contact : contactList) {
			if (index>0) sb.append(",");
			sb.append(contact.getPhoneNumber());
			index++;
		}
		
		phoneNumbers = sb.toString();//手机通讯录用，分割
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/mobileContacts";
		XhRequestParams params = new XhRequestParams(url, MobileContactsResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("phoneNumbers", phoneNumbers);
		setRequestParams(params);
	}

}
