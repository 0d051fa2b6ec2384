/*
 * Keeps the contact table in line with the phone's contact list and with server data about those
 * numbers. addContactList rebuilds the table from the given list. Where an id already existed, it
 * re-saves the stored row, refreshed with the new phone name. dealWith updates only stored
 * contacts whose id equals a returned number and ignores the rest. getContactList returns all rows
 * ordered by pinyinName.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.Contact;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.MobileContactsResult;
import com.xh.teacher.service.IContactService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactServiceImpl extends BaseServiceImpl implements IContactService {

	public ContactServiceImpl(Context context) {
		super(context, DBHelper.ins(context));
	}

	@Override
	public List<Contact> getContactList() {
		return this.findAllByWhere(Contact.class, null, null,
				"pinyinName");
	}

	@Override
	public void addContactList(List<Contact> contactList) {
		List<Contact> existsContacts = this.findAll(Contact.class);
		Map<String,Contact> contactMap = new HashMap<String, Contact>();
		for(Contact contact : existsContacts){
			contactMap.put(contact.getId(), contact);
		}
		
		// Existing rows were read into contactMap before this delete, which is why those objects
		// can still be re-saved below.
		this.deleteAll(Contact.class);
		
		for(Contact contact : contactList){
			if(contactMap.containsKey(contact.getId())){
				Contact saveContact = contactMap.get(contact.getId());
				saveContact.init(contact.getPhoneName());
				this.save(saveContact);
			}else{
				this.save(contact);
			}
		}
		
	}

	@Override
	public void dealWith(MobileContactsResult.ReturnResult[] returnResults) {

		List<Contact> existsContacts = this.findAll(Contact.class);
		Map<String,Contact> contactMap = new HashMap<String, Contact>();
		for(Contact contact : existsContacts){
			contactMap.put(contact.getId(), contact);
		}
		
		for(MobileContactsResult.ReturnResult returnResult:returnResults){
			// The contact id is compared with the server's number field, so ids here are phone
			// numbers.
			if(contactMap.containsKey(returnResult.number)){
				Contact contact = contactMap.get(returnResult.number);
				contact.init(returnResult);
				this.update(contact);
			}
		}
		
	}

}
