/*
 * Builds the request that assigns teachers to a class. The constructor stores the class id, an
 * optional single teacher account id and an optional teacher list, then calls init. init adds the
 * current account id and token from GlobalValue and the class id. It then sends either the single
 * id or all ids joined from the list.
 */
package com.xh.teacher.http;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.model.UpdateClassTeacherResult;
import com.xh.teacher.util.GlobalValue;

import java.util.List;

public class UpdateClassTeacherTask extends BaseTask<UpdateClassTeacherResult>{

	private String classId;
	private String teacherAccountId;
	private List<SchoolTeacher> teacherList;
	
    public UpdateClassTeacherTask(Activity context, LogoutListener listener,
                                  String progressMessage, String classId,
                                  String teacherAccountId, List<SchoolTeacher> teacherList) {
        super(context, listener, progressMessage);
        this.classId = classId;
        this.teacherAccountId = teacherAccountId;
        this.teacherList = teacherList;
        init();
    }

    private void init() {
    	String url = "http://school-api.example/jx/api/updateClassTeacher";
    	XhRequestParams params = new XhRequestParams(url, UpdateClassTeacherResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("classId", classId);
		// A non-empty teacherAccountId takes priority, and teacherList is then ignored; the list
		// is joined into teacherAccountIds only when that id is null or "".
		if(!TextUtils.isEmpty(teacherAccountId)){
			params.addParams("teacherAccountId", teacherAccountId);
		}else{
			// comma-separated account ids of all given teachers
			StringBuffer buffer = new StringBuffer("");
			// A null or empty list leaves the buffer empty, and teacherAccountIds is still sent,
			// as "".
			if(teacherList!=null){
				for(SchoolTeacher item : teacherList){
					// A comma is written before each id unless the buffer is still empty, so ids
					// "a", "b" and "c" become "a,b,c".
					if(!TextUtils.isEmpty(buffer.toString())){
						buffer.append(",");
					}
					buffer.append(item.getAccountId());
				}
			}
			params.addParams("teacherAccountIds", buffer.toString());
		}
    	setRequestParams(params);
    }
    
}
