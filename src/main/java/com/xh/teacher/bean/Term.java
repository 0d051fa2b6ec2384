/*
 * Holds a school term id and name that can be passed between components as a Parcelable; the class
 * has no table annotation. init copies both values from a BaseTermResult. The Parcel round trip
 * writes and reads termId first, then termName.
 */
package com.xh.teacher.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.teacher.model.BaseTermResult;

/**
 * 学期
 */
public class Term implements Parcelable {
	private String termId;
	private String termName;

	public Term() {
	}

	public void init(BaseTermResult result) {
		termId = result.termId;
		termName = result.termName;
	}

	public String getTermId() {
		return termId;
	}

	public String getTermName() {
		return termName;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(termId);
		dest.writeString(termName);
	}

	public static final Parcelable.Creator<Term> CREATOR = new Parcelable.Creator<Term>() {
		public Term createFromParcel(Parcel in) {
			Term term = new Term();
			// These reads must follow writeToParcel's order, termId before termName, or the two
			// values are swapped.
			term.termId = in.readString();
			term.termName = in.readString();
			return term;
		}

		public Term[] newArray(int size) {
			return new Term[size];
		}
	};
}
