/*
 * Shows read-only details of a Classes passed as "classes": school, name, head count and service
 * period. It also opens the teacher list or QR code screens, each receiving the same Classes under
 * the same "classes" key. If the extra is missing, the activity finishes without filling any view.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.teacher.R;
import com.xh.teacher.bean.Classes;

public class ClassInfoActivity extends AbstractActivity {
    /**学校*/
    @ViewInject(R.id.tv_school_name)
    private TextView tv_school_name;
    /**班级*/
    @ViewInject(R.id.tv_class_name)
    private TextView tv_class_name;
    /**进班人数*/
    @ViewInject(R.id.tv_in_count)
    private TextView tv_in_count;
    /**服务期*/
    @ViewInject(R.id.tv_start_date)
    private TextView tv_start_date;
    @ViewInject(R.id.tv_end_date)
    private TextView tv_end_date;
    /**班级老师*/
    @ViewInject(R.id.ll_classes_teachers)
    private LinearLayout ll_classes_teachers;
    /**班级二维码*/
    @ViewInject(R.id.ll_classes_qcode)
    private LinearLayout ll_classes_qcode;

    /**对象*/
    private Classes classes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
        ViewUtils.inject(mActivity);

        initElement();
    }

    private void initElement(){
        classes = (Classes) getIntent().getParcelableExtra("classes");
        // finish does not end initElement early, so the else branch is what keeps the getters from
        // being called on null.
        if (classes == null){
            finish();
        }else{
            tv_school_name.setText(classes.getSchoolName());
            tv_class_name.setText(classes.getName());
            // The count is taken from getReadingCount and shown in the field for the number of
            // people in the class.
            tv_in_count.setText(classes.getReadingCount());
            tv_start_date.setText(classes.getStartDate());
            tv_end_date.setText(classes.getEndDate());
        }
    }

    @OnClick({
            R.id.ll_classes_teachers,
            R.id.ll_classes_qcode
    })
    public void onClick(View v) {
        // Any click id other than these two does nothing.
        if(v.getId() == R.id.ll_classes_teachers){
            Intent intent = new Intent(mActivity,ClassTeacherActivity.class);
            intent.putExtra("classes", classes);
            startActivity(intent);
        }else if(v.getId() == R.id.ll_classes_qcode){
            Intent intent = new Intent(mActivity,ClassQrcodeActivity.class);
            intent.putExtra("classes", classes);
            startActivity(intent);
        }
    }
}
