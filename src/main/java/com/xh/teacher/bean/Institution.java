/*
 * Holds one institution record that the afinal ORM maps to the table tb_institution. An instance
 * is built either empty, then filled through setters, or from a server
 * InstitutionBaseResult.ReturnResult, whose sch*, info* and app* fields are copied onto the
 * matching ins* fields. The result constructor sets neither id nor userId, so those two values
 * have to be supplied separately. The class has no other logic beyond its accessors.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.InstitutionBaseResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Institution
 * 机构
 * InsId, InsName, InsProvinceName, InsCityName, InsDistinctName,InsGrade,InsBrandName*/
@Table(name = "tb_institution")
public class Institution {
	/**
	 * Integer key column "id". Neither constructor assigns it, so a freshly built instance has a
	 * null id.
	 */
	@Id(column = "id")
	private Integer id;
	/**
	 * The result constructor leaves this null, so it can only be filled through setUserId.
	 */
	private String userId;
	private String insId;
	private String insQcode;
	private String insName;
	private String insLogo;
	private String insIdcode;
	private String insIntro;
	private String insProvinceName;
	private String insCityName;
	private String insDistinctName;
	private String insStatus;
	/**
	 * insGrade and insBrandName are public, unlike the other fields. Code can therefore read or
	 * write them directly, bypassing their getters and setters.
	 */
	public String insGrade;
	public String insBrandName;
	private String insRemark;
	
	/**
	 * Gives an instance with every field null, for filling one field at a time.
	 */
	public Institution(){}
	
	/**
	 * Copies the result field by field under new names, e.g. schId becomes insId, infoQCode
	 * becomes insQcode and schDistinctName becomes insDistinctName. References are copied as they
	 * are, so a null in the result stays null here.
	 */
	public Institution(InstitutionBaseResult.ReturnResult enterInfo){
		this.insId = enterInfo.schId;
		this.insQcode = enterInfo.infoQCode;
		this.insName = enterInfo.schName;
		this.insLogo = enterInfo.infoLogo;
		this.insIdcode = enterInfo.infoIdCode;
		this.insIntro = enterInfo.infoIntro;
		this.insProvinceName = enterInfo.schProvinceName;
		this.insCityName = enterInfo.schCityName;
		this.insDistinctName = enterInfo.schDistinctName;
		// The status is taken from the result's appStatus, not from a sch* or info* field.
		this.insStatus = enterInfo.appStatus;
		this.insGrade = enterInfo.grade;
		this.insBrandName = enterInfo.brandName;
		this.insRemark = enterInfo.remark;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getInsId() {
		return insId;
	}

	public void setInsId(String insId) {
		this.insId = insId;
	}

	public String getInsName() {
		return insName;
	}

	public void setInsName(String insName) {
		this.insName = insName;
	}

	public String getInsProvinceName() {
		return insProvinceName;
	}

	public void setInsProvinceName(String insProvinceName) {
		this.insProvinceName = insProvinceName;
	}

	public String getInsCityName() {
		return insCityName;
	}

	public void setInsCityName(String insCityName) {
		this.insCityName = insCityName;
	}

	public String getInsDistinctName() {
		return insDistinctName;
	}

	public void setInsDistinctName(String insDistinctName) {
		this.insDistinctName = insDistinctName;
	}

	public String getInsLogo() {
		return insLogo;
	}

	public void setInsLogo(String insLogo) {
		this.insLogo = insLogo;
	}

	public String getInsQcode() {
		return insQcode;
	}

	public void setInsQcode(String insQcode) {
		this.insQcode = insQcode;
	}

	public String getInsIdcode() {
		return insIdcode;
	}

	public void setInsIdcode(String insIdcode) {
		this.insIdcode = insIdcode;
	}

	public String getInsIntro() {
		return insIntro;
	}

	public void setInsIntro(String insIntro) {
		this.insIntro = insIntro;
	}

	public String getInsStatus() {
		return insStatus;
	}

	public void setInsStatus(String insStatus) {
		this.insStatus = insStatus;
	}

	public String getInsGrade() {
		return insGrade;
	}

	public void setInsGrade(String insGrade) {
		this.insGrade = insGrade;
	}

	public String getInsBrandName() {
		return insBrandName;
	}

	public void setInsBrandName(String insBrandName) {
		this.insBrandName = insBrandName;
	}

	public String getInsRemark() {
		return insRemark;
	}

	public void setInsRemark(String insRemark) {
		this.insRemark = insRemark;
	}

	
}
