/*
 * Reads every phone row from the device contacts provider, sorted by display name, and turns each
 * into a PhoneContact bean. Numbers are normalised by stripping spaces and a leading +86 before a
 * shared set filters duplicates, so the first row seen for a number wins and later rows with the
 * same number are dropped.
 */
package com.xh.common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.xh.common.bean.PhoneContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 手机联系人相关操作
 */
public class PhoneContactUtil {

	/**
	 * 通过手机联系人URI,得到手机联系人列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<PhoneContact> getContacts(Context context) {
		Set<String> numberSet = new HashSet<String>();
		List<PhoneContact> contactList = new ArrayList<PhoneContact>();
		Cursor pCur = null;
		try {
			pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			// If the query returns null, this loop throws NullPointerException; the finally block
			// still runs but finds nothing to close.
			while (pCur.moveToNext()) {
				int contactId = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
				String phoneName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String phoneUrl = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
				// Example: "+86 123 4567" becomes "1234567", so it collides with a plain entry of
				// the same digits and only the first of the two is kept.
				phoneNumber = phoneNumber.replaceAll(" ", "");
				// 去掉国家码 +86
				if (phoneNumber.startsWith("+86")) {
					phoneNumber = phoneNumber.substring(3);
				}

				if (!numberSet.contains(phoneNumber)) {
					numberSet.add(phoneNumber);
					PhoneContact contact = new PhoneContact(contactId, phoneName, phoneNumber, phoneUrl);
					contactList.add(contact);
				}
			}
		} finally {
			if (pCur != null) {
				pCur.close();
			}
		}
		return contactList;
	}
}
