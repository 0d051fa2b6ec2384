/*
 * Caches the institution the user belongs to and, when that institution's status is "1", copies
 * its type, school id and teacher id onto the current user. dealWidthUserInstitution empties the
 * Institution table before saving the new row. getInstitutionByUserId returns the row with the
 * highest id for a user, or null when none is cached.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.db.Condition;
import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.bean.User;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.InstitutionBaseResult;
import com.xh.teacher.service.IInstitutionService;
import com.xh.teacher.util.GlobalValue;

import java.util.List;

/**
 * 用户所属机构相关的service实现
 */
public class InstitutionServiceImpl extends BaseServiceImpl implements IInstitutionService {
    public InstitutionServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public Institution getInstitutionByUserId(String userId) {
        Condition condition = new Condition();
        condition.addWheres("userId=?");
        condition.addParams(userId);
        // Sorting by id descending puts the newest row first, which is the one returned.
        List<Institution> institutionList = findAllByWhere(Institution.class,condition.getWhereSql(),condition.getParams(),"id desc");
        if(institutionList!=null&&institutionList.size()>0){
            return institutionList.get(0);
        }else{
            return null;
        }
    }

    @Override
    public void dealWidthUserInstitution(String userId, InstitutionBaseResult.ReturnResult returnResult) {
        // Runs before the null check, so a null result clears the cached institution without
        // saving a replacement.
        deleteAll(Institution.class);
        if(returnResult!=null){
            Institution institution = new Institution(returnResult);
            institution.setUserId(userId);
            // Only status "1" changes the user. The user is written to the database and also set
            // back on GlobalValue, so the copy in memory matches the stored one. GlobalValue must
            // already hold a user at this point.
            if("1".equals(institution.getInsStatus())){
                User user = GlobalValue.ins().getUser();
                user.setType(returnResult.type);
                user.setSchoolId(returnResult.schoolId);
                user.setTeacherId(returnResult.teacherId);
                update(user);
                GlobalValue.ins().setUser(user);
            }
            save(institution);
        }
    }
}
