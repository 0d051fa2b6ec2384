package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.AuditStudent;
import com.xh.teacher.model.GetAuditStudentResult;

import java.util.List;

/**
 * @ClassName: IAuditStudentService
 */
public interface IAuditStudentService extends IBaseService {

    /**
     * 审核学生处理
     * 
     * @param result
     */
    void dealWith(GetAuditStudentResult result);

    /**
     * 查询审核学生列表
     * @param classesId
     * @return
     */
    List<AuditStudent> queryStudentList(String classesId);
}
