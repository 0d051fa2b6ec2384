package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Grade;
import com.xh.teacher.bean.Province;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.model.AddSchoolResult;
import com.xh.teacher.model.CancelEmployeeToTeacherResult;
import com.xh.teacher.model.DeleteSchoolTeacherResult;
import com.xh.teacher.model.GetGradeListResult;
import com.xh.teacher.model.MyInstitutionResult;
import com.xh.teacher.model.MySchoolResult;
import com.xh.teacher.model.SchoolTeacherListResult;
import com.xh.teacher.model.SetTeacherToEmployeeResult;
import com.xh.teacher.model.UpdateSchoolResult;

import java.util.List;

/**
 * 学校服务接口
 * 
 * @ClassName: ISchoolService
 */
public interface ISchoolService extends IBaseService {

    /**
     * 查询本地保存的所有省份
     * 
     * @return
     */
    List<Province> queryAllProvince();

    /**
     * 查询指定省份的所有学校
     * 
     * @param id
     * @return
     */
    List<School> querySchoolByProvinceId(String id);

    /**
     * 查询指定学校的老师
     * 
     * @param schoolId
     * @return
     */
    List<SchoolTeacher> querySchoolTeacherBySchId(String schoolId);

    /**
     * 查询老师的上级老师
     * 
     * @param schoolId
     * @return
     */
    List<SchoolTeacher> queryMustTeacherBySchId(String schoolId);

    /**
     * 专业或科目处理
     * 
     * @param result
     */
    List<Grade> dealWithResult(GetGradeListResult result);

    /**
     * 添加学校处理
     * 
     * @param result
     */
    void addSchool(AddSchoolResult result);
    
    /**
     * 更新学校信息
     * @param result
     */
    void updateSchool(UpdateSchoolResult result);
    
    /**
     * 删除老师
     * 
     * @param schoolId
     * @param result
     * @return
     */
    List<SchoolTeacher> dealWithResult(String schoolId, DeleteSchoolTeacherResult result);
    
    /**
     * 老师信息处理
     * 
     * @param result
     * @return
     */
    List<SchoolTeacher> dealWithResult(String schoolId, SchoolTeacherListResult result);
    
    /**
     * 老师升级为员工
     * 
     * @param schoolId
     * @param result
     * @return
     */
    List<SchoolTeacher> dealWithResult(String schoolId, SetTeacherToEmployeeResult result);
    
    /**
     * 员工降级为老师
     * 
     * @param schoolId
     * @param result
     * @return
     */
    List<SchoolTeacher> dealWithResult(String schoolId, CancelEmployeeToTeacherResult result);
    
    /**
     * 我的分校/校区
     * @param result
     * @return
     */
    List<Province> dealWithResult(MySchoolResult result);
    
    /**
     * 我管理的校区
     * 
     * @param result
     * @return
     */
    List<Province> dealWithResult(MyInstitutionResult result);
}
