/*
 * Stores the state of one guide entry in tb_guide, keyed by an Integer id and tied to an assignId,
 * class name, version, layout and message. Three constructors differ only in how many flags the
 * caller sets. A flag that is not passed starts as "0", and isDeleted starts as "0" in every
 * constructor. The isCircleCanClick methods turn the three string flags into booleans.
 */
package com.xh.teacher.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table( name="tb_guide")
public class Guide
{
	/**
	 * Integer key that no constructor assigns.
	 */
	@Id(column="id")
	private Integer id;
	private String assignId;
	
	private String classesName;
	private String version;
	private String layout;
	
	private String message;
	private String circleCanClick1;
	private String circleCanClick2;
	private String circleCanClick3;
	
	private String isHaveGuide;
	
	private String isDeleted;
	
	public Guide(){}
	
	/**
	 * All three circle flags, isHaveGuide and isDeleted start as "0", so each isCircleCanClick
	 * method returns false for a guide built this way.
	 */
	public Guide(String assignId,String classesName,String version,String layout,String message)
	{
		this.assignId=assignId;
		this.classesName=classesName;
		this.version=version;
		this.layout=layout;
		this.message=message;
		this.circleCanClick1="0";
		this.circleCanClick2="0";
		this.circleCanClick3="0";
		this.isHaveGuide="0";
		this.isDeleted="0";
	}
	
	/**
	 * The caller supplies the three circle flags, while isHaveGuide and isDeleted still start as
	 * "0".
	 */
	public Guide(String assignId,String classesName,String version,String layout,String message,
			String circleCanClick1,String circleCanClick2,String circleCanClick3)
	{
		this.assignId=assignId;
		this.classesName=classesName;
		this.version=version;
		this.layout=layout;
		this.message=message;
		this.circleCanClick1=circleCanClick1;
		this.circleCanClick2=circleCanClick2;
		this.circleCanClick3=circleCanClick3;
		this.isHaveGuide="0";
		this.isDeleted="0";
	}
	
	/**
	 * The caller also supplies isHaveGuide, so only isDeleted is fixed to "0".
	 */
	public Guide(String assignId,String classesName,String version,String layout,String message,
			String circleCanClick1,String circleCanClick2,String circleCanClick3,String isHaveGuide)
	{
		this.assignId=assignId;
		this.classesName=classesName;
		this.version=version;
		this.layout=layout;
		this.message=message;
		this.circleCanClick1=circleCanClick1;
		this.circleCanClick2=circleCanClick2;
		this.circleCanClick3=circleCanClick3;
		this.isHaveGuide=isHaveGuide;
		this.isDeleted="0";
	}
	
	/**
	 * True only for the exact string "1". For example "1" gives true, while "0", " 1", "true" or
	 * null give false. Because equals is called on the literal, a null field returns false instead
	 * of throwing.
	 */
	public boolean isCircleCanClick1()
	{
		return "1".equals(circleCanClick1);
	}
	
	/**
	 * Same rule as isCircleCanClick1, applied to the second flag.
	 */
	public boolean isCircleCanClick2()
	{
		return "1".equals(circleCanClick2);
	}
	
	/**
	 * Same rule as isCircleCanClick1, applied to the third flag.
	 */
	public boolean isCircleCanClick3()
	{
		return "1".equals(circleCanClick3);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAssignId() {
		return assignId;
	}

	public void setAssignId(String assignId) {
		this.assignId = assignId;
	}

	public String getClassesName() {
		return classesName;
	}

	public void setClassesName(String classesName) {
		this.classesName = classesName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getIsHaveGuide() {
		return isHaveGuide;
	}

	public void setIsHaveGuide(String isHaveGuide) {
		this.isHaveGuide = isHaveGuide;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCircleCanClick1() {
		return circleCanClick1;
	}

	public void setCircleCanClick1(String circleCanClick1) {
		this.circleCanClick1 = circleCanClick1;
	}

	public String getCircleCanClick2() {
		return circleCanClick2;
	}

	public void setCircleCanClick2(String circleCanClick2) {
		this.circleCanClick2 = circleCanClick2;
	}

	public String getCircleCanClick3() {
		return circleCanClick3;
	}

	public void setCircleCanClick3(String circleCanClick3) {
		this.circleCanClick3 = circleCanClick3;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}
}
