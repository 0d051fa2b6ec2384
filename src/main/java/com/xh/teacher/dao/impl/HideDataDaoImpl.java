/*
 * Reads trace records still waiting for upload, selected by submitStatus "0" and the given
 * isParentSubmit value, with an optional filter on entry and operation type.
 */
package com.xh.teacher.dao.impl;

import android.content.Context;

import com.xh.common.dao.impl.BaseDaoImpl;
import com.xh.teacher.bean.HideData;
import com.xh.teacher.dao.IHideDataDao;
import com.xh.teacher.db.DBHelper;

import java.util.List;

/**
 * Description:留痕数据DAO接口实现
 */

public class HideDataDaoImpl extends BaseDaoImpl implements IHideDataDao {

    public HideDataDaoImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public List<HideData> queryUnsubmitHideDataList(String isParentSubmit) {
        // Oldest records come first by createTime.
        return findAllByWhere(HideData.class, " isParentSubmit=? and submitStatus=?",
                new String[]{isParentSubmit, "0"}, " createTime asc ");
    }

    @Override
    public List<HideData> queryUnsubmitHideDataList(String entryType, String operateType, String isParentSubmit) {
        // This overload passes no order clause, unlike the one above.
        return findAllByWhere(HideData.class, " entryType=? and operateType=? and isParentSubmit=? and submitStatus=?",
                new String[]{entryType, operateType, isParentSubmit, "0"});
    }
}
