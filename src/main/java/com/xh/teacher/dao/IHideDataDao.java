package com.xh.teacher.dao;

import com.xh.common.dao.IBaseDao;
import com.xh.teacher.bean.HideData;

import java.util.List;

/**
 * Description:留痕数据DAO接口
 */

public interface IHideDataDao extends IBaseDao {

    /**
     * 查询所有待提交的留痕数据列表
     *
     * @param isParentSubmit 是否只查询家长数据
     * @return 待提交留痕列表
     */
    public List<HideData> queryUnsubmitHideDataList(String isParentSubmit);

    /**
     * 查询所有待提交的留痕数据列表
     *
     * @param entryType 入口类型
     * @param operateType 操作类型
     * @param isParentSubmit 是否只查询家长数据
     * @return 待提交留痕列表
     */
    public List<HideData> queryUnsubmitHideDataList(String entryType, String operateType, String isParentSubmit);
}
