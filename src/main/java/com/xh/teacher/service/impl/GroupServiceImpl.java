/*
 * Stores chat groups and their members in the local database. addGroup replaces the entire Group
 * table with the server list and fills each group's pinyinName from its name. addGroupMember
 * replaces only the members of one groupId, so members cached for other groups are untouched. The
 * query methods read rows back by table or by groupId, with no ordering clause.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.db.Condition;
import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.common.util.PinyinUtil;
import com.xh.teacher.bean.Group;
import com.xh.teacher.bean.GroupMember;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.FriendBaseResult;
import com.xh.teacher.model.QueryGroupListResult;
import com.xh.teacher.service.IGroupService;

import java.util.List;

/**
 * 群组service 实现
 */
public class GroupServiceImpl extends BaseServiceImpl implements IGroupService {
    public GroupServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public List<Group> queryAllGroup() {
        // No order clause is given, so rows come back in whatever order the database returns them.
        return findAll(Group.class);
    }

    @Override
    public void addGroup(QueryGroupListResult.ReturnResult[] returnResults) {
        // Every cached group is removed before the null check, so passing null empties the table.
        deleteAll(Group.class);
        if(returnResults!=null){
            for(QueryGroupListResult.ReturnResult returnResult:returnResults){
                Group group = new Group(returnResult);
                // The pinyin name is set before save so the stored row carries it for later
                // sorting or lookup.
                group.setPinyinName(PinyinUtil.getPinyinByFirst(group.getName()));
                save(group);
            }
        }
    }

    @Override
    public List<GroupMember> queryGroupMemberList(String groupId) {
        Condition condition = new Condition();
        condition.addWheres("groupId=?");
        condition.addParams(groupId);
        // Returns every member row saved under this groupId by addGroupMember.
        return findAllByWhere(GroupMember.class,condition.getWhereSql(),condition.getParams());
    }

    @Override
    public void addGroupMember(String groupId, FriendBaseResult.ReturnResult[] returnResults) {
        Condition condition = new Condition();
        condition.addWheres("groupId=?");
        condition.addParams(groupId);
        // The delete is scoped by groupId, so refreshing one group never removes another group's
        // members.
        deleteAllByWhere(GroupMember.class,condition.getWhereSql(),condition.getParams());
        if(returnResults!=null){
            for(FriendBaseResult.ReturnResult returnResult:returnResults){
                GroupMember member = new GroupMember(groupId,returnResult);
                save(member);
            }
        }
    }
}
