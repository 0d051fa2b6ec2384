/*
 * Models a friend for the contact list, stored in tb_friend and built from one of three sources: a
 * FriendBaseResult entry, a follow-list entry or a stored GroupMember. Each constructor copies the
 * same profile and image fields. They differ in how they fill relation, relationOfTheOther and
 * pinyinName, as noted on each.
 */
package com.xh.teacher.bean;

import com.xh.common.util.PinyinUtil;
import com.xh.teacher.model.FriendBaseResult;
import com.xh.teacher.model.QueryMyFollowListResult;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="tb_friend")
public class Friend
{
	private String id;
	private String name;
	private String nickName;
	private String imageLargePath;
	private String imageNormalPath;
	private String imageSmallPath;
	private String createTime;
	
	//该朋友的两种关系（1，单向，2双向）
	private String relation;
	//成为朋友的唯一标识
	private String unionCode;
	//我是否还是他的朋友（‘0’，不是，‘1’是）
	private String relationOfTheOther;
	//朋友名字的缩写
	private String pinyinName;
	
	public Friend(){}
	
	/**
	 * pinyinName is derived from nickName through PinyinUtil and then upper-cased. A null
	 * asRelation or isFriendOfTheOther from the server is stored as "0", so "0" marks a missing
	 * value rather than one of the codes 1 or 2 for relation.
	 */
	public Friend(FriendBaseResult.ReturnResult result)
	{
		id=result.aId;
		name=result.aUsername;
		nickName=result.aNickname;
		pinyinName=PinyinUtil.getPinyinByFirst(nickName).toUpperCase();
		imageLargePath=result.ahImgLarge;
		imageNormalPath=result.ahImgNormal;
		imageSmallPath=result.ahImgSmall;
		createTime=result.aCreateTime;
		relation=(result.asRelation==null?"0":result.asRelation);
		unionCode=result.aUnionCode;
		relationOfTheOther=(result.isFriendOfTheOther==null?"0":result.isFriendOfTheOther);
	}
	
	/**
	 * Maps the same way as the FriendBaseResult constructor, except that relationOfTheOther is
	 * always set to "0" here, whatever the result holds.
	 */
	public Friend(QueryMyFollowListResult.ReturnResult result)
	{
		id=result.aId;
		name=result.aUsername;
		nickName=result.aNickname;
		pinyinName=PinyinUtil.getPinyinByFirst(nickName).toUpperCase();
		imageLargePath=result.ahImgLarge;
		imageNormalPath=result.ahImgNormal;
		imageSmallPath=result.ahImgSmall;
		createTime=result.aCreateTime;
		relation=(result.asRelation==null?"0":result.asRelation);
		unionCode=result.aUnionCode;
		relationOfTheOther="0";
	}
	
	/**
	 * Copies from a stored group member. relation is taken as is, so it can be null, while a null
	 * isFriendOfTheOther becomes "0". pinyinName is not computed here and stays null unless
	 * setPinyinName is called.
	 */
	public Friend( GroupMember m )
	{
		id=m.getUserid();
		name=m.getName();
		nickName=m.getNickname();
		imageLargePath=m.getImgLarge();
		imageNormalPath=m.getImgNormal();
		imageSmallPath=m.getImgSmall();
		createTime=m.getCreateTime();
		relation=m.getRelation();
		unionCode=m.getUnionCode();
		relationOfTheOther=(m.getIsFriendOfTheOther()==null?"0":m.getIsFriendOfTheOther());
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
	public String getPinyinName() {
		return pinyinName;
	}
	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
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
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public String getUnionCode() {
		return unionCode;
	}
	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}
	public String getRelationOfTheOther() {
		return relationOfTheOther;
	}
	public void setRelationOfTheOther(String relationOfTheOther) {
		this.relationOfTheOther = relationOfTheOther;
	}
}
