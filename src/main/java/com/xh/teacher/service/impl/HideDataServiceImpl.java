/*
 * Records, removes and lists pending user operations, stored as HideData rows, that still have to
 * be sent to the server. Inserts and deletes go through the BaseServiceImpl helpers. The
 * unsubmitted-list query is delegated to a HideDataDaoImpl that is created once in the
 * constructor.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.HideData;
import com.xh.teacher.dao.IHideDataDao;
import com.xh.teacher.dao.impl.HideDataDaoImpl;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.service.IHideDataService;

import java.util.List;

public class HideDataServiceImpl extends BaseServiceImpl implements IHideDataService {
    private IHideDataDao hideDataDao;

    public HideDataServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
        hideDataDao = new HideDataDaoImpl(context);
    }

    @Override
    public void addHideData(String senderId, String senderUnionCode, String entryType, String entryId, String operationType, String nextStatus) {
        // Each call inserts a new row with no duplicate check, so repeated operations on the same
        // entry pile up as separate rows; MessageServiceImpl.getUpsMaps counts such rows.
        HideData hideData = new HideData(senderId,senderUnionCode,entryType,entryId,operationType,nextStatus);
        save(hideData);
    }

    @Override
    public void deleteHideData(String entryType, String entryId, String operateType, String submitStatus) {
        // All four columns must match, and every row that matches is removed.
        deleteAllByWhere(HideData.class," entryType=? and entryId=? and operateType=? and submitStatus=? ",new String[]{entryType,entryId,operateType,submitStatus});
    }

    @Override
    public List<HideData> queryUnsubmitHideDataList(String entryType, String operateType, String submitStatus) {
        // The filtering and ordering of this query are defined by the DAO, not here.
        return hideDataDao.queryUnsubmitHideDataList(entryType,operateType,submitStatus);
    }
}
