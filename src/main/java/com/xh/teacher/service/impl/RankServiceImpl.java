/*
 * Caches a school's monthly teacher ranking. dealWithRankResult replaces the rows for one schoolId
 * and yearMonth with the server's teacherSortList and returns them in server order. queryRankList
 * reads the same slice back sorted by thisMonthBeans in descending order.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.Rank;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.RankingListResult;
import com.xh.teacher.service.IRankService;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名 service 实现
 */
public class RankServiceImpl extends BaseServiceImpl implements IRankService {
    public RankServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public List<Rank> dealWithRankResult(String schoolId,String yearMonth,RankingListResult.ReturnResult returnResult) {
        List<Rank> rankList = new ArrayList<>();
        // When the result is null, nothing is deleted and an empty list is returned, so the cached
        // ranking for that month stays in place.
        if(returnResult!=null){
            // 删除本地同schoolId和yearMonth的历史数据
            deleteAllByWhere(Rank.class,"schoolId=? and yearMonth=?",new String[]{schoolId,yearMonth});
            RankingListResult.Sort[] sortList = returnResult.teacherSortList;
            if(sortList!=null){
                for(RankingListResult.Sort sort:sortList){
                    // Each row gets the schoolId and yearMonth keys plus the school name from the
                    // result, so queryRankList can find it again.
                    Rank rank = new Rank(schoolId,returnResult.schoolName,yearMonth,sort);
                    save(rank);
                    rankList.add(rank);
                }
            }
        }
        return rankList;
    }

    @Override
    public List<Rank> queryRankList(String schoolId,String yearMonth) {
        // Highest thisMonthBeans first; ties come back in database order.
        return findAllByWhere(Rank.class,"schoolId=? and yearMonth=?",new String[]{schoolId,yearMonth}," thisMonthBeans desc ");
    }
}
