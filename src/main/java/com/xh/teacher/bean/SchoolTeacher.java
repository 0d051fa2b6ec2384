/*
 * Represents one teacher account of a school, stored in tb_school_teacher keyed by account id, and
 * able to travel between Android components as a Parcelable. init fills the bean from a
 * BaseTeacherResult and derives two values. teaId falls back to "-1" and authority is mapped from
 * the result's type. writeToParcel writes the twelve String fields in a fixed order, and the
 * private Parcel constructor used by CREATOR reads them back in that same order.
 */
package com.xh.teacher.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xh.teacher.model.BaseTeacherResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 学校老师
 *
 */
@Table(name = "tb_school_teacher")
public class SchoolTeacher implements Parcelable{
	
	/**
	 * accountId is the key, stored in the column "id".
	 */
	@Id(column = "id")
	private String accountId;// 帐号ID
	private String schId;// 学校Id
	private String teaId; //教师Id
	private String accountName;// 帐号名称
	private String accountRealname;//帐号真实名称
	private String accountNickName;// 帐号昵称
	private String teaName;// 老师名
	private String ahImgSmall;
	private String ahImgNormal;
	private String ahImgLarge;
	private String atlOpenId;
	private String authority; // 老师权限
	
	/**
	 * Leaves every field null; init must be called to fill it from a server result.
	 */
	public SchoolTeacher(){}

	/**
	 * schId comes from the caller because the result does not supply it. All other fields are
	 * copied from the result, apart from the two derived values below.
	 */
	public void init(String schId, BaseTeacherResult teacherResult){
		this.accountId = teacherResult.aId;
		this.schId = schId;
		// A null or empty sfId becomes "-1", so teaId is never null or empty after init. For
		// example, "" gives "-1", while a non-empty sfId is copied as it is.
		this.teaId = TextUtils.isEmpty(teacherResult.sfId) ? "-1" : teacherResult.sfId;
		
		this.accountName = teacherResult.aUsername;
		this.accountRealname = teacherResult.aRealname;
		this.accountNickName = teacherResult.aNickname;
		this.teaName = teacherResult.sfName;
		
		this.ahImgSmall = teacherResult.ahImgSmall;
		this.ahImgNormal = teacherResult.ahImgNormal;
		this.ahImgLarge = teacherResult.ahImgLarge;
		
		this.atlOpenId = teacherResult.atlOpenId;
		// Only type "2" gives authority "1". Every other value, including null, gives "2"; calling
		// equals on the literal keeps a null type from throwing.
		if("2".equals(teacherResult.type)) {
			this.authority = "1";
		}else {
			this.authority = "2";
		}
		
	}

	public String getTeaId() {
		return teaId;
	}

	public void setTeaId(String teaId) {
		this.teaId = teaId;
	}

	public String getSchId() {
		return schId;
	}

	public void setSchId(String schId) {
		this.schId = schId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNickName() {
		return accountNickName;
	}

	public void setAccountNickName(String accountNickName) {
		this.accountNickName = accountNickName;
	}

	public String getTeaName() {
		return teaName;
	}

	public void setTeaName(String teaName) {
		this.teaName = teaName;
	}

	public String getAhImgSmall() {
		return ahImgSmall;
	}

	public void setAhImgSmall(String ahImgSmall) {
		this.ahImgSmall = ahImgSmall;
	}

	public String getAhImgNormal() {
		return ahImgNormal;
	}

	public void setAhImgNormal(String ahImgNormal) {
		this.ahImgNormal = ahImgNormal;
	}

	public String getAhImgLarge() {
		return ahImgLarge;
	}

	public void setAhImgLarge(String ahImgLarge) {
		this.ahImgLarge = ahImgLarge;
	}

	public String getAtlOpenId() {
		return atlOpenId;
	}

	public void setAtlOpenId(String atlOpenId) {
		this.atlOpenId = atlOpenId;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getAccountRealname() {
		return accountRealname;
	}

	public void setAccountRealname(String accountRealname) {
		this.accountRealname = accountRealname;
	}

	/**
	 * Returns 0, meaning the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all twelve fields as Strings. The order must stay identical to the reads in the
	 * private Parcel constructor, or values land in the wrong fields on the other side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accountId);
		dest.writeString(schId);
		dest.writeString(teaId);
		dest.writeString(accountName);
		dest.writeString(accountRealname);
		dest.writeString(accountNickName);
		dest.writeString(teaName);
		dest.writeString(ahImgSmall);
		dest.writeString(ahImgNormal);
		dest.writeString(ahImgLarge);
		dest.writeString(atlOpenId);
		dest.writeString(authority);
	}
	
	/**
	 * Android uses this CREATOR to rebuild instances and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<SchoolTeacher> CREATOR = new Creator<SchoolTeacher>() {
		
		@Override
		public SchoolTeacher[] newArray(int size) {
			return new SchoolTeacher[size];
		}
		
		@Override
		public SchoolTeacher createFromParcel(Parcel source) {
			return new SchoolTeacher(source);
		}
	};
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. It is private so that
	 * instances come from a Parcel only through CREATOR.
	 */
	private SchoolTeacher(Parcel in) {
		accountId = in.readString();
		schId = in.readString();
		teaId = in.readString();
		accountName = in.readString();
		accountRealname = in.readString();
		accountNickName = in.readString();
		teaName = in.readString();
		ahImgSmall = in.readString();
		ahImgNormal = in.readString();
		ahImgLarge = in.readString();
		atlOpenId = in.readString();
		authority = in.readString();
	}
}
