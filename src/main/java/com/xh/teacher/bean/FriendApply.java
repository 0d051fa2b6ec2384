/*
 * Stores one friend application in tb_friend_apply, copied field for field from a
 * QueryMyFriendApplyResult entry. The application id serves as the row key, and status follows the
 * 0/1/2 codes noted on that field.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.QueryMyFriendApplyResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="tb_friend_apply")
public class FriendApply
{
	/**
	 * Primary key taken from afaId, so saving the same application twice addresses one row.
	 */
	@Id(column="id")
	private String fid;
	
	private String fname;
	private String fnickName;
	private String imgSmall;
	private String imgNormal;
	private String imgLarge;
	/**
	 * Copied from afaApplyUserId, separately from fid, which holds the application's own id.
	 */
	private String applyUserId;
	private String fcreateTime;
	private String fextra;
//	0：待审核
//	1：通过
//	2：拒绝
	private String status;
	
	public FriendApply(){}
	
	/**
	 * Copies every value unchanged, nulls included, and applies no defaults. status is therefore
	 * null if the result's afaStatus is null, rather than one of 0, 1 or 2.
	 */
	public FriendApply( QueryMyFriendApplyResult.ReturnResult returnResult )
	{
		fid=returnResult.afaId;
		fname=returnResult.aUsername;
		fnickName=returnResult.aNickname;
		imgLarge=returnResult.ahImgLarge;
		imgNormal=returnResult.ahImgNormal;
		imgSmall=returnResult.ahImgSmall;
		applyUserId=returnResult.afaApplyUserId;
		fcreateTime=returnResult.aCreateTime;
		fextra=returnResult.afaExtra;
		status=returnResult.afaStatus;
	}
	
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFnickName() {
		return fnickName;
	}
	public void setFnickName(String fnickName) {
		this.fnickName = fnickName;
	}
	public String getImgSmall() {
		return imgSmall;
	}
	public void setImgSmall(String imgSmall) {
		this.imgSmall = imgSmall;
	}
	public String getImgNormal() {
		return imgNormal;
	}
	public void setImgNormal(String imgNormal) {
		this.imgNormal = imgNormal;
	}
	public String getImgLarge() {
		return imgLarge;
	}
	public void setImgLarge(String imgLarge) {
		this.imgLarge = imgLarge;
	}
	public String getApplyUserId() {
		return applyUserId;
	}
	public void setApplyUserId(String applyUserId) {
		this.applyUserId = applyUserId;
	}
	public String getFcreateTime() {
		return fcreateTime;
	}
	public void setFcreateTime(String fcreateTime) {
		this.fcreateTime = fcreateTime;
	}
	public String getFextra() {
		return fextra;
	}
	public void setFextra(String fextra) {
		this.fextra = fextra;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
