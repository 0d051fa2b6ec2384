/*
 * Defines the entry points the main screen can be opened from and a set of refresh values. Each
 * RefreshValue string starts with the digit its constant name spells out (4, 3 or 2), followed by
 * an underscore.
 */
package com.xh.teacher.constant;

/**
 * 主页常量
 */
public interface MainConstant {

    public interface FromIntentType {
        /**
         * The value "from_regist" equals MobileBindConstant.FromIntentType.FROM_REGIST.
         */
        String FROM_REGIST = "from_regist";
        String FROM_WELCOME = "from_welcome";
        String FROM_MAIN = "from_main";
        String FROM_NOTIFICATION = "from_notification";
    }

    /**
     * Five of the seven values share the "2_" prefix and differ only after it.
     */
    public interface RefreshValue {
        String FOUR_USER_INFO = "4_user_info";// 用户信息
        String THREE_USER_ROLE = "3_user_role";// 用户角色
        String TWO_CONVERSATIONS = "2_conversations";// 初始化会话列表
        String TWO_FRIENDS = "2_friends";// 初始化好友列表
        String TWO_FRIENDS_FROM_NET = "2_friends_from_net";// 初始化从网络好友列表
        String TWO_NEW_FRIEND_APPLY = "2_new_friend_apply";// 存在新朋友申请
        String TWO_CLEAR_NEW_FRIEND_APPLY = "2_clear_new_friend_apply";// 清除新朋友申请未读
    }
}
