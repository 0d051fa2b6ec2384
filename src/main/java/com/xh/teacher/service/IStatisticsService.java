package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Statistics;
import com.xh.teacher.model.QueryClassStatisticsResult;

/**
 * Class statistics are addressed by school ID plus class ID. Reading and storing both take that
 * same pair.
 */
public interface IStatisticsService extends IBaseService {

    /**
     * 查询统计
     * @param schoolId 学校ID
     * @param classId 班级ID
     * @return
     */
    Statistics queryStatistics(String schoolId, String classId);
    
    /**
     * 处理班级统计结果
     * @param result
     * @param schoolId
     * @param classId
     */
    void dealWidthStatisticResult(QueryClassStatisticsResult result, String schoolId, String classId);
    
}
