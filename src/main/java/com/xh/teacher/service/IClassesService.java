package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.ClassesTeacher;
import com.xh.teacher.bean.Term;
import com.xh.teacher.model.AddClassResult;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.model.GetTermListResult;
import com.xh.teacher.model.UpdateClassTeacherResult;

import java.util.List;

/**
 * 班级服务接口
 * 
 * @ClassName: IClassesService
 */
public interface IClassesService extends IBaseService {

    /**
     * 查询班级列表
     * 
     * @return
     */
    List<Classes> findClassesList(String userId, String schoolId, String termId);

    /**
     * 查询指定班级的老师列表
     * 
     * @param classId
     * @return
     */
    List<ClassesTeacher> findTeacherByClassId(String classId);

    /**
     * 获取学年列表处理
     * 
     * @param result
     * @return
     */
    List<Term> dealWithResult(GetTermListResult result);

    /**
     * 班级列表处理
     * 
     * @param result
     * @return
     */
    List<Classes> dealWithClassesListResult(String userId, String schoolId, ClassesListResult result);

    /**
     * 更新班级负责人处理
     * 
     * @param result
     * @return
     */
    Classes dealWithResult(String schoolId, UpdateClassTeacherResult result);

    /**
     * 新增班级数据处理
     * 
     * @param result
     * @return
     */
    Classes dealWithResult(String schoolId, AddClassResult result);
}
