/*
 * Manages the head teacher and other teachers of a Classes passed as "classes". Current teachers
 * come from the local classes service. The school's teacher list is fetched from the server once,
 * on the first choice, before TeacherSelectorActivity opens for a single head teacher or several
 * others. A chosen result is sent with UpdateClassTeacherTask, the local teacher list is reloaded
 * and only the affected part of the screen is redrawn. Other teachers appear as tags in rows that
 * wrap by measured text width.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.ClassesTeacher;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.http.SchoolTeacherListTask;
import com.xh.teacher.http.UpdateClassTeacherTask;
import com.xh.teacher.model.SchoolTeacherListResult;
import com.xh.teacher.model.UpdateClassTeacherResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.ClassesServiceImpl;
import com.xh.teacher.service.impl.SchoolServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class ClassTeacherActivity extends AbstractActivity {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static int REQ_SELECT_TEACHER_MAIN=1;//请求 ：选择主教师
    private static int REQ_SELECT_TEACHER_OTHER=2;//请求 ：选择附属教师

    /**
     * Modes for refreshTeachersUI: 1 updates only the head teacher text, 2 rebuilds only the
     * other-teacher tags, and 3 does both. selectedTeacher also uses 1 and 2 to mean head teacher
     * or other teachers.
     */
    private static int REFRESH_1=1;//刷新 ：主教师
    private static int REFRESH_2=2;//刷新 ：附属教师
    private static int REFRESH_3=3;//刷新 ：全部

    /**主教师*/
    @ViewInject(R.id.tv_teacher_main)
    private TextView tv_teacher_main;

    /**选择主教师*/
    @ViewInject(R.id.ll_teacher_main)
    private LinearLayout ll_teacher_main;

    @ViewInject(R.id.ll_teachers_root)
    private LinearLayout ll_teachers_root;

    /**选择其他教师*/
    @ViewInject(R.id.btn_update)
    private Button btn_update;

    private Classes classes;
    private List<ClassesTeacher> teacherList;
    private ISchoolService schoolService;
    private IClassesService classesService;

    private boolean isGetData = false;
    /**
     * Set once the school teacher list has been fetched and stored, so later taps skip the request
     * and open the selector directly.
     */
    private boolean isGetTeacher = false;

    /**
     * Width of ll_teachers_root in pixels, read on first focus; each tag row may fill up to this
     * many pixels.
     */
    private int cla_width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_teacher);
        ViewUtils.inject(mActivity);
        initElement();
    }

    private void initElement(){
        classes = (Classes) getIntent().getParcelableExtra("classes");
        if (classes == null){
            finish();
        }else{
            schoolService = new SchoolServiceImpl(mActivity);
            classesService = new ClassesServiceImpl(mActivity);
            // Loaded from local data for this class id and replaced after each successful update.
            teacherList = classesService.findTeacherByClassId(classes.getId());
        }
    }

    @OnClick({
            R.id.ll_teacher_main,
            R.id.btn_update
    })
    public void onClick(View v) {
        if(v.getId() == R.id.ll_teacher_main){
            if (!isGetTeacher){
                getSchoolTeacherList(REFRESH_1);
            }else{
                selectedTeacher(REFRESH_1);
            }
        }else if(v.getId() == btn_update.getId()){
            if (!isGetTeacher){
                getSchoolTeacherList(REFRESH_2);
            }else{
                selectedTeacher(REFRESH_2);
            }
        }
    }

    private void selectedTeacher(int type){
        if (REFRESH_1 == type) {
            Intent intent = new Intent(mActivity, TeacherSelectorActivity.class);
            intent.putExtra("is_select_more", false);
            intent.putExtra("school_id", classes.getSchoolId());
            mActivity.startActivityForResult(intent, REQ_SELECT_TEACHER_MAIN);
        }else if(REFRESH_2 == type){
            // Teachers whose headmaster flag is not "1" are passed as preselected ids, so the
            // multi-select opens with the current other teachers checked.
            ArrayList<String> otherTeacherIdList = new ArrayList<String>();
            for (ClassesTeacher teacher : teacherList) {
                if(!"1".equals(teacher.getIsHeadmaster())){
                    otherTeacherIdList.add(teacher.getTeaId());
                }
            }
            Intent intent = new Intent(mActivity, TeacherSelectorActivity.class);
            intent.putStringArrayListExtra("select_school_teacher_ids", otherTeacherIdList);
            intent.putExtra("is_select_more", true);
            intent.putExtra("school_id", classes.getSchoolId());
            mActivity.startActivityForResult(intent, REQ_SELECT_TEACHER_OTHER);
        }
    }

    /**
     * type is carried through the request so that, once the list is stored, the selector that was
     * asked for opens.
     */
    private void getSchoolTeacherList(final int type){
        SchoolTeacherListTask task = new SchoolTeacherListTask(mActivity,mActivity,"获取教师中...",classes.getSchoolId());
        task.setCallback(new RequestCallBack<SchoolTeacherListResult>() {
            @Override
            public void onSuccess(final SchoolTeacherListResult xhResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isGetTeacher = true;
                        schoolService.dealWithResult(classes.getSchoolId(), xhResult);
                        selectedTeacher(type);
                    }
                });
            }
        });
        task.executeRequest();
    }

    private Paint paint = new Paint();
    private void refreshTeachersUI(int type){
        // Mode 1 keeps the existing tags; modes 2 and 3 clear them before rebuilding.
        if (REFRESH_1 != type){
            ll_teachers_root.removeAllViews();
        }
        if (teacherList != null && teacherList.size() > 0){
            // Starts at zero so the first tag always creates a first row.
            int surplus_width = 0;
            for (int i = 0;i < teacherList.size();i++){
                ClassesTeacher teacher = teacherList.get(i);
                if("1".equals(teacher.getIsHeadmaster())){
                    if (REFRESH_2 != type){
                        tv_teacher_main.setText(teacher.getTeaName());
                    }

                    // In mode 1 nothing after the head teacher is needed, so the loop stops there.
                    if(REFRESH_1 == type){
                        break;
                    }
                }else if (REFRESH_1 != type){
                    View tagView = LayoutInflater.from(mActivity).inflate(R.layout.item_class_teacher_tag, null);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.tv_teacher_name = (TextView) tagView.findViewById(R.id.tv_teacher_name);
                    viewHolder.tv_teacher_name.setText(teacher.getTeaName());

                    paint.setTextSize(viewHolder.tv_teacher_name.getTextSize());

                    // A tag's width is the trimmed name measured at the tag's text size, plus its
                    // left and right padding.
                    int thisTextLength = (int) paint.measureText(teacher.getTeaName().trim()) + viewHolder.tv_teacher_name.getPaddingLeft() + viewHolder.tv_teacher_name.getPaddingRight();
                    // Example with cla_width 600 and three tags of 250: the first tag finds 0 <
                    // 250, opens a row and leaves 350; the second fits and leaves 100; the third
                    // finds 100 < 250 and opens a new row, leaving 350. A tag wider than cla_width
                    // still gets a row of its own and drives surplus_width negative, which forces
                    // the next tag onto a new row.
                    if (surplus_width < thisTextLength){
                        addNewLayout();
                        surplus_width = cla_width;
                    }
                    // New tags always go into the last row, either the one addNewLayout just
                    // appended or one that still has room.
                    LinearLayout layout = (LinearLayout) ll_teachers_root.getChildAt(ll_teachers_root.getChildCount() - 1);
                    layout.addView(tagView);

                    surplus_width = surplus_width - thisTextLength;
                }
            }
        }
    }

    private void addNewLayout(){
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row is full width, wraps its height and sits space_15 below the previous one.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.space_15);
        layout.setLayoutParams(params);
        ll_teachers_root.addView(layout);
    }

    private static class ViewHolder {
        private TextView tv_teacher_name;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isGetData){
            isGetData = true;
            // Read here because the width is zero before layout; the guard keeps later focus
            // changes from rebuilding the screen.
            cla_width = ll_teachers_root.getWidth();
            refreshTeachersUI(REFRESH_3);
        }
    }

    /**
     * 修改教师
     */
    private void updateTeacher(final String accountId, List<SchoolTeacher> schoolTeacherList){
        // Each call carries one of two inputs: a head teacher account id with a null list, or a
        // null id with the other teachers. A non-empty accountId means only the head teacher text
        // is redrawn; otherwise only the tags are.
        UpdateClassTeacherTask task = new UpdateClassTeacherTask(mActivity,mActivity,"修改中...",classes.getId(),accountId,schoolTeacherList);
        task.setCallback(new RequestCallBack<UpdateClassTeacherResult>() {
            @Override
            public void onSuccess(final UpdateClassTeacherResult xhResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        classesService.dealWithResult(classes.getSchoolId(), xhResult);
                        teacherList = classesService.findTeacherByClassId(classes.getId());
                        // TextUtils.isEmpty treats null and "" alike, so the other-teachers call,
                        // whose accountId is null, takes the mode 2 branch.
                        if (!TextUtils.isEmpty(accountId)){
                            refreshTeachersUI(REFRESH_1);
                        }else{
                            refreshTeachersUI(REFRESH_2);
                        }
                    }
                });
            }
        });
        task.executeRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled selector, leave the class unchanged.
        if (requestCode == REQ_SELECT_TEACHER_MAIN){
            if (resultCode == Activity.RESULT_OK){
                SchoolTeacher schoolTeacher = data.getParcelableExtra("select_school_teacher_one");
                updateTeacher(schoolTeacher.getAccountId(), null);
            }
        }else if(requestCode == REQ_SELECT_TEACHER_OTHER){
            if (resultCode == Activity.RESULT_OK){
                List<SchoolTeacher> teaList = data.getParcelableArrayListExtra("select_school_teacher_more");
                updateTeacher(null, teaList);
            }
        }
    }
}
