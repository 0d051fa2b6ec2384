/*
 * Declares one operation that turns an attendance-list response, a creation time and a student id
 * into that student's attendance records.
 */
package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.StudentAttendance;
import com.xh.teacher.model.AtteListResult;

import java.util.Date;
import java.util.List;

/**
 * 学生考勤接口
 * 
 * @ClassName: IStudentAttendanceService
 */
public interface IStudentAttendanceService extends IBaseService {

    List<StudentAttendance> dealWithAtteListResult(AtteListResult attListResult, Date createTime,
            String stuId);
}
