package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Group;
import com.xh.teacher.bean.GroupMember;
import com.xh.teacher.model.FriendBaseResult;
import com.xh.teacher.model.QueryGroupListResult;

import java.util.List;

/**
 * 群组接口
 * @ClassName: IGroupService
 */
public interface IGroupService extends IBaseService {
    /**
     * 新增群组
     * @param result
     */
    void addGroup(QueryGroupListResult.ReturnResult[] result);
    
    /**
     * 群组成员处理
     * @param groupId
     * @param iFriendResults
     */
    void addGroupMember(String groupId, FriendBaseResult.ReturnResult[] iFriendResults);
    
    /**
     * 获取群列表
     * @return
     */
    List<Group> queryAllGroup();

    /**
     * 获取群成员列表
     * @param gid
     * @return
     */
    List<GroupMember> queryGroupMemberList(String gid);
}
