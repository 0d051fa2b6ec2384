/*
 * Describes the local database schema to the shared base class: a CREATE TABLE statement for each
 * bean class, the bean classes whose tables can be cleared, and a series of upgrade statements
 * grouped by schema version. The three init methods are overrides that only fill lists through
 * inherited add methods, and the base class decides when they run. Table names in the upgrade SQL
 * come from afinal's TableInfo for each bean, so the statements follow whatever name that mapping
 * gives. One instance is shared through ins.
 */
package com.xh.teacher.db;

import android.content.Context;

import com.xh.common.db.BaseDbProperties;
import com.xh.common.db.XhSqlBuilder;
import com.xh.teacher.bean.AuditStudent;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.bean.City;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.ClassesStudent;
import com.xh.teacher.bean.ClassesTeacher;
import com.xh.teacher.bean.Contact;
import com.xh.teacher.bean.Distinct;
import com.xh.teacher.bean.FileData;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.FriendApply;
import com.xh.teacher.bean.Grade;
import com.xh.teacher.bean.Group;
import com.xh.teacher.bean.GroupMember;
import com.xh.teacher.bean.Guide;
import com.xh.teacher.bean.HideData;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.bean.Manager;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.MessagePicture;
import com.xh.teacher.bean.Province;
import com.xh.teacher.bean.Rank;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.bean.Statistics;
import com.xh.teacher.bean.StatisticsAttendance;
import com.xh.teacher.bean.Student;
import com.xh.teacher.bean.StudentAttendance;
import com.xh.teacher.bean.StudentBind;
import com.xh.teacher.bean.StudentLeave;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.UserThird;

import net.tsz.afinal.db.table.TableInfo;

/**
 * <b>功能描述：</b>数据库属性类<br>
 */
public class DBProperties extends BaseDbProperties{
	
	/**
	 * The one shared instance; it stays null until the first ins call.
	 */
	private static DBProperties mIns;
	/**
	 * Private, so instances come only from ins; the context goes straight to the base constructor.
	 */
	private DBProperties(Context context){
		super(context);
	}
	/**
	 * Creates the instance on the first call and returns that same object afterwards. Later calls
	 * ignore the context they pass, so the base class keeps the context given first.
	 */
	public static DBProperties ins(Context context){
		if(mIns == null){
			mIns = new DBProperties(context);
		}
		return mIns;
	}
	
	/**
	 * Registers the CREATE TABLE statements that XhSqlBuilder builds from 35 bean classes, for a
	 * fresh database. A bean table added here also needs a matching create step in initUpdateSqls,
	 * or fresh installs and upgraded databases end up with different schemas.
	 */
	@Override
	public void initCreateSqls() {
		addCreateSql(XhSqlBuilder.getCreatTableSQL(User.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Classes.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(ClassesStudent.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Student.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(StudentAttendance.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(FileData.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Message.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(MessagePicture.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(UpsMessage.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(ReplyMessage.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(StudentLeave.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Guide.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(StudentBind.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(HideData.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Statistics.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(StatisticsAttendance.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(UserThird.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(ChatConversation.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(ChatMessage.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Friend.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(FriendApply.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Group.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(GroupMember.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Contact.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Institution.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(School.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Province.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Rank.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(City.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Distinct.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Manager.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(SchoolTeacher.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(Grade.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(ClassesTeacher.class));
		addCreateSql(XhSqlBuilder.getCreatTableSQL(AuditStudent.class));
	}

	/**
	 * Registers 33 bean classes for clearing by the base class. ChatConversation and ChatMessage
	 * are created in initCreateSqls but are not listed here, so they are left out of that
	 * clearing.
	 */
	@Override
	public void initClearClass() {
		addClearClass(User.class);
		addClearClass(Classes.class);
		addClearClass(ClassesStudent.class);
		addClearClass(Student.class);
		addClearClass(StudentAttendance.class);
		addClearClass(FileData.class);
		addClearClass(Message.class);
		addClearClass(MessagePicture.class);
		addClearClass(UpsMessage.class);
		addClearClass(ReplyMessage.class);
		addClearClass(StudentLeave.class);
		addClearClass(Guide.class);
		addClearClass(StudentBind.class);
		addClearClass(HideData.class);
		addClearClass(Statistics.class);
		addClearClass(StatisticsAttendance.class);
		addClearClass(UserThird.class);
		addClearClass(Friend.class);
		addClearClass(FriendApply.class);
		addClearClass(Group.class);
		addClearClass(GroupMember.class);
		addClearClass(Contact.class);
		addClearClass(Institution.class);
		addClearClass(School.class);
		addClearClass(Province.class);
		addClearClass(Rank.class);
		addClearClass(City.class);
		addClearClass(Distinct.class);
		addClearClass(Manager.class);
		addClearClass(SchoolTeacher.class);
		addClearClass(Grade.class);
		addClearClass(ClassesTeacher.class);
		addClearClass(AuditStudent.class);
	}
	
	/**
	 * Builds the upgrade script. Each statement is tagged with the value of _ver at the time it is
	 * added, 2 through 15. Within a version, statements are added in source order, so each ALTER
	 * comes before the UPDATE that fills its new column.
	 */
	@Override
	public void initUpdateSqls() {
		// Table metadata is looked up once so that every statement below uses the mapped table
		// name rather than a literal.
		TableInfo classesInfo = TableInfo.get(Classes.class);
		TableInfo guideInfo = TableInfo.get(Guide.class);
		TableInfo studentBindInfo = TableInfo.get(StudentBind.class);
		TableInfo messageInfo = TableInfo.get(Message.class);
		TableInfo replyMessageInfo = TableInfo.get(ReplyMessage.class);
		TableInfo hideDataInfo = TableInfo.get(HideData.class);
		TableInfo fileDataInfo = TableInfo.get(FileData.class);
		TableInfo userInfo = TableInfo.get(User.class);
		TableInfo schoolInfo = TableInfo.get(School.class);
		TableInfo chatConversationInfo = TableInfo.get(ChatConversation.class);
		TableInfo.get(ChatMessage.class);
		int _ver;
		
		// Version 2 adds columns to the classes table. An ALTER TABLE ADD with no default leaves
		// existing rows NULL, so the UPDATE right after sets every row to empty strings, with
		// hasCurr set to '0'.
		_ver = 2;
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD currStartTime Text ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD currEndTime Text ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD hasCurr varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD claMeta varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+classesInfo.getTableName()+" set currStartTime='',currEndTime='',hasCurr='0',claMeta=''");
		// The Guide table first appears in version 2; initCreateSqls also lists it for fresh
		// databases.
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Guide.class));
		
		// Version 3 uses the same add-then-default pattern on the Guide table. Old rows get
		// assignId '0', an empty message and isDeleted '0'.
		_ver = 3;
		addUpdateSql(_ver, " ALTER TABLE "+guideInfo.getTableName()+" ADD assignId varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+guideInfo.getTableName()+" ADD message Text ");
		addUpdateSql(_ver, " ALTER TABLE "+guideInfo.getTableName()+" ADD isDeleted varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+guideInfo.getTableName()+" set assignId='0',message='',isDeleted='0' ");
		
		_ver = 4;
		// Version 4 creates the StudentBind table, which versions 5, 6 and 10 then change.
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(StudentBind.class));
		
		_ver = 5;
		addUpdateSql(_ver, " ALTER TABLE "+studentBindInfo.getTableName()+" ADD bindId varchar(8) ");
		// Fills the new bindId column by copying each row's own id, so a row with id 17 gets
		// bindId 17.
		addUpdateSql(_ver, " UPDATE "+studentBindInfo.getTableName()+" set bindId=id ");
		
		// Version 6 drops StudentBind and creates it again from the current bean, so any rows
		// stored in it before this step are lost.
		_ver = 6;
		addUpdateSql(_ver, XhSqlBuilder.getDropTableSql(StudentBind.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(StudentBind.class));
		
		// Version 7 extends Message and ReplyMessage. Existing rows get submitStatus '1' and an
		// empty unionCheck, and Message rows also get readersId '0'.
		_ver = 7;
		addUpdateSql(_ver, " ALTER TABLE "+messageInfo.getTableName()+" ADD userId varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+messageInfo.getTableName()+" ADD tempPictures Text ");
		addUpdateSql(_ver, " ALTER TABLE "+messageInfo.getTableName()+" ADD readersId Text ");
		addUpdateSql(_ver, " ALTER TABLE "+messageInfo.getTableName()+" ADD submitStatus varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+messageInfo.getTableName()+" ADD unionCheck Text ");
		addUpdateSql(_ver, " UPDATE "+messageInfo.getTableName()+" set userId='',tempPictures='',readersId='0',submitStatus='1',unionCheck='' ");
		
		addUpdateSql(_ver, " ALTER TABLE "+replyMessageInfo.getTableName()+" ADD submitStatus varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+replyMessageInfo.getTableName()+" ADD unionCheck Text ");
		addUpdateSql(_ver, " UPDATE "+replyMessageInfo.getTableName()+" set submitStatus='1',unionCheck='' ");
		
		// HideData's table is created in version 7, which is why version 9 can rewrite its
		// submitStatus.
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(HideData.class));
		
		_ver = 8;
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Statistics.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(StatisticsAttendance.class));
		
		// Version 9 maps submitStatus '2' to '0' in Message, ReplyMessage and HideData. A row
		// holding '2' becomes '0', and rows holding '0' or '1' are untouched.
		_ver = 9;
		addUpdateSql(_ver, " UPDATE "+messageInfo.getTableName()+" set submitStatus='0' where submitStatus='2' ");
		addUpdateSql(_ver, " UPDATE "+replyMessageInfo.getTableName()+" set submitStatus='0' where submitStatus='2' ");
		addUpdateSql(_ver, " UPDATE "+hideDataInfo.getTableName()+" set submitStatus='0' where submitStatus='2' ");
		
		_ver = 10;
		// These column lists rebuild StudentBind and match position by position. The tenth old
		// column, mobile, is copied into openId, and the other nine keep their names.
		String columns_old_10 = "id,bindId,studentId,name,nickName,createtime,imgSmall,imgNormal,imgLarge,mobile";
		String columns_new_10 = "id,bindId,studentId,name,nickName,createtime,imgSmall,imgNormal,imgLarge,openId";
		// 1.创建一份临时表
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableBakSQL(StudentBind.class, "tb_student_bind_bak"));
		// This copy into the backup table must come before the DROP below, or the rows are gone.
		// The INSERT names openId, so the backup table has to carry the new column set.
		addUpdateSql(_ver, " INSERT INTO tb_student_bind_bak (" +columns_new_10+ ") SELECT " +columns_old_10+ " FROM " + studentBindInfo.getTableName());
		// 2.删除旧表
		addUpdateSql(_ver, "DROP TABLE IF EXISTS " + studentBindInfo.getTableName());
		// 3.创建新表
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(StudentBind.class));
		// 4.恢复旧数据
		addUpdateSql(_ver, " INSERT INTO " + studentBindInfo.getTableName() + " (" +columns_new_10+ ") SELECT " +columns_new_10+ " FROM tb_student_bind_bak ");
		// 5.删除临时表
		addUpdateSql(_ver, "DROP TABLE IF EXISTS tb_student_bind_bak");
		
		// Version 11 creates UserThird and the chat, friend, group and contact tables.
		_ver = 11;
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(UserThird.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(ChatConversation.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(ChatMessage.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Friend.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(FriendApply.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Group.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(GroupMember.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Contact.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(ChatMessage.class));
		
		// FileData and HideData each gain one column, which is set to an empty string for existing
		// rows.
		addUpdateSql(_ver, " ALTER TABLE "+fileDataInfo.getTableName()+" ADD targetUrl varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+fileDataInfo.getTableName()+" set targetUrl='' ");
		addUpdateSql(_ver, " ALTER TABLE "+hideDataInfo.getTableName()+" ADD creatorUnioncode varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+hideDataInfo.getTableName()+" set creatorUnioncode='' ");
		
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD isChanged varchar(8) "); // 用户信息是否变更
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD noPassword varchar(8) "); // 没有登陆密码
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD thisIsRegist varchar(8) "); // 该用户是注册的
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD rcToken varchar(8) "); // 融云token
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD unionCode varchar(8) "); // 联网code
		// Sets defaults for the five new user columns. noPassword gets the text 'false', while
		// isChanged and thisIsRegist get '0'.
		addUpdateSql(_ver, " UPDATE "+userInfo.getTableName()+" set isChanged='0',noPassword='false',thisIsRegist='0',rcToken='',unionCode='' ");
		
		_ver = 12;
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Institution.class));
		// Version 12 adds the Institution table and a realName column on the user table, blank for
		// existing rows.
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD realName Text ");
		addUpdateSql(_ver, " UPDATE "+userInfo.getTableName()+" set realName='' ");
		
		_ver = 13;
		// Version 13 adds bean, level and check-in columns to the user table. For existing rows
		// the counters start at '0' and the names and dates at ''.
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD isManager varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD allBeans varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD levelName varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD levelNumber varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD nextLevelName varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD nextLevelNumber varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD distanceNextLevel varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD thisMonthGetBeans varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD thisMonthAllGetBeans varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD lastCheckInDate varchar(12) ");
		addUpdateSql(_ver, " UPDATE "+userInfo.getTableName()+" set isManager='0',allBeans='0',levelName='',levelNumber='',nextLevelName='',nextLevelNumber='',distanceNextLevel='',thisMonthGetBeans='0',thisMonthAllGetBeans='0',lastCheckInDate='' ");
		
		// All class rows are deleted before schoolId and teacherId are added, so no old class is
		// left without those two values and no defaulting UPDATE is needed.
		addUpdateSql(_ver, " DELETE FROM "+classesInfo.getTableName());
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD schoolId varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD teacherId varchar(8) ");
		
		// ChatConversation gets lastReceiveMsgId, blank for old rows. ReplyMessage below gets
		// replyType, '0' for old rows.
		addUpdateSql(_ver, " ALTER TABLE "+chatConversationInfo.getTableName()+" ADD lastReceiveMsgId varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+chatConversationInfo.getTableName()+" set lastReceiveMsgId='' ");
		
		addUpdateSql(_ver, " ALTER TABLE "+replyMessageInfo.getTableName()+" ADD replyType varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+replyMessageInfo.getTableName()+" set replyType='0' ");
		
		// The School, Province and Rank tables first appear in version 13.
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(School.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Province.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Rank.class));
		
		_ver = 14;
		// Version 14 adds authority to the user table, blank for existing rows.
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD authority varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+userInfo.getTableName()+" set authority=''");
		
		_ver = 15;
		// Version 15 adds the user role column, the City and Distinct tables, and location, type
		// and qcode columns on School, all set to blank for existing school rows.
		addUpdateSql(_ver, " ALTER TABLE "+userInfo.getTableName()+" ADD role varchar(8) ");
		addUpdateSql(_ver, " UPDATE "+userInfo.getTableName()+" set role=''");
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(City.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Distinct.class));
		
		addUpdateSql(_ver, " ALTER TABLE "+schoolInfo.getTableName()+" ADD cityId varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+schoolInfo.getTableName()+" ADD cityName varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+schoolInfo.getTableName()+" ADD distinctId varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+schoolInfo.getTableName()+" ADD distinctName varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+schoolInfo.getTableName()+" ADD schType varchar(8) ");
		addUpdateSql(_ver, " ALTER TABLE "+schoolInfo.getTableName()+" ADD qcode varchar(32) ");
		addUpdateSql(_ver, " UPDATE "+schoolInfo.getTableName()+" set cityId='',cityName='',distinctId='',distinctName='',schType='',qcode=''");
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Manager.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(SchoolTeacher.class));
		
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(Grade.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(ClassesTeacher.class));
		
		// These five class columns get no defaulting UPDATE, so rows that exist at this point keep
		// NULL in them.
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD schoolName varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD qcode varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD readingCount varchar(32) ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD startDate varchar(10) ");
		addUpdateSql(_ver, " ALTER TABLE "+classesInfo.getTableName()+" ADD endDate varchar(10) ");
		
		// The chat tables are dropped and then created again from the current beans, so stored
		// conversations and messages do not survive this version. Both drops come before both
		// creates.
		addUpdateSql(_ver, XhSqlBuilder.getDropTableSql(ChatConversation.class));
		addUpdateSql(_ver, XhSqlBuilder.getDropTableSql(ChatMessage.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(ChatConversation.class));
		addUpdateSql(_ver, XhSqlBuilder.getCreatTableSQL(ChatMessage.class));
	}
	
}
