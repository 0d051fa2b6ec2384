/*
 * Caches the user's friend records in the local database through the BaseServiceImpl helpers and
 * reads them back. The bulk addFriend replaces the whole Friend table with the server's list
 * instead of merging into it. queryFriendList reads every row sorted by pinyinName and keeps only
 * those whose relation value BinaryComputeUtil.isFriend accepts. The single-friend addFriend
 * deletes any row with the same id before saving, so the new row takes its place.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.db.Condition;
import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.QueryMyFollowListResult;
import com.xh.teacher.service.IFriendService;
import com.xh.teacher.util.BinaryComputeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友 service 实现
 */
public class FriendServiceImpl extends BaseServiceImpl implements IFriendService {
    public FriendServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public List<Friend> queryFriendList() {
        // Sorting happens in SQL, and the filter below keeps the survivors in that order, so the
        // result stays in ascending pinyin order.
        List<Friend> list = findAllByWhere(Friend.class, null, null, " pinyinName asc ");
        List<Friend> resultList = new ArrayList<>();
        for(Friend friend:list){
            if(BinaryComputeUtil.isFriend(friend.getRelation())){
                resultList.add(friend);
            }
        }
        return resultList;
    }

    @Override
    public Friend queryFriendByUnioncode(String unionCode) {
        Condition condition = new Condition();
        condition.addWheres("unionCode=?");
        condition.addParams(unionCode);
        List<Friend> friendList = findAllByWhere(Friend.class, condition.getWhereSql(), condition.getParams());
        // Only the first matching row is returned; null means no cached friend has this unionCode.
        if(friendList!=null&&friendList.size()>0){
            return friendList.get(0);
        }
        return null;
    }

    @Override
    public void addFriend(QueryMyFollowListResult.ReturnResult[] returnResults) {
        // The table is cleared before the null check, so a null array leaves no friends cached at
        // all.
        deleteAll(Friend.class);
        if(returnResults!=null){
            for(QueryMyFollowListResult.ReturnResult returnResult:returnResults){
                Friend friend = new Friend(returnResult);
                save(friend);
            }
        }
    }

    @Override
    public void addFriend(Friend friend) {
        // Deleting by id and then saving makes this an insert-or-replace keyed on the friend's id.
        deleteById(Friend.class,friend.getId());
        save(friend);
    }
}
