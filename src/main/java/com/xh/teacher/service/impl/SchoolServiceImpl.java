/*
 * Maps school-related server results into local records and reads them back. Each dealWithResult
 * overload first calls deleteAll on the record type it builds and then saves the newly built
 * records, so the stored rows follow the latest response instead of piling up. The built list is
 * also returned to the caller. Schools and provinces come from either the multi-province
 * MySchoolResult or the single-institution MyInstitutionResult. Teachers are tagged with the schId
 * passed in, and the query methods filter the stored rows by provinceId or schId.
 */
package com.xh.teacher.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.Grade;
import com.xh.teacher.bean.Province;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.AddSchoolResult;
import com.xh.teacher.model.BaseGradeResult;
import com.xh.teacher.model.BaseSchoolResult;
import com.xh.teacher.model.BaseTeacherResult;
import com.xh.teacher.model.CancelEmployeeToTeacherResult;
import com.xh.teacher.model.DeleteSchoolTeacherResult;
import com.xh.teacher.model.GetGradeListResult;
import com.xh.teacher.model.MyInstitutionResult;
import com.xh.teacher.model.MySchoolResult;
import com.xh.teacher.model.SchoolTeacherListResult;
import com.xh.teacher.model.SetTeacherToEmployeeResult;
import com.xh.teacher.model.UpdateSchoolResult;
import com.xh.teacher.service.ISchoolService;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 幼儿园数据处理类实现
 * </p>
 */
public class SchoolServiceImpl extends BaseServiceImpl implements ISchoolService {

    public SchoolServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public List<Province> dealWithResult(MySchoolResult schoolResult) {
        // Only School rows are cleared and saved here. The provinces go into the returned list and
        // are not saved by this method.
        deleteAll(School.class);

        List<Province> provinces = new ArrayList<Province>();
        
        // schoolResult itself must be non-null. A null returnResult or schoolList only yields
        // fewer entries: for example, two provinces holding three schools and zero schools return
        // two provinces and save three schools.
        MySchoolResult.ReturnResult[] provinceList = schoolResult.returnResult;
        if(provinceList != null){
            for(MySchoolResult.ReturnResult pro : provinceList){
                Province province = new Province();
                province.init(pro.provinceId, pro.provinceName);
                provinces.add(province);
                
                BaseSchoolResult[] schoolList = pro.schoolList;
                if(schoolList != null){
                    for(BaseSchoolResult sch : schoolList){
                        School school = new School();
                        school.init(sch);
                        save(school);
                    }
                }
            }
        }
        return provinces;
    }

    @Override
    public List<Province> dealWithResult(MyInstitutionResult institutionResult) {
        // Unlike the MySchoolResult overload, both tables are cleared. A response without a usable
        // school therefore leaves no schools or provinces stored and returns an empty list.
        deleteAll(School.class);
        deleteAll(Province.class);
        
        List<Province> provinces = new ArrayList<Province>();

        // A school is recorded only when returnResult exists and schId is non-empty. The single
        // province comes from that school's own schProvinceId and schProvinceName.
        if(institutionResult.returnResult != null && !TextUtils.isEmpty(institutionResult.returnResult.schId)){
            School school = new School();
            school.init(institutionResult.returnResult);
            save(school);
            Province province = new Province();
            province.init(institutionResult.returnResult.schProvinceId, institutionResult.returnResult.schProvinceName);
            provinces.add(province);
        }
        return provinces;
    }



    @Override
    public List<SchoolTeacher> dealWithResult(String schId, SchoolTeacherListResult teacherListResult) {
    	// Every stored SchoolTeacher is removed, not just the rows for schId, so afterwards only
    	// the teachers in this response remain.
    	deleteAll(SchoolTeacher.class);
        List<SchoolTeacher> teacherList = new ArrayList<SchoolTeacher>();
       
        if(teacherListResult != null && teacherListResult.returnResult != null){
        	for(BaseTeacherResult teacherResult : teacherListResult.returnResult){
        		  SchoolTeacher teacher = new SchoolTeacher();
                  // Each teacher is stamped with the caller's schId, which is the column
                  // querySchoolTeacherBySchId and queryMustTeacherBySchId filter on.
                  teacher.init(schId, teacherResult);
                  teacherList.add(teacher);
        	}
        }

        // saveList is skipped for an empty list. A null result or null returnResult therefore
        // clears the table and returns an empty list.
        if(teacherList.size() > 0){
            saveList(teacherList);
        }
        return teacherList;
    }

    @Override
    public List<Province> queryAllProvince() {
        return findAll(Province.class);
    }

    @Override
    public List<School> querySchoolByProvinceId(String provinceId) {
        // provinceId is matched exactly as a bound parameter, so a province with no schools gives
        // an empty list.
        return findAllByWhere(School.class, "provinceId=?", new String[] { provinceId });
    }

    @Override
    public void addSchool(AddSchoolResult schoolResult) {
        School school = new School();
        // schoolResult and its returnResult must be non-null. Unlike the dealWithResult overloads,
        // nothing is cleared first, so the new school is added alongside the existing rows.
        school.init(schoolResult.returnResult);
        save(school);
    }

    @Override
    public void updateSchool(UpdateSchoolResult schoolResult) {
        School school = new School();
        school.init(schoolResult.returnResult);
        // update receives a freshly built School rather than one read from the table; it is built
        // the same way addSchool builds one.
        update(school);
    }

    @Override
    public List<SchoolTeacher> querySchoolTeacherBySchId(String schId) {
        return findAllByWhere(SchoolTeacher.class, "schId=?", new String[] { schId });
    }

    @Override
    public List<SchoolTeacher> queryMustTeacherBySchId(String schId) {
        // Works like querySchoolTeacherBySchId but drops rows whose teaId is the string "-1".
        return findAllByWhere(SchoolTeacher.class, "schId=? and teaId!=?", new String[] { schId, "-1" });
    }

	@Override
	public List<SchoolTeacher> dealWithResult(String schId,SetTeacherToEmployeeResult result) {
        // This response's returnResult is handled exactly like SchoolTeacherListResult's: its
        // teacher list replaces every stored SchoolTeacher and is tagged with schId.
        deleteAll(SchoolTeacher.class);
        List<SchoolTeacher> teacherList = new ArrayList<SchoolTeacher>();
       
        if(result != null && result.returnResult != null){
        	for(BaseTeacherResult teacherResult : result.returnResult){
        		  SchoolTeacher teacher = new SchoolTeacher();
                  teacher.init(schId, teacherResult);
                  teacherList.add(teacher);
        	}
        }

        if(teacherList.size() > 0){
            saveList(teacherList);
        }
        return teacherList;
	}

	@Override
	public List<SchoolTeacher> dealWithResult(String schId,CancelEmployeeToTeacherResult result) {
        // Same replace-all handling as the other teacher overloads, applied to this response
        // type's teacher list.
        deleteAll(SchoolTeacher.class);
        List<SchoolTeacher> teacherList = new ArrayList<SchoolTeacher>();
       
        if(result != null && result.returnResult != null){
        	for(BaseTeacherResult teacherResult : result.returnResult){
        		  SchoolTeacher teacher = new SchoolTeacher();
                  teacher.init(schId, teacherResult);
                  teacherList.add(teacher);
        	}
        }

        if(teacherList.size() > 0){
            saveList(teacherList);
        }
        return teacherList;
	}

	@Override
	public List<SchoolTeacher> dealWithResult(String schId, DeleteSchoolTeacherResult result) {
		   // Same replace-all handling again; the list returned in this response becomes the
		   // complete stored teacher set.
		   deleteAll(SchoolTeacher.class);
	        List<SchoolTeacher> teacherList = new ArrayList<SchoolTeacher>();
	       
	        if(result != null && result.returnResult != null){
	        	for(BaseTeacherResult teacherResult : result.returnResult){
	        		  SchoolTeacher teacher = new SchoolTeacher();
	                  teacher.init(schId, teacherResult);
	                  teacherList.add(teacher);
	        	}
	        }

	        if(teacherList.size() > 0){
	            saveList(teacherList);
	        }
	        return teacherList;
	}

	@Override
	public List<Grade> dealWithResult(GetGradeListResult result) {
		 // Grades are replaced the same way: all Grade rows are cleared, each BaseGradeResult
		 // becomes a Grade, and saveList runs only when at least one Grade was built.
		 deleteAll(Grade.class);
	        List<Grade> gradeList = new ArrayList<Grade>();
	       
	        if(result != null && result.returnResult != null){
	        	for(BaseGradeResult gradeResult : result.returnResult){
	        		Grade grade = new Grade();
	        		grade.init(gradeResult);
	        		gradeList.add(grade);
	        	}
	        }

	        if(gradeList.size() > 0){
	            saveList(gradeList);
	        }
	        return gradeList;
	}

}
