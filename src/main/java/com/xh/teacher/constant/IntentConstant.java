/*
 * Defines the string keys under which values are put into and read from Intent extras. Every value
 * is a distinct lowercase string, so the writer and the reader of an extra must use the same
 * constant. Some keys carry whole objects (BEAN, SCHOOL, CLASSES) and others carry only ids or
 * flags.
 */
package com.xh.teacher.constant;

/**
 * 意图传递常量
 */
public interface IntentConstant {

	public interface ExtraKey {
		String WEB_URL = "web_url";
		String BEAN = "bean";
		String CONVERSATION_TITLE = "conversation_title";// 会话标题
		String CONVERSATION_TARGET_ID = "conversation_target_id";// 会话目标id
		String CONVERSATION_TYPE_NAME = "conversation_type_name";// 会话类型名称
		String MESSAGE_READER_IDS = "message_reader_ids";
		String MESSAGE_RANGE = "message_range";
		String SELECT_PHONE_CONTACT_LIST = "select_phone_contact_list";
		String SELECT_EMPLOYEE_LIST = "select_employee_list";
		String SELECT_SCHOOL_TEACHER_MORE = "select_school_teacher_more";
		String SELECT_SCHOOL_TEACHER_ONE = "select_school_teacher_one";
		/**
		 * The stored text keeps names separated by spaces and ids separated by commas, so a reader
		 * must split each part on its own separator.
		 */
		String SELECT_SCHOOL_TEACHER_IDS = "select_school_teacher_ids";// 开启一个选择老师页面，只是用来保存名字（空格分割）和id（逗号分割）
		String PICTURE_PATH_LIST = "picture_path_list";
		String PICTURE_SELECTED_POSITION = "picture_selected_position";
		String TITLE_TOP = "title_top";
		/**
		 * SCHOOL carries the school itself, while SCHOOL_ID carries only its id; the two use
		 * different keys and are read separately.
		 */
		String SCHOOL = "school"; // 班级所属学校
		String CLASSES = "classes"; // 班级
		/**
		 * The value is "class_detail", not "classes_detail", so the string does not follow the
		 * constant name.
		 */
		String CLASSES_DETAIL = "class_detail"; // 班级详情
		String QRCODE_DETAIL = "qrcode_detail"; // 二维信息
		String LIMIT_PICTURE_COUNT = "limit_picture_count"; // 限制的照片数
		String CHAT_MESSAGE_ID = "chat_message_id"; // 聊天信息主键
		/**
		 * The key carries a multi-select flag for a selection screen.
		 */
		String IS_SELECT_MORE = "is_select_more";// 是否多选
		String COOKBOOK_ADD_DATE = "cookbook_add_date";// 食谱日期
		String SELECT_PICTURE_LIST = "select_picture_list";
		String SCHOOL_ID = "school_id";// 班级所属学校id
		String GROUP_ID = "group_id";// 群组id
		String GROUP_NAME = "group_name";// 群组名
		String UNION_CODE = "union_code";// 学校唯一码
		String GRADE = "grade"; // 等级
		String TERM = "term"; // 平时/考试
		/**
		 * The key carries a modify-type value for attribute-editing screens.
		 */
		String MODIFY_TYPE = "modify_type"; // 修改属性类型
	}
}
