package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.HideData;

import java.util.List;

/**
 * @ClassName: IHideDataService
 */
public interface IHideDataService extends IBaseService {

    /**
     * 添加数据
     * 
     * @param userId
     * @param type
     * @param id
     * @param dateValue
     * @param attachValue
     * @param http_method
     */
    void addHideData(String userId, String type, String id, String dateValue,
            String attachValue, String http_method);

    /**
     * 通过类别查询未提交的隐藏数据
     * 
     * @param userId
     * @param type
     * @param http_type
     * @return
     */
    List<HideData> queryUnsubmitHideDataList(String userId, String type,
            String http_type);

    /**
     * 删除数据
     * 
     * @param userId
     * @param type
     * @param dateValue
     * @param attachValue
     */
    void deleteHideData(String userId, String type, String dateValue,
            String attachValue);
}
