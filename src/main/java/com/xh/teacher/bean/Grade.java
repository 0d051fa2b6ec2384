/*
 * A stored grade with an id and name that can also be passed between screens as a Parcelable.
 */
package com.xh.teacher.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.teacher.model.BaseGradeResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 年级
 */
@Table(name = "tb_grade")
public class Grade implements Parcelable {
	@Id(column = "id")
	private String id;
	private String name;

	public Grade() {
	}

	/**
	 * Copies only the grade id and name from the server result.
	 */
	public void init(BaseGradeResult result) {
		id = result.gradeId;
		name = result.gradeName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id and then name; createFromParcel must read them back in this same order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<Grade> CREATOR = new Parcelable.Creator<Grade>() {
		public Grade createFromParcel(Parcel in) {
			Grade grade = new Grade();
			// Reads in the order writeToParcel wrote: id first, then name.
			grade.id = in.readString();
			grade.name = in.readString();
			return grade;
		}

		public Grade[] newArray(int size) {
			return new Grade[size];
		}
	};
}
