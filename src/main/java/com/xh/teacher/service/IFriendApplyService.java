package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.FriendApply;
import com.xh.teacher.model.QueryMyFriendApplyResult;

import java.util.List;

/**
 * 好友申请接口
 * 
 * @ClassName: IFriendApplyService
 */
public interface IFriendApplyService extends IBaseService {

    /**
     * 获取好友申请列表
     * 
     * @return
     */
    List<FriendApply> queryFriendApplyList();

    /**
     * 处理好友申请数据
     * 
     * @param returnResult
     */
    void addFriendApply(QueryMyFriendApplyResult.ReturnResult[] returnResult);
}
