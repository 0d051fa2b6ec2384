/*
 * Holds one group member as a row of the tb_group_member table, mapped through afinal's SQLite
 * annotations. An instance starts either empty, for the mapper to fill through its setters, or
 * from a group id plus one friend result whose fields are copied one to one.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.FriendBaseResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="tb_group_member")
public class GroupMember
{
	/**
	 * The id column is the table key; the friend-result constructor leaves it null, and only setId
	 * assigns it here.
	 */
	@Id(column="id")
	private Integer id;
	
	private String groupId;
	private String userid;
	private String name;
	private String nickname;
	private String imgSmall;
	private String imgNormal;
	private String imgLarge;
	private String createTime;
	private String unionCode;
//	(1,单向，2双向)
	private String relation;
	
	private String isFriendOfTheOther;
	
	/**
	 * The mapper needs this no-argument constructor to create an instance before it sets the
	 * fields.
	 */
	public GroupMember(){}
	
	/**
	 * groupId comes from the caller rather than from r, so the row belongs to whichever group the
	 * caller names. r must not be null, or the first field read throws a NullPointerException; a
	 * null field inside r simply stays null here.
	 */
	public GroupMember( String groupId , FriendBaseResult.ReturnResult r )
	{
		this.groupId=groupId;
		userid=r.aId;
		name=r.aUsername;
		nickname=r.aNickname;
		imgSmall=r.ahImgSmall;
		imgNormal=r.ahImgNormal;
		imgLarge=r.ahImgLarge;
		createTime=r.aCreateTime;
		unionCode=r.aUnionCode;
		relation=r.asRelation;
		isFriendOfTheOther=r.isFriendOfTheOther;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUnionCode() {
		return unionCode;
	}

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getIsFriendOfTheOther() {
		return isFriendOfTheOther;
	}

	public void setIsFriendOfTheOther(String isFriendOfTheOther) {
		this.isFriendOfTheOther = isFriendOfTheOther;
	}
}
