/*
 * Holds one user's account details, avatar image paths, tokens, role and bean-level figures as a
 * row of the tb_user table, mapped through afinal's @Table and @Id annotations. The no-argument
 * constructor leaves every field null for setters to fill. The session constructor copies a whole
 * AccountBaseResult.ReturnResult into the fields and derives authority and role from isManager and
 * schoolId. Every value is kept as a String exactly as received, even counts and level numbers,
 * and lastCheckInDate is never filled there.
 */
package com.xh.teacher.bean;

import android.text.TextUtils;

import com.xh.teacher.constant.UserConstant;
import com.xh.teacher.model.AccountBaseResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 用户表
 */
@Table(name = "tb_user")
public class User {

	@Id(column = "id")
	private String id;// 用户id
	private String name; // 用户名
	private String nickName; // 昵称
	private String realName; // 真实姓名
	private String imageSmallPath; // 头像小图片路径
	private String imageNormalPath; // 头像普通图片路径
	private String imageLargePath; // 头像大图片路径
	private String createTime; // 创建时间
	private String token;// 自己的token
	private String type; // 用户类型
	private String isManager;// 是否是高级管理员,1为是
	private String schoolId; // 学校id
	private String teacherId; // 老师的teacherId
	private String isChanged;
	private String noPassword; // 是否没有设置密码
	private String thisIsRegist; // 0为登录,1为注册
	private String rcToken;// 融云token
	private String unionCode;// 学校唯一码
	/**
	 * The session constructor sets authority and role together, to the same code in each branch,
	 * but the two setters each change only one, so code that edits one must update the other
	 * itself.
	 */
	private String authority;// 用户的权限，0：高级管理员，1：园长，2：老师

	private String role;// 0：管理员，1：园长，2：老师

	/**
	 * The bean and level figures from here down are strings; parse them before any arithmetic, and
	 * expect null wherever the source field was null.
	 */
	private String allBeans;// 总爱豆数
	private String levelName;// 当前等级名称
	private String levelNumber;// 当前等级级别
	private String nextLevelName;// 下一等级名称
	private String nextLevelNumber;// 下一等级级别
	private String distanceNextLevel;// 距离下一等级还差爱豆数
	private String thisMonthGetBeans;// 本月已获得爱豆值
	private String thisMonthAllGetBeans;// 本月可获得总爱豆值
	/**
	 * The session constructor never sets this field, so it stays null until setLastCheckInDate is
	 * called.
	 */
	private String lastCheckInDate;// 最后一次签到日期

	/**
	 * Leaves every field null, including authority and role, which only the session constructor
	 * derives.
	 */
	public User() {
	}

	/**
	 * 从保存seesion的结果里生成user对象
	 * 
	 * @param saveSessionResult
	 */
	public User(AccountBaseResult.ReturnResult saveSessionResult) {
		// saveSessionResult must not be null, because its fields are read directly and a null
		// argument throws NullPointerException here. Values are copied as they are, with no
		// trimming or checks.
		id = saveSessionResult.aId;
		name = saveSessionResult.aUsername;
		nickName = saveSessionResult.aNickname;
		realName = saveSessionResult.aRealname;
		imageSmallPath = saveSessionResult.ahImgSmall;
		imageNormalPath = saveSessionResult.ahImgNormal;
		imageLargePath = saveSessionResult.ahImgLarge;
		createTime = saveSessionResult.aCreateTime;
		token = saveSessionResult.aToken;
		type = saveSessionResult.type;
		isManager = saveSessionResult.isManager;
		schoolId = saveSessionResult.schoolId;
		teacherId = saveSessionResult.teacherId;
		isChanged = saveSessionResult.aIsChanged;
		noPassword = saveSessionResult.noPassword;
		thisIsRegist = saveSessionResult.thisIsRegist;
		rcToken = saveSessionResult.aRongToken;
		unionCode = saveSessionResult.aUnionCode;
		// The manager test runs first, so a manager who also has a schoolId still gets MANAGER.
		// For example, isManager "1" with schoolId "12" gives authority and role "0". Only the
		// exact string "1" counts, and calling equals on the literal means a null isManager simply
		// fails the test.
		if ("1".equals(isManager)) {
			authority = UserConstant.Authority.MANAGER;
			role = UserConstant.Role.MANAGER;
		} else if (!TextUtils.isEmpty(schoolId)) {
			// This branch is reached when isManager is not "1" and schoolId is neither null nor
			// empty. For example, isManager "0" with schoolId "5" gives authority and role "1".
			authority = UserConstant.Authority.SCHOOL;
			role = UserConstant.Role.SCHOOL;
		} else {
			// This is the fallback when schoolId is null or empty. For example, isManager null
			// with schoolId "" gives "2". teacherId plays no part in the choice.
			authority = UserConstant.Authority.TEACHER;
			role = UserConstant.Role.TEACHER;
		}

		// These fields are copied straight across and none of them depends on the role choice
		// above.
		allBeans = saveSessionResult.allBeans;
		levelName = saveSessionResult.levelName;
		levelNumber = saveSessionResult.levelNumber;
		nextLevelName = saveSessionResult.nextLevelName;
		nextLevelNumber = saveSessionResult.nextLevelNumber;
		distanceNextLevel = saveSessionResult.distanceNextLevel;
		thisMonthGetBeans = saveSessionResult.thisMonthGetBeans;
		thisMonthAllGetBeans = saveSessionResult.thisMonthAllGetBeans;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsManager() {
		return isManager;
	}

	/**
	 * This setter does not recompute authority or role, which keep their earlier values.
	 */
	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}

	public String getSchoolId() {
		return schoolId;
	}

	/**
	 * Changing schoolId here does not move the user between the SCHOOL and TEACHER role; authority
	 * and role stay as they were.
	 */
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getIsChanged() {
		return isChanged;
	}

	public void setIsChanged(String isChanged) {
		this.isChanged = isChanged;
	}

	public String getNoPassword() {
		return noPassword;
	}

	public void setNoPassword(String noPassword) {
		this.noPassword = noPassword;
	}

	public String getThisIsRegist() {
		return thisIsRegist;
	}

	public void setThisIsRegist(String thisIsRegist) {
		this.thisIsRegist = thisIsRegist;
	}

	public String getRcToken() {
		return rcToken;
	}

	public void setRcToken(String rcToken) {
		this.rcToken = rcToken;
	}

	public String getUnionCode() {
		return unionCode;
	}

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}

	public String getAuthority() {
		return authority;
	}

	/**
	 * Only authority changes here; role keeps its old value.
	 */
	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getAllBeans() {
		return allBeans;
	}

	public void setAllBeans(String allBeans) {
		this.allBeans = allBeans;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelNumber() {
		return levelNumber;
	}

	public void setLevelNumber(String levelNumber) {
		this.levelNumber = levelNumber;
	}

	public String getNextLevelName() {
		return nextLevelName;
	}

	public void setNextLevelName(String nextLevelName) {
		this.nextLevelName = nextLevelName;
	}

	public String getNextLevelNumber() {
		return nextLevelNumber;
	}

	public void setNextLevelNumber(String nextLevelNumber) {
		this.nextLevelNumber = nextLevelNumber;
	}

	public String getDistanceNextLevel() {
		return distanceNextLevel;
	}

	public void setDistanceNextLevel(String distanceNextLevel) {
		this.distanceNextLevel = distanceNextLevel;
	}

	public String getThisMonthGetBeans() {
		return thisMonthGetBeans;
	}

	public void setThisMonthGetBeans(String thisMonthGetBeans) {
		this.thisMonthGetBeans = thisMonthGetBeans;
	}

	public String getThisMonthAllGetBeans() {
		return thisMonthAllGetBeans;
	}

	public void setThisMonthAllGetBeans(String thisMonthAllGetBeans) {
		this.thisMonthAllGetBeans = thisMonthAllGetBeans;
	}

	public String getLastCheckInDate() {
		return lastCheckInDate;
	}

	public void setLastCheckInDate(String lastCheckInDate) {
		this.lastCheckInDate = lastCheckInDate;
	}

}
