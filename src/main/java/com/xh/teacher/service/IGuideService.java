/*
 * Declares guide operations: initialising guide data, fetching the guides for a user at a given
 * position, and marking one guide as already shown.
 */
package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Guide;

import java.util.List;

public interface IGuideService extends IBaseService {
    
    /**
     * 初始化指导
     */
    public void initGuidesSql();
    
    /**
     * 获取指导
     * @param UserId
     * @param position
     */
    public List<Guide> getGuides(String UserId, String position);
    
    /**
     * 改变指导标识为已经指导
     * @param guideId
     */
    public void setHaveGuide(String guideId);
}
