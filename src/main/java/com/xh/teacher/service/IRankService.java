package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Rank;
import com.xh.teacher.model.RankingListResult;

import java.util.List;

/**
 * 成绩排行
 * @ClassName: IRankService
 */
public interface IRankService extends IBaseService {
    
    /**
     * 成绩排行
     * @param userId
     * @param classesId
     * @param returnResult
     * @return
     */
    List<Rank> dealWithRankResult(String userId, String classesId, RankingListResult.ReturnResult returnResult);
    
    /**
     * 排行列表查询
     * @param userId
     * @param classesId
     * @return
     */
    List<Rank> queryRankList(String userId, String classesId);
}
