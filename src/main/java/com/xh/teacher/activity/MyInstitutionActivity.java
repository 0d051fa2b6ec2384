/*
 * Shows the teacher's institution membership, which is read from a local store keyed by user id.
 * The screen also lets the teacher search for an institution, scan a QR code for one, or cancel a
 * pending application. onCreate builds the views through initElement, which reads the cached
 * institution and draws it. The first time the window gains focus, getMyInstitution asks the
 * server for fresh data. Each server reply (fetch or cancel) is stored through the institution
 * service, then re-read by user id and drawn by initInstitutionUI, so the `institution` field
 * mirrors the local store rather than a raw response. A scanned code is resolved to an institution
 * whose detail screen is then opened.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.CancelInstitutionTask;
import com.xh.teacher.http.GetInstitutionByQCodeTask;
import com.xh.teacher.http.MyInstitutionTask;
import com.xh.teacher.model.CancelInstitutionResult;
import com.xh.teacher.model.GetInstitutionByQCodeResult;
import com.xh.teacher.model.InstitutionBaseResult;
import com.xh.teacher.model.MyInstitutionResult;
import com.xh.teacher.service.IInstitutionService;
import com.xh.teacher.service.impl.InstitutionServiceImpl;
import com.xh.teacher.util.GlobalValue;
import com.zxing.activity.CaptureActivity;

public class MyInstitutionActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Reference to this activity, used as the Context and owner for every request task and intent.
     */
    private MyInstitutionActivity mActivity;

    private User user;

    /**
     * Institution stored for the current user. Null means the user has none, and the info panel is
     * hidden. It is replaced after each refresh.
     */
    private Institution institution;

    private IInstitutionService institutionService;

    private ImageView iv_search;
    private ImageView iv_qcode;

    private LinearLayout ll_find_institution;
    private LinearLayout ll_institution_info;

    // 图标
    private ImageView iv_logo;
    // 名称
    private TextView tv_institution_name;
    // 资质
    private TextView tv_grant;
    // 品牌等级
    private TextView tv_grant_brand;
    // 编号
    private TextView tv_institution_id;
    // 省
    private TextView tv_province_name;
    // 市
    private TextView tv_city_name;
    // 地区
    private TextView tv_distinct_name;
    // 申请状态
    private LinearLayout ll_apply;
    private TextView    tv_apply_status;
    // 附加信息
    private LinearLayout    ll_additional;
    private TextView        tv_additional;
    // 取消申请按钮
    private Button btn_canel_join;
    /**
     * Makes the server fetch run only on the first focus gain of this activity instance, not every
     * time the window regains focus.
     */
    private boolean isGetdata = false;

    /**
     * Request code for the search screen. onClick and gotoInstitutionInfo both start screens with
     * a literal 0, which equals this value, so both results take the same branch in
     * onActivityResult.
     */
    private static final int REQ_TO_SEARCH_INST = 0;
    private static final int REQ_TO_SEARCH_QCODE = 1;

    /**
     * 初始化元素
     */
    private void initElement() {
        mActivity = this;
        user = GlobalValue.ins().getUser();
        institutionService = new InstitutionServiceImpl(mActivity);
        // Must run before initInstitutionUI at the end of this method. It calls user.getId()
        // directly, so a user must already be set in GlobalValue.
        institution = institutionService.getInstitutionByUserId(user.getId());
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_qcode = (ImageView) findViewById(R.id.iv_qcode);
        iv_qcode.setOnClickListener(this);

        ll_find_institution = (LinearLayout) findViewById(R.id.ll_find_institution);
        ll_institution_info = (LinearLayout) findViewById(R.id.ll_institution_info);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_institution_name = (TextView) findViewById(R.id.tv_institution_name);
        tv_grant = (TextView) findViewById(R.id.tv_grant);
        tv_grant_brand = (TextView) findViewById(R.id.tv_grant_brand);
        tv_institution_id = (TextView) findViewById(R.id.tv_institution_id);
        tv_province_name = (TextView) findViewById(R.id.tv_province_name);
        tv_city_name = (TextView) findViewById(R.id.tv_city_name);
        tv_distinct_name = (TextView) findViewById(R.id.tv_distinct_name);
        ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        tv_apply_status = (TextView) findViewById(R.id.tv_apply_status);
        ll_additional = (LinearLayout) findViewById(R.id.ll_additional);
        tv_additional = (TextView) findViewById(R.id.tv_additional);
        btn_canel_join = (Button) findViewById(R.id.btn_canel_join);
        btn_canel_join.setOnClickListener(this);

        // 处理机构UI
        initInstitutionUI();
    }

    /**
     * Draws the panel from the `institution` field, or hides it when the field is null. The cancel
     * button is hidden first and shown again only for status "0", so a redraw after a status
     * change removes it.
     */
    private void initInstitutionUI() {
        if (institution == null) {
            ll_institution_info.setVisibility(View.GONE);
        } else {
            ll_institution_info.setVisibility(View.VISIBLE);
            btn_canel_join.setVisibility(View.GONE);
            // 机构图标
            XhBitmapUtil.displayImage(bitmapUtils,
                    iv_logo,
                    "http://images.example",
                    institution.getInsLogo());
            // 机构名称
            tv_institution_name.setText(institution.getInsName());
            // Grade "1" sets the badge width to twice its height (height 20 gives width 40) before
            // setting the grade-one background. Grade "2" only swaps the background, and any other
            // grade leaves the badge unchanged.
            if ("1".equals(institution.getInsGrade())) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_grant.getLayoutParams();
                lp.width = lp.height * 2;
                tv_grant.setLayoutParams(lp);
                tv_grant.setBackgroundResource(R.drawable.icon_grant_one);
            } else if ("2".equals(institution.getInsGrade())) {
                tv_grant.setBackgroundResource(R.drawable.icon_grant_two);
            }
            // 品牌等级

            tv_grant_brand.setText(institution.getInsBrandName());
            // 机构编号
            tv_institution_id.setText(institution.getInsIdcode());
            // 省份
            tv_province_name.setText(institution.getInsProvinceName());
            // 城市
            tv_city_name.setText(institution.getInsCityName());
            // 地区
            tv_distinct_name.setText(institution.getInsDistinctName());
            // 附加信息
            if (!"2".equals(institution.getInsStatus())) {
                // The remark row appears only for status "2" and shows insRemark; for every other
                // status it is hidden.
                ll_additional.setVisibility(View.GONE);
            } else {
                ll_additional.setVisibility(View.VISIBLE);
                tv_additional.setText(institution.getInsRemark());
            }
            // 申请状态
            if ("0".equals(institution.getInsStatus())) {
                // Status codes map to labels: "0" applied (the only state that shows the cancel
                // button), "2" rejected, "1" approved, "9" application cancelled. Any other value
                // leaves the previous label text in place.
                tv_apply_status.setText("已申请");
                btn_canel_join.setVisibility(View.VISIBLE);
            } else if ("2".equals(institution.getInsStatus())) {
                tv_apply_status.setText("已拒绝");
            } else if ("1".equals(institution.getInsStatus())) {
                tv_apply_status.setText("已通过");
            } else if ("9".equals(institution.getInsStatus())) {
                tv_apply_status.setText("已取消申请");
            }
        }
    }

    /**
     * Fetches the user's institution from the server. On success it stores the reply through
     * dealWidthUserInstitution, reads it back by user id and redraws. Only onSuccess is overridden
     * here.
     */
    public void getMyInstitution() {
        MyInstitutionTask myInstitutionTask = new MyInstitutionTask(mActivity, mActivity, null);
        myInstitutionTask.setCallback(new RequestCallBack<MyInstitutionResult>() {
            @Override
            public void onSuccess(final MyInstitutionResult xhResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The record is stored under the global user's id and read back with the
                        // cached `user` field; both values come from GlobalValue.
                        institutionService.dealWidthUserInstitution(GlobalValue.ins().getUser().getId(), xhResult.returnResult);
                        institution = institutionService.getInstitutionByUserId(user.getId());
                        initInstitutionUI();
                    }
                });
            }
        });
        myInstitutionTask.executeRequest();
    }

    /**
     * Does nothing when no institution is cached. Otherwise it sends a cancel request for its
     * insId, and on success stores the returned record the same way getMyInstitution does, so the
     * redraw shows the new status.
     */
    public void cancelJoin() {
        if (institution != null) {
            CancelInstitutionTask cancelInstitutionTask = new CancelInstitutionTask(mActivity, mActivity, null, institution.getInsId());
            cancelInstitutionTask.setCallback(new RequestCallBack<CancelInstitutionResult>() {
                @Override
                public void onSuccess(final CancelInstitutionResult xhResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            institutionService.dealWidthUserInstitution(GlobalValue.ins().getUser().getId(), xhResult.returnResult);
                            institution = institutionService.getInstitutionByUserId(user.getId());
                            initInstitutionUI();
                        }
                    });
                }
            });
            cancelInstitutionTask.executeRequest();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fetch waits for the first window focus instead of running in onCreate; the flag
        // keeps it to a single call.
        if (hasFocus) {
            if (!isGetdata) {
                isGetdata = true;
                getMyInstitution();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索机构界面返回
        if (requestCode == REQ_TO_SEARCH_INST) {
            // On RESULT_OK the institution is re-read from local storage and redrawn, with no
            // network call.
            if (resultCode == RESULT_OK) {
                institution = institutionService.getInstitutionByUserId(user.getId());
                initInstitutionUI();
            }
        }
        // 二维码扫码返回
        else if(requestCode == REQ_TO_SEARCH_QCODE) {
            if (resultCode == RESULT_OK) {
                // The scanner returns its decoded text in the "result" extra, and that text is
                // used as the union code.
                String unioncode = data.getExtras().getString("result");
                findInstitutionByUnioncode(unioncode);
            }
        }
    }

    /**
     * Ignores a null or empty code. Otherwise it queries the server, showing a "searching"
     * progress message, and opens the detail screen with the returned institution.
     */
    private void findInstitutionByUnioncode(String unioncode) {
        if (!TextUtils.isEmpty(unioncode)) {
            GetInstitutionByQCodeTask task = new GetInstitutionByQCodeTask(mActivity, this, "搜索中.....", unioncode);
            task.setCallback(new RequestCallBack<GetInstitutionByQCodeResult>() {
                @Override
                public void onSuccess(final GetInstitutionByQCodeResult xhResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gotoInstitutionInfo(xhResult);
                        }
                    });
                }
            });
            task.executeRequest();
        }
    }

    private void gotoInstitutionInfo(InstitutionBaseResult xhResult) {
        // The detail screen receives the institution through GlobalValue rather than intent
        // extras, so it must be set before the screen is started.
        GlobalValue.ins().setInstitution(new Institution(xhResult.returnResult));
        Intent intent = new Intent(mActivity, InstitutionDetailActivity.class);
        // Request code 0 equals REQ_TO_SEARCH_INST, so a RESULT_OK from the detail screen reloads
        // the institution.
        startActivityForResult(intent, 0);
    }

    /**
     * Dispatches by view id: the search icon opens the finder screen, the QR icon opens the camera
     * scanner with a title extra, and the cancel button calls cancelJoin.
     */
    @Override
    public void onClick(View v) {
        // 搜索机构
        if (v.getId() == iv_search.getId()) {
            Intent intent = new Intent(mActivity, FindInstitutionActivity.class);
            startActivityForResult(intent, 0);
        }
        // 扫描二维码
        else if (v.getId() == iv_qcode.getId()) {
            Intent openCameraIntent = new Intent(this, CaptureActivity.class);
            openCameraIntent.putExtra("title_top", mActivity.getResources().getString(R.string.title_add_institution));
            // The scan result comes back through REQ_TO_SEARCH_QCODE into onActivityResult.
            startActivityForResult(openCameraIntent, REQ_TO_SEARCH_QCODE);
        }
        // 取消申请
        else if (v.getId() == btn_canel_join.getId()) {
            cancelJoin();
        }
    }

    /** *************************************************************************************************
     *                                      生命周期相关
     ***************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initElement, because its findViewById calls depend on it.
        setContentView(R.layout.activity_my_institution);
        initElement();
    }
}
