package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.model.QueryMyFollowListResult;

import java.util.List;

/**
 * 好友接口
 * 
 * @ClassName: IFriendService
 */
public interface IFriendService extends IBaseService {

    /**
     * 查询好友列表
     * 
     * @return
     */
    List<Friend> queryFriendList();

    /**
     * 插入好友表
     * 
     * @param friend
     */
    void addFriend(Friend friend);
    
    /**
     * 添加好友关系
     * 
     * @param result
     */
    void addFriend(QueryMyFollowListResult.ReturnResult[] result);
    
    /**
     * 根据账号ID查询好友
     * 
     * @param uid
     * @return
     */
    Friend queryFriendByUnioncode(String uid);
}
