/*
 * Holds one class record for the teacher app, stored by afinal in the tb_classes table and passed
 * between Android components as a Parcelable. init copies a BaseClassResult into the thirteen
 * stored fields. writeToParcel and the private Parcel constructor move all seventeen fields, and
 * CREATOR links the two for the platform. The four @Transient fields are left out of the table but
 * still travel in the parcel. They survive an Intent or Bundle hand-off but not a database round
 * trip.
 */
package com.xh.teacher.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.teacher.model.BaseClassResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name="tb_classes")
public class Classes implements Parcelable
{
	/**
	 * Primary key column, filled by init from claId, so a second result with the same claId
	 * addresses the same row.
	 */
	@Id(column="id")
	private String id;
	private String name;
	private String schoolId;
	private String teacherId;
	
	private String currStartTime;
	private String currEndTime;
	private String hasCurr;
	private String claMeta;
	
	private String schoolName;
	private String qcode;
	private String readingCount;
	private String startDate;
	private String endDate;
	
	
	@Transient 
	private String gradeId;
	@Transient 
	private String termId;
	@Transient 
	private String mainTeaId;
	@Transient 
	private String maxCount;
	
	
	public Classes() {}
	
	/**
	 * Overwrites the stored fields from a server result and leaves the transient fields untouched.
	 * A null schoolId or teacherId is stored as "-1", so init(null, null, r) makes getSchoolId()
	 * and getTeacherId() return "-1" rather than null. Every other value is copied as given, nulls
	 * included.
	 */
	public void init(String schoolId,String teacherId,BaseClassResult returnResult)
	{
		id=returnResult.claId;
		name=returnResult.claName;
		
		this.schoolId=(schoolId==null?"-1":schoolId);
		this.teacherId=(teacherId==null?"-1":teacherId);
		
		currStartTime=returnResult.currStartTime;
		currEndTime=returnResult.currEndTime;
		hasCurr=returnResult.hasCurr;
		claMeta=returnResult.claMeta;
		
		schoolName=returnResult.claSchoolName;
		qcode=returnResult.claQCode;
		readingCount=returnResult.cladReadingCount;
		startDate=returnResult.claStartDate;
		endDate=returnResult.claEndDate;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getCurrStartTime() {
		return currStartTime;
	}
	public void setCurrStartTime(String currStartTime) {
		this.currStartTime = currStartTime;
	}
	public String getCurrEndTime() {
		return currEndTime;
	}
	public void setCurrEndTime(String currEndTime) {
		this.currEndTime = currEndTime;
	}
	public String getHasCurr() {
		return hasCurr;
	}
	public void setHasCurr(String hasCurr) {
		this.hasCurr = hasCurr;
	}
	public String getClaMeta() {
		return claMeta;
	}
	public void setClaMeta(String claMeta) {
		this.claMeta = claMeta;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getQcode() {
		return qcode;
	}
	public void setQcode(String qcode) {
		this.qcode = qcode;
	}
	public String getReadingCount() {
		return readingCount;
	}
	public void setReadingCount(String readingCount) {
		this.readingCount = readingCount;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getGradeId() {
		return gradeId;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public String getTermId() {
		return termId;
	}
	public void setTermId(String termId) {
		this.termId = termId;
	}
	public String getMainTeaId() {
		return mainTeaId;
	}
	public void setMainTeaId(String mainTeaId) {
		this.mainTeaId = mainTeaId;
	}
	public String getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field, transient ones included, in a fixed order. Parcel strings carry no
	 * names, so the private Parcel constructor must read them back in exactly this order; swapping
	 * two lines would silently move values between fields.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(schoolId);
		dest.writeString(teacherId);
		dest.writeString(currStartTime);
		dest.writeString(currEndTime);
		dest.writeString(hasCurr);
		dest.writeString(claMeta);
		dest.writeString(schoolName);
		dest.writeString(qcode);
		dest.writeString(readingCount);
		dest.writeString(startDate);
		dest.writeString(endDate);
		
		dest.writeString(gradeId);
		dest.writeString(termId);
		dest.writeString(mainTeaId);
		dest.writeString(maxCount);
	}
	
	/**
	 * Used by the Android runtime to rebuild a Classes from a parcel. newArray only allocates an
	 * empty array of the requested size.
	 */
	public static final Parcelable.Creator<Classes> CREATOR = new Parcelable.Creator<Classes>() 
	{
        public Classes createFromParcel(Parcel in) {
            return new Classes(in);
        }

        public Classes[] newArray(int size) {
            return new Classes[size];
        }
    };
	/**
	 * Reads the seventeen strings in the order writeToParcel wrote them. A new field must be added
	 * at the same position in both methods.
	 */
	private Classes(Parcel in) {
		id=in.readString();
		name=in.readString();
		schoolId=in.readString();
		teacherId=in.readString();
		currStartTime=in.readString();
		currEndTime=in.readString();
		hasCurr=in.readString();
		claMeta=in.readString();
		schoolName=in.readString();
		qcode=in.readString();
		readingCount=in.readString();
		startDate=in.readString();
		endDate=in.readString();
		gradeId=in.readString();
		termId=in.readString();
		mainTeaId=in.readString();
		maxCount=in.readString();
	}
}
