/*
 * Parsed QR code result carried across components as a Parcelable; its fields are set once in the
 * constructor and only read back afterwards.
 */
package com.xh.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维码解析结果：类型（QrcodeConstant.Type）、对应的实体 id、原始内容
 */
public class Qrcode implements Parcelable {
	private Integer type;
	private String entryId;
	private String qrvalue;

	public Qrcode(Integer type, String entryId, String qrvalue) {
		this.type = type;
		this.entryId = entryId;
		this.qrvalue = qrvalue;
	}

	public Integer getType() {
		return type;
	}

	public String getEntryId() {
		return entryId;
	}

	public String getQrvalue() {
		return qrvalue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue lets a null type survive the round trip, which writeInt could not do.
		dest.writeValue(type);
		dest.writeString(entryId);
		dest.writeString(qrvalue);
	}

	public static final Creator<Qrcode> CREATOR = new Creator<Qrcode>() {
		@Override
		public Qrcode createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the two readString calls yield entryId
			// and then qrvalue, matching the write order.
			return new Qrcode((Integer) in.readValue(Integer.class.getClassLoader()), in.readString(), in.readString());
		}

		@Override
		public Qrcode[] newArray(int size) {
			return new Qrcode[size];
		}
	};
}
