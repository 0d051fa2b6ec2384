/*
 * Stores friend applications from the server and lists them. addFriendApply ignores a null array
 * and passes each entry to saveOrUpdate. queryFriendApplyList returns every row by fcreateTime
 * descending.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.FriendApply;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.QueryMyFriendApplyResult;
import com.xh.teacher.service.IFriendApplyService;

import java.util.List;

public class FriendApplyServiceImpl extends BaseServiceImpl implements IFriendApplyService {

	public FriendApplyServiceImpl(Context context) {
		super(context, DBHelper.ins(context));
	}

	@Override
	public List<FriendApply> queryFriendApplyList() {
		return this.findAllByWhere(FriendApply.class, null,null," fcreateTime desc ");
	}

	@Override
	public void addFriendApply(QueryMyFriendApplyResult.ReturnResult[] returnResults) {

		if(returnResults != null){
			for(QueryMyFriendApplyResult.ReturnResult returnResult : returnResults){
				FriendApply friendApply = new FriendApply(returnResult);
				baseDao.saveOrUpdate(friendApply);
			}
		}

	}

}
