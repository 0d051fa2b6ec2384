/*
 * Contact entry that derives a lowercase pinyin spelling and an uppercase index letter from the
 * display name, and is passed between components as a Parcelable. The public constructor computes
 * the two derived fields once. The Parcel path restores them exactly as written rather than
 * recomputing them, so a restored contact keeps the values it was sent with.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.util.PinyinUtil;

/**
 * 手机通讯录联系人，拼音与首字母由名字得出（非字母开头的归到 "#"）
 */
public class PhoneContact implements Parcelable {
	private int contactId;
	private String phoneName;
	private String phoneNumber;
	private String photoUri;
	private String pinyinName;
	private String firstLetter;

	public PhoneContact(int contactId, String phoneName, String phoneNumber, String photoUri) {
		this.contactId = contactId;
		this.phoneName = phoneName;
		this.phoneNumber = phoneNumber;
		this.photoUri = photoUri;
		// phoneName must be non-null, since PinyinUtil walks its characters to build the spelling.
		this.pinyinName = PinyinUtil.getPinyinByFirst(phoneName);
		// Only a leading ASCII letter counts: pinyin starting with "zh" gives "Z", while a name
		// starting with a digit or symbol gives "#".
		this.firstLetter = pinyinName.matches("^[a-zA-Z].*") ? pinyinName.substring(0, 1).toUpperCase() : "#";
	}

	private PhoneContact(Parcel in) {
		contactId = in.readInt();
		phoneName = in.readString();
		phoneNumber = in.readString();
		photoUri = in.readString();
		pinyinName = in.readString();
		// Reads fields in exactly the order writeToParcel writes them; changing one order without
		// the other shifts every value into the wrong field.
		firstLetter = in.readString();
	}

	public String getPhoneName() {
		return phoneName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(contactId);
		dest.writeString(phoneName);
		dest.writeString(phoneNumber);
		dest.writeString(photoUri);
		dest.writeString(pinyinName);
		dest.writeString(firstLetter);
	}

	public static final Creator<PhoneContact> CREATOR = new Creator<PhoneContact>() {
		@Override
		public PhoneContact createFromParcel(Parcel in) {
			return new PhoneContact(in);
		}

		@Override
		public PhoneContact[] newArray(int size) {
			return new PhoneContact[size];
		}
	};
}
