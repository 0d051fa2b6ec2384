/*
 * Reads every phone row from the device contacts, normalizes each number, and returns one Contact
 * per distinct number. The cursor is always closed when reading ends, even on an exception.
 */
package com.xh.teacher.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.xh.teacher.bean.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录工具
 * 
 * 
 */
public class ContactUtil {

    /**
     * 获取通讯录列表
     * 
     * @param context
     */
    public static List<Contact> getContacts(Context context) {
        Set<String> numberSet     = new HashSet<String>();
        List<Contact> contactList = new ArrayList<Contact>();
        Cursor pCur = null;
        try {
            // Queries all phone rows, ordered by display_name, so the first name seen for a number
            // wins.
            pCur = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                            "display_name");
            while (pCur.moveToNext()) {
                int contactId = pCur.getInt(pCur
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String phoneName = pCur
                                .getString(pCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = pCur
                                .getString(pCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Spaces are removed before the +86 check, so "+86 12 34" becomes "1234".
                phoneNumber = phoneNumber.replaceAll(" ", "");
                // 去掉国际区号前缀+86
                if(phoneNumber.startsWith("+86")){
                    phoneNumber = phoneNumber.substring(3);
                }
                // Duplicates are judged on the normalized number. A contact with two different
                // numbers yields two entries, and two contacts sharing a number yield only the
                // first.
                if(!numberSet.contains(phoneNumber)){
                    numberSet.add(phoneNumber);
                    // The int contact id is turned into a string by concatenation.
                    Contact contact = new Contact("" + contactId, phoneName, phoneNumber);
                    contactList.add(contact);
                    LogUtil.i("contactId:" + contactId + ",phoneName:" + phoneName + ",phoneNumber:" + phoneNumber);
                }
                
            }
        } finally {
            // Closing in finally releases the cursor even when a column read throws.
            if (pCur != null) {
                pCur.close();
            }
        }
        return contactList;
    }
}
