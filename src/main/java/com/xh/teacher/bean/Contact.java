/*
 * Keeps one phone-book entry in tb_contact together with its registration and friend state from
 * the server. The three-argument constructor builds it from the device contact with default flags.
 * init(String) renames it, and init(ReturnResult) later merges the server's answer into the same
 * object.
 */
package com.xh.teacher.bean;

import com.xh.common.util.PinyinUtil;
import com.xh.teacher.model.MobileContactsResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="tb_contact")
public class Contact
{
	/**
	 * Set to the phone number by the three-argument constructor, so each distinct number gives one
	 * row key and a repeated number maps to the same row.
	 */
	@Id(column="id")
	private String id;
	
	private String contactId;
	private String phoneName;
	private String pinyinName;
	private String phoneNumber;
	private String isRegist;		//是否注册
	private String isFriend;		//是否是朋友
	private String accountId;		//如果isregist为1  accountId为userId  user表中的id 如果为0 accountId为空
	
	public Contact(){}
	
	/**
	 * The entry starts as not registered and not a friend ("0", "0") with an empty accountId until
	 * init(ReturnResult) supplies server values.
	 */
	public Contact(String contactId,String phoneName,String phoneNumber)
	{
		this.id=phoneNumber;
		this.phoneNumber=phoneNumber;
		this.contactId=contactId;
		this.phoneName=phoneName;
		this.pinyinName=PinyinUtil.getPinyinByFirst(this.phoneName);
		this.isRegist="0";
		this.isFriend="0";
		this.accountId="";
	}
	
	/**
	 * Recomputes pinyinName together with the new name, whereas setPhoneName alone leaves the
	 * previous pinyinName in place.
	 */
	public void init(String phoneName)
	{
		this.phoneName=phoneName;
		this.pinyinName=PinyinUtil.getPinyinByFirst(this.phoneName);
	}
	
	/**
	 * Only the three server-side fields change. A null numberAccountId is stored as an empty
	 * string, matching the unregistered default set by the constructor.
	 */
	public void init(MobileContactsResult.ReturnResult returnResult)
	{
		this.isRegist=returnResult.isRegist;
		this.isFriend=returnResult.isFriend;
		this.accountId=returnResult.numberAccountId==null?"":returnResult.numberAccountId;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContactId() {
		return contactId;
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public String getPhoneName() {
		return phoneName;
	}
	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getPinyinName() {
		return pinyinName;
	}
	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getIsRegist() {
		return isRegist;
	}
	public void setIsRegist(String isRegist) {
		this.isRegist = isRegist;
	}
	public String getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	
}
