/*
 * Lets the user choose class dates on a calendar limited to the service period of a Classes passed
 * as "classes", then creates the class on the server. Tapping finish sends the selected dates with
 * a device check string through AddClassTask. On success, the classes service turns the result
 * into a Classes, which is returned to the caller under "classes" with RESULT_OK. Without the
 * extra, the activity finishes at once.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.StringUtil;
import com.xh.common.widget.MonthListView;
import com.xh.teacher.R;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.http.AddClassTask;
import com.xh.teacher.model.AddClassResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.impl.ClassesServiceImpl;

import java.util.List;

public class ClassDateSetActivity extends AbstractActivity {

    @ViewInject(R.id.mv_calendar)
    private MonthListView mv_calendar;

    @ViewInject(R.id.btn_finish)
    private Button btn_finish;

    private Classes classes;
    /**
     * Computed once in initElement from this context and sent with every create request; stays
     * null if the activity finishes for lack of "classes".
     */
    private String unionCheck = null;

    private IClassesService classesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_date_set);
        ViewUtils.inject(mActivity);
        initElement();
    }

    private void initElement(){
        classes = getIntent().getParcelableExtra("classes");

        if (classes == null){
            finish();
        }else{
            unionCheck = StringUtil.getUnicodeCheck(this);

            classesService = new ClassesServiceImpl(mActivity);

            // Limits the selectable range to the class's start and end dates.
            mv_calendar.initFromToDate(classes.getStartDate(), classes.getEndDate());
        }
    }

    @OnClick({
            R.id.btn_finish
    })
    public void onClick(View v) {
        if (v.getId() == btn_finish.getId()){
            addClasses();
        }
    }

    public void addClasses(){
        // Whatever dates are selected at tap time are sent; an empty list is passed on as is.
        List<String> dateList = mv_calendar.getSelectedDateList();
        AddClassTask task = new AddClassTask(mActivity,mActivity,"创建班级中...",classes,dateList,unionCheck);
        task.setCallback(new RequestCallBack<AddClassResult>() {
            @Override
            public void onSuccess(final AddClassResult xhResult) {
                // Moves the result handling onto the UI thread so setResult and finish run there,
                // whatever thread delivers onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Classes cla = classesService.dealWithResult(classes.getSchoolId(),xhResult);
                        Intent intent = new Intent();
                        intent.putExtra("classes", cla);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
            }
        });
        task.executeRequest();
    }
}
