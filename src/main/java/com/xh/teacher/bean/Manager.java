/*
 * Holds the signed-in manager account as a row of tb_manager, keyed by a String id. There is no
 * constructor taking data, so init must copy a BaseManagerResult into the fields before the
 * getters return anything but null. The setters let individual values be changed afterwards.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.BaseManagerResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 管理员账户
 */
@Table(name = "tb_manager")
public class Manager {
	/**
	 * String key column "id". It is filled from the result's aId by init.
	 */
	@Id(column = "id")
	private String id;
	private String name;//用户标识
	private String nickName;//昵称
	private String realName;//真名
	private String imageSmallPath;
	private String imageNormalPath;
	private String imageLargePath;
	private String createTime;
	/**
	 * Copied unchanged as a String from the result; nothing in this class reads or converts it.
	 */
	private String isManager;
	private String unionCode;//未入园返还编码
	
	/**
	 * Overwrites every field from the result: aId, aUsername, aNickname and aRealname go to id,
	 * name, nickName and realName. The three ahImg* values go to the image paths, and aCreateTime,
	 * isManager and aUnionCode fill the rest. Calling init again replaces all earlier values,
	 * including with nulls.
	 */
	public void init(BaseManagerResult aAccountResult){
		this.id = aAccountResult.aId;
		this.name = aAccountResult.aUsername;
		this.nickName = aAccountResult.aNickname;
		this.realName = aAccountResult.aRealname;
		
		this.imageSmallPath = aAccountResult.ahImgSmall;
		this.imageNormalPath = aAccountResult.ahImgNormal;
		this.imageLargePath = aAccountResult.ahImgLarge;

		this.createTime = aAccountResult.aCreateTime;
		this.isManager = aAccountResult.isManager;
		this.unionCode = aAccountResult.aUnionCode;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getImageSmallPath() {
		return imageSmallPath;
	}

	public void setImageSmallPath(String imageSmallPath) {
		this.imageSmallPath = imageSmallPath;
	}

	public String getImageNormalPath() {
		return imageNormalPath;
	}

	public void setImageNormalPath(String imageNormalPath) {
		this.imageNormalPath = imageNormalPath;
	}

	public String getImageLargePath() {
		return imageLargePath;
	}

	public void setImageLargePath(String imageLargePath) {
		this.imageLargePath = imageLargePath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsManager() {
		return isManager;
	}

	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}

	public String getUnionCode() {
		return unionCode;
	}

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}
}
