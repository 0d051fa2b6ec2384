package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.model.InstitutionBaseResult;

/**
 * @ClassName: IInstitutionService
 */
public interface IInstitutionService extends IBaseService {

    /**
     * 处理本用户机构信息
     * 
     * @param result
     */
    void dealWidthUserInstitution(String userId, InstitutionBaseResult.ReturnResult result);

    /**
     * 根据用户ID获取机构信息
     * 
     * @param userId
     * @return
     */
    Institution getInstitutionByUserId(String userId);
}
