package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Student;
import com.xh.teacher.bean.StudentBind;
import com.xh.teacher.model.StudentListResult;

import java.util.List;

/**
 * 学生服务接口
 * 
 * @ClassName: IClassesStudentService
 */
public interface IClassesStudentService extends IBaseService {

    /**
     * 获取学生列表
     * 
     * @param classesId
     * @return
     */
    List<Student> findStudentListByClassesId(String classesId);

    /**
     * 查询学生配对关系
     * 
     * @return
     */
    List<StudentBind> queryStudentBindByStudentId(String studentId);

    /**
     * 处理学生列表
     * 
     * @param result
     * @return
     */
    List<Student> dealWithStudentListResult(StudentListResult result, String classesId);
}
