/*
 * Shows the details of the institution held in GlobalValue and lets the user ask to join it with a
 * written reason. initElement fills in the logo, name, id code, region and intro, and styles the
 * grade badge from insGrade. A first button swaps the join panel for the apply panel, and the
 * apply button sends JoinInstitutionTask. On success, the reply is recorded for the current user
 * through the institution service and RESULT_OK is returned. The overridden finish clears the
 * shared institution on every exit.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.http.JoinInstitutionTask;
import com.xh.teacher.model.JoinInstitutionResult;
import com.xh.teacher.service.IInstitutionService;
import com.xh.teacher.service.impl.InstitutionServiceImpl;
import com.xh.teacher.util.GlobalValue;

public class InstitutionDetailActivity extends AbstractActivity implements View.OnClickListener {
	private ImageView iv_logo;
	private TextView tv_institution_name;
	private TextView tv_grant;
	private TextView tv_grant_brand;
	private TextView tv_institution_id;
	private TextView tv_province_name;
	private TextView tv_city_name;
	private TextView tv_distinct_name;
	private TextView tv_instro;
	private LinearLayout ll_to_join;
	private LinearLayout ll_apply_join;
	private Button btn_to_join;
	private Button btn_apply_join;
	private EditText et_apply_reason;

	/**
	 * Typed as this class and set in initElement; the task and its callback use it as context and
	 * to finish the screen.
	 */
	private InstitutionDetailActivity mActivity;
	private Institution institution;
	private IInstitutionService institutionService;

	private void initElement() {
		mActivity = this;
		institution = GlobalValue.ins().getInstitution();
		// Without an institution the screen closes before any view is bound, so the click handlers
		// are never registered.
		if (institution == null) {
			finish();
		} else {
			institutionService = new InstitutionServiceImpl(mActivity);
			iv_logo = (ImageView) findViewById(R.id.iv_logo);
			tv_institution_name = (TextView) findViewById(R.id.tv_institution_name);
			tv_grant = (TextView) findViewById(R.id.tv_grant);
			// Grade "1" gets the first badge and a width of twice the layout height, so a height
			// of 24 gives a width of 48. Grade "2" gets the second badge at its layout size, and
			// any other value leaves tv_grant unstyled.
			if ("1".equals(institution.getInsGrade())) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_grant.getLayoutParams();
				lp.width = lp.height * 2;
				tv_grant.setLayoutParams(lp);
				tv_grant.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_grant_one));
			} else if ("2".equals(institution.getInsGrade())) {
				tv_grant.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_grant_two));
			}
			tv_grant_brand = (TextView) findViewById(R.id.tv_grant_brand);
			tv_institution_id = (TextView) findViewById(R.id.tv_institution_id);
			tv_province_name = (TextView) findViewById(R.id.tv_province_name);
			tv_city_name = (TextView) findViewById(R.id.tv_city_name);
			tv_distinct_name = (TextView) findViewById(R.id.tv_distinct_name);
			tv_instro = (TextView) findViewById(R.id.tv_instro);
			// Lets a long intro scroll inside its TextView.
			tv_instro.setMovementMethod(ScrollingMovementMethod.getInstance());
			ll_to_join = (LinearLayout) findViewById(R.id.ll_to_join);
			ll_apply_join = (LinearLayout) findViewById(R.id.ll_apply_join);
			btn_to_join = (Button) findViewById(R.id.btn_to_join);
			btn_to_join.setOnClickListener(this);
			btn_apply_join = (Button) findViewById(R.id.btn_apply_join);
			btn_apply_join.setOnClickListener(this);
			et_apply_reason = (EditText) findViewById(R.id.et_apply_reason);
			XhBitmapUtil.displayImage(bitmapUtils, iv_logo, "http://fileserver.example",
					institution.getInsLogo());
			tv_institution_name.setText(institution.getInsName());
			tv_institution_id.setText(institution.getInsIdcode());
			tv_province_name.setText(institution.getInsProvinceName());
			tv_city_name.setText(institution.getInsCityName());
			tv_distinct_name.setText(institution.getInsDistinctName());
			tv_instro.setText(institution.getInsIntro());
		}
	}

	public void applyJoinInst() {
		// The reason is trimmed and sent even when empty; no length or presence check is made.
		String value = et_apply_reason.getText().toString().trim();
		JoinInstitutionTask task = new JoinInstitutionTask(mActivity, mActivity, null,
				institution.getInsId(), value);
		task.setCallback(new RequestCallBack<JoinInstitutionResult>() {
			@Override
			public void onSuccess(final JoinInstitutionResult xhResult) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The user is read from GlobalValue when the reply arrives, so a user must
						// still be set there at that moment.
						institutionService.dealWidthUserInstitution(GlobalValue.ins().getUser()
								.getId(), xhResult.returnResult);
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
					}
				});
			}
		});
		task.executeRequest();
	}

	@Override
	public void onClick(View v) {
		// Joining takes two steps: the first tap only shows the reason panel, and the request goes
		// out from btn_apply_join.
		if (v.getId() == btn_to_join.getId()) {
			ll_to_join.setVisibility(View.GONE);
			ll_apply_join.setVisibility(View.VISIBLE);
		} else if (v.getId() == btn_apply_join.getId()) {
			applyJoinInst();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_institution_detail);
		initElement();
	}

	@Override
	public void finish() {
		// Clears the shared institution on every exit, including the early finish in initElement.
		GlobalValue.ins().setInstitution(null);
		super.finish();
	}

}
