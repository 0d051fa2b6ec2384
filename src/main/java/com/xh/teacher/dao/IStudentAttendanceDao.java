package com.xh.teacher.dao;

import com.xh.common.dao.IBaseDao;
import com.xh.teacher.bean.StudentAttendance;

import java.util.Date;
import java.util.List;

/**
 * Description: 考勤数据dao
 */

public interface IStudentAttendanceDao extends IBaseDao {

    /**
     * 查找考勤
     * @param atteDate 考勤日期
     * @param classesId 班级Id
     * @return 考勤数据
     */
    public List<StudentAttendance> findAttentdance(Date atteDate, String classesId);

    /**
     * 删除除了指定日期的考勤数据
     * @param atteDate 除了的考勤日期
     */
    public void deleteNotDayAttentdance(Date atteDate);
}
