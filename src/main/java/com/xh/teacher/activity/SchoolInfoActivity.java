/*
 * Shows one school's name, type and address from the School passed in the launching intent under
 * "school". Taps on each row open an editor screen, the QR code screen or a multi-select contact
 * picker. When an editor returns RESULT_OK, the school is reloaded by id through the school
 * service, only the edited row is redrawn, and this activity passes RESULT_OK back to its own
 * caller. Contacts returned by the picker are joined into one comma-separated phone string and
 * sent as an invitation for this school's id.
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
import com.xh.common.bean.PhoneContact;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.bean.School;
import com.xh.teacher.http.InviteTeacherTask;
import com.xh.teacher.model.InviteTeacherResult;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.Config;

import java.util.ArrayList;
import java.util.List;

public class SchoolInfoActivity extends AbstractActivity{

	/**
	 * Created in initElement only after a school is present; the edit branches of onActivityResult
	 * depend on it.
	 */
	private ISchoolService schoolService ;
	/**
	 * Request codes 1 to 4 tell onActivityResult which launched screen is returning, so they must
	 * stay distinct.
	 */
	private static int REQ_MODIFY_NAME = 1;
	private static int REQ_MODIFY_TYPE = 2;
	private static int REQ_MODIFY_ADDRESS = 3;
	private static final int REQ_INVITE_TEACHER = 4 ;
	@ViewInject(R.id.tv_school_name)private TextView tv_school_name ;
	@ViewInject(R.id.tv_school_type)private TextView tv_school_type  ;
	@ViewInject(R.id.tv_school_address)private TextView tv_school_address ;
	@ViewInject(R.id.ll_school_name)private LinearLayout ll_school_name;
	@ViewInject(R.id.ll_school_type)private LinearLayout ll_school_type;
	@ViewInject(R.id.ll_school_address)private LinearLayout ll_school_address;
	@ViewInject(R.id.ll_school_qcode)private LinearLayout ll_school_qcode ;
	@ViewInject(R.id.ll_invite_teacher)private LinearLayout ll_invite_teacher ;
	
	/**
	 * The school being shown. It is replaced by a fresh lookup after each successful edit, so
	 * later edits and invitations use the current record.
	 */
	private School school ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_info);
		// Injection must run before initElement, because initElement writes into the injected text
		// views.
		ViewUtils.inject(mActivity);
		initElement() ;
	}
	
	/**
	 * 初始化元素
	 */
	private void initElement(){
		school = getIntent().getParcelableExtra("school") ;
		// Without a school nothing can be shown or edited, so the screen closes and returns before
		// the service or the views are touched.
		if(school == null){
			finish() ;
			return ;
		}
		schoolService = new SchoolServiceImpl(mActivity) ;
		tv_school_name.setText(school.getName()) ;
		// Type code "1" selects the first label. Any other value, including null, selects the
		// second, because the constant is the receiver of equals.
		tv_school_type.setText("1".equals(school.getSchType())?"直营园":"加盟园");
		// The address is the province, city and district names concatenated with no separator.
		tv_school_address.setText(school.getProvinceName()+school.getCityName()+school.getDistinctName());
	}
	
	@OnClick({R.id.ll_school_name,R.id.ll_school_type,R.id.ll_school_address,R.id.ll_school_qcode,R.id.ll_invite_teacher})
	public void onClick(View v){
		// A tapped row is matched by comparing the clicked view's id with each injected layout's
		// id.
		if(v.getId() == ll_school_name.getId()){
			// All three editors are ModifySchoolActivity. "modify_type" picks the field to edit,
			// "title_top" gives the heading, and each editor has its own request code so the
			// result updates the right row.
			Intent intent = new Intent(mActivity,ModifySchoolActivity.class) ;
			intent.putExtra("modify_type", "school_name") ;
			intent.putExtra("title_top", "园所名称修改") ;
			intent.putExtra("school", school) ;
			mActivity.startActivityForResult(intent, REQ_MODIFY_NAME) ;
		}else if(v.getId() == ll_school_type.getId()){
			Intent intent = new Intent(mActivity,ModifySchoolActivity.class) ;
			intent.putExtra("modify_type", "school_type") ;
			intent.putExtra("title_top", "园所类型修改") ;
			intent.putExtra("school", school) ;
			mActivity.startActivityForResult(intent, REQ_MODIFY_TYPE) ;
		}else if(v.getId() == ll_school_address.getId()){
			Intent intent = new Intent(mActivity,ModifySchoolActivity.class) ;
			intent.putExtra("modify_type", "school_address") ;
			intent.putExtra("title_top", "园所地址修改") ;
			intent.putExtra("school", school) ;
			mActivity.startActivityForResult(intent, REQ_MODIFY_ADDRESS) ;
		}else if(v.getId() == ll_school_qcode.getId()){//查看二维码
			// Started without a request code because nothing is read back from the QR screen.
			Intent intent = new Intent(mActivity,SchoolQrcodeActivity.class) ;
			intent.putExtra("school", school) ;
			mActivity.startActivity(intent) ;
		}else if(v.getId() == ll_invite_teacher.getId()){//邀请老师
			// "is_select_more" asks the picker for multiple selection; its result comes back under
			// REQ_INVITE_TEACHER.
			Intent intent = new Intent(mActivity,ContactSelectAct.class) ;
			intent.putExtra("is_select_more", true) ;
			startActivityForResult(intent, REQ_INVITE_TEACHER) ;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each edit branch ignores results other than RESULT_OK, so a cancelled editor leaves the
		// display unchanged.
		if(requestCode == REQ_MODIFY_NAME){
			if(resultCode == RESULT_OK){
				// The school is re-read by id from the service, not from the returned intent, so
				// the screen shows the record as the editor saved it.
				school = schoolService.findById(school.getId(), School.class) ;
				tv_school_name.setText(school.getName()) ;
				// Passes the change on so the screen that opened this one can refresh as well.
				this.setResult(RESULT_OK);
			}
		}else if(requestCode == REQ_MODIFY_TYPE){
			if(resultCode == RESULT_OK){
				school = schoolService.findById(school.getId(), School.class) ;
				tv_school_type.setText("1".equals(school.getSchType())?"直营园":"加盟园");
				this.setResult(RESULT_OK);
			}
		}else if(requestCode == REQ_MODIFY_ADDRESS){
			if(resultCode == RESULT_OK){
				school = schoolService.findById(school.getId(), School.class) ;
				tv_school_address.setText(school.getProvinceName()+school.getCityName()+school.getDistinctName());
				this.setResult(RESULT_OK);
			}
		}else if(requestCode == REQ_INVITE_TEACHER){//邀请老师
           if(resultCode == RESULT_OK){
        	   // The picker returns its selection under "select_phone_contact_list"; a missing or
        	   // empty list sends no request.
        	   ArrayList<PhoneContact> contactList = data.getParcelableArrayListExtra("select_phone_contact_list");
       		   if(contactList!=null && contactList.size() > 0){
       			   invite(contactList) ;
       		   }
           }
		}
	}
	
	/**
	 * 邀请
	 * @param contactList
	 */
	private void invite(List<PhoneContact> contactList){
		// Joins the phone numbers with commas and no trailing comma. For numbers A, B, C, the
		// counter i skips the separator only before the first one, giving "A,B,C".
		StringBuffer buffer = new StringBuffer("") ;
		int i = 0 ;
		for (PhoneContact contact :contactList) {
			if(i!=0){
				buffer.append(",") ;
			}
			buffer.append(contact.getPhoneNumber()) ;
			i++ ;
		}
		// The task gets the activity twice, a progress message, the joined numbers and the school
		// id. Only success is handled, and only with a toast.
		InviteTeacherTask task = new InviteTeacherTask(mActivity,mActivity,"邀请中...",buffer.toString(),school.getId()) ;
		task.setCallback(new RequestCallBack<InviteTeacherResult>(){
			@Override
			public void onSuccess(InviteTeacherResult xhResult) {
				Config.toast(mActivity, "邀请成功") ;
			}
		}) ;
		task.executeRequest() ;
	}
	
}
