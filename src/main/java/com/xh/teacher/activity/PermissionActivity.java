/*
 * Lets the user choose who can see a message: the whole class or selected students. The current
 * choice arrives in the "message_range" extra ("1" class, "2" selected) and the
 * "message_reader_ids" extra. The class's student list is then fetched from the server. Tapping
 * rows updates visibleRange and readerIdList, and the overridden finish returns both to the caller
 * under the Config.Result.PERMISSION_ACTIVITY result code.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.adapter.PermissionAdapter;
import com.xh.teacher.adapter.SubPermissionAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Student;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.QueryStudentListTask;
import com.xh.teacher.model.StudentListResult;
import com.xh.teacher.service.IClassesStudentService;
import com.xh.teacher.service.impl.ClassesStudentServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.DialogUtil;
import com.xh.teacher.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Descr:
 * 共享权限
 *
 */
public class PermissionActivity extends AbstractActivity implements AdapterView.OnItemClickListener {
    /** *************************************************************************************************
     *                                      变量
     ***************************************************************************************************/
    private ListView lv_permission;
    private ListView lv_sub_permission;

    // 权限适配器
    private PermissionAdapter permissionAdapter;
    // 次级权限适配器
    private SubPermissionAdapter subPermissionAdapter;
    // 权限列表
    private List<String> permissionList;
    // 次级权限列表
    private List<Student> studentList;
    // 1为全体可见，2为部分成员可见
    private String visibleRange;
    // 所选阅读者id
    private ArrayList<String> readerIdList;

    private Classes classes;
    private User user;

    private IClassesStudentService classesStudentService;
    /** *************************************************************************************************
     *                                      生命周期相关
     ***************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initElement();
    }
    /** *************************************************************************************************
     *                                      方法
     ***************************************************************************************************/
    private void initElement() {
        user = GlobalValue.ins().getUser();
        classes = GlobalValue.ins().getClasses();
        // With no user the app logs out. With no selected class the screen closes, and the
        // remaining fields stay unset.
        if(user == null){
            logout(); // 未登陆
        }else if (classes == null) {
            finish(); // 未选班级
        } else {
            visibleRange = getIntent().getStringExtra("message_range");
            // The caller's reader ids. This list is changed in place by taps, shared with
            // SubPermissionAdapter, and returned from finish.
            readerIdList = getIntent().getStringArrayListExtra("message_reader_ids");
            permissionList = new ArrayList<>();
            studentList = new ArrayList<>();
            classesStudentService = new ClassesStudentServiceImpl(this);
            permissionList.add("班级可见");
            permissionList.add("指定学员可见");
            // 初始化可见列表
            int checkedPosition = 0;
            // Any range other than "2", null included, checks the first row (visible to the
            // class).
            if ("2".equals(visibleRange)) {
                checkedPosition = 1;
            }
            permissionAdapter = new PermissionAdapter(this, permissionList, checkedPosition);
            // studentList is empty here and is filled only when initData's request succeeds.
            subPermissionAdapter = new SubPermissionAdapter(this, studentList, readerIdList);
            lv_permission = (ListView) findViewById(R.id.lv_permission);
            lv_sub_permission = (ListView) findViewById(R.id.lv_sub_permission);
            lv_permission.setOnItemClickListener(this);
            lv_sub_permission.setOnItemClickListener(this);
            lv_permission.setAdapter(permissionAdapter);
            lv_sub_permission.setAdapter(subPermissionAdapter);
            initData();
        }
    }

    private void initData() {
        // Loads the students for the current user and class. On success the service processes the
        // result for this class id, and the returned list replaces both studentList and the
        // adapter data. On failure a dialog shows the server's msg.
        QueryStudentListTask listTask = new QueryStudentListTask(this, this, user.getId(), classes.getId());
        listTask.setCallback(new RequestCallBack<StudentListResult>() {
            @Override
            public void onSuccess(final StudentListResult studentListResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        studentList = classesStudentService.dealWithStudentListResult(studentListResult, classes.getId());
                        subPermissionAdapter.dataChanged(studentList);
                    }
                });
            }

            @Override
            public void onFail(Context context, XhResult studentListResult) {
                DialogUtil.showDialogWithClose(PermissionActivity.this, "提示", studentListResult.msg, "确定");
            }
        });
        listTask.executeRequest();
    }
    /**
     * Top list: row 0 switches to class-wide visibility and clears the chosen readers only if the
     * range was not already "1"; row 1 switches to "2" and keeps the current selection. Student
     * list: taps toggle a student only while the range is "2".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_permission) {
            if (position == 0) {
                subPermissionAdapter.dataChanged(studentList);
                // 全体可见
                if (!visibleRange.equals("1")) {
                    readerIdList.clear();
                    visibleRange = "1";
                }
            } else if (position == 1) {
                visibleRange = "2";
            }
            permissionAdapter.dataChange(permissionList, position);
        } else if (parent.getId() == R.id.lv_sub_permission) {
            // 只有部分可见的才能选择
            if (visibleRange.equals("2")) {
                // The adapter's selection and readerIdList are toggled together and must stay in
                // step.
                subPermissionAdapter.setSelected(position);
                // The id is removed if present and added otherwise, so tapping the same student
                // twice leaves readerIdList as it was.
                if (readerIdList.contains(studentList.get(position).getId())) {
                    readerIdList.remove(studentList.get(position).getId());
                } else {
                    readerIdList.add(studentList.get(position).getId());
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every call to finish returns the current range and reader ids, whatever led to the exit.
        Intent intent = new Intent();
        intent.putExtra("message_range", visibleRange);
        intent.putExtra("message_reader_ids", readerIdList);
        setResult(Config.Result.PERMISSION_ACTIVITY, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
