package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.StudentLeave;

import java.util.Map;

/**
 * @ClassName: IStudentLeaveService
 */
public interface IStudentLeaveService extends IBaseService {
    
    /**
     * 获取指定学生请假，按请假天分类
     * 
     * @param stuId
     * @return
     */
    Map<String, StudentLeave> getDateLeaveMap(String stuId);

    /**
     * 删除无请假天的记录
     * 
     * @param stuId
     */
    void deleteNoDate(String stuId);
}
