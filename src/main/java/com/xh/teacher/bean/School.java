/*
 * Carries one kindergarten's identity and location fields, persisted in tb_school and passable
 * between Android components as a Parcelable. Two public init overloads map different server
 * results onto one private init. CREATOR uses that same private init to rebuild a School from a
 * Parcel. Fields are written and read in one fixed ten-field order, so writeToParcel and
 * createFromParcel must change together.
 */
package com.xh.teacher.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.teacher.model.BaseSchoolResult;
import com.xh.teacher.model.InstitutionBaseResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 幼儿园
 */
@Table(name = "tb_school")
public class School implements Parcelable {
	@Id(column = "id")
	private String id;
	private String name;
	private String schType;// 1：直营园
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	private String distinctId;
	private String distinctName;
	/**
	 * Filled from schQCode by the BaseSchoolResult overload and from infoQCode by the
	 * InstitutionBaseResult overload.
	 */
	private String qcode;

	public School() {
	}

	public void init(BaseSchoolResult result) {
		init(result.schId, result.schName, result.schType, result.schProvinceId, result.schProvinceName,
				result.schCityId, result.schCityName, result.schDistinctId, result.schDistinctName, result.schQCode);
	}

	/**
	 * Same mapping as the other overload, except the qcode comes from infoQCode rather than
	 * schQCode.
	 */
	public void init(InstitutionBaseResult.ReturnResult result) {
		init(result.schId, result.schName, result.schType, result.schProvinceId, result.schProvinceName,
				result.schCityId, result.schCityName, result.schDistinctId, result.schDistinctName, result.infoQCode);
	}

	/**
	 * The parameter order is the order CREATOR reads Parcel strings and writeToParcel writes them:
	 * id, name, schType, province id and name, city id and name, district id and name, then qcode.
	 */
	private void init(String id, String name, String schType, String provinceId, String provinceName, String cityId,
			String cityName, String distinctId, String distinctName, String qcode) {
		this.id = id;
		this.name = name;
		this.schType = schType;
		this.provinceId = provinceId;
		this.provinceName = provinceName;
		this.cityId = cityId;
		this.cityName = cityName;
		this.distinctId = distinctId;
		this.distinctName = distinctName;
		this.qcode = qcode;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSchType() {
		return schType;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDistinctId() {
		return distinctId;
	}

	public String getDistinctName() {
		return distinctName;
	}

	public String getQcode() {
		return qcode;
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings are written in exactly the order createFromParcel passes them to init. Adding or
	 * moving a field on one side only would shift every later value into the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(schType);
		dest.writeString(provinceId);
		dest.writeString(provinceName);
		dest.writeString(cityId);
		dest.writeString(cityName);
		dest.writeString(distinctId);
		dest.writeString(distinctName);
		dest.writeString(qcode);
	}

	public static final Parcelable.Creator<School> CREATOR = new Parcelable.Creator<School>() {
		public School createFromParcel(Parcel in) {
			School school = new School();
			// Java evaluates arguments left to right, so the ten readString calls fill init's
			// parameters in the order they were written.
			school.init(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
			return school;
		}

		public School[] newArray(int size) {
			return new School[size];
		}
	};
}
