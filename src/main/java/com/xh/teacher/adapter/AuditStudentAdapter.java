/*
 * Lists students awaiting review, each with a head image, name and time, plus either a pair of
 * buttons or a result label. Rows are recycled through a ViewHolder, so every visible setting is
 * reset on each bind before the status is applied. The buttons pass the student's id as text to
 * the supplied AuditStudentListener, which does the actual handling. The adapter never changes a
 * student's status itself. dataChanged swaps in a new list and redraws.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.AuditStudent;
import com.xh.teacher.constant.AuditStudentConstant;
import com.xh.teacher.listener.AuditStudentListener;

import java.util.List;

public class AuditStudentAdapter extends BaseAdapter {
	private Activity activity;
	private List<AuditStudent> auditStudentList;
	/**
	 * This may be null, in which case button clicks do nothing.
	 */
	private AuditStudentListener auditStudentListener;
	public AuditStudentAdapter(Activity activity, List<AuditStudent> auditStudentList, AuditStudentListener auditStudentListener) {
		this.activity = activity;
		this.auditStudentList = auditStudentList;
		this.auditStudentListener = auditStudentListener;
	}
	@Override
	public int getCount() {
		return auditStudentList.size();
	}

	@Override
	public Object getItem(int item) {
		return auditStudentList.get(item);
	}

	@Override
	public long getItemId(int item) {
		// The position doubles as the item id.
		return item;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_audit_student, null);
			holder.iv_student_head = (ImageView) view.findViewById(R.id.iv_student_head);
			holder.tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_result = (TextView) view.findViewById(R.id.tv_result);
			holder.ll_no_resule = (LinearLayout) view.findViewById(R.id.ll_no_resule);
			holder.ll_resule = (LinearLayout) view.findViewById(R.id.ll_resule);
			holder.btn_sure = (Button) view.findViewById(R.id.btn_sure);
			holder.btn_refuse = (Button) view.findViewById(R.id.btn_refuse);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		final AuditStudent auditStudent = auditStudentList.get(index);
		holder.tv_student_name.setText(auditStudent.getStuName());
		holder.tv_time.setText(auditStudent.getAscCreateTime());
		// An empty small-image value shows the bundled default portrait instead of loading an
		// image.
		if(!TextUtils.isEmpty(auditStudent.getShImgSmall())){
            // A new BitmapUtils is created on each bind of a row that has an image.
            final BitmapUtils bitmapUtils = new BitmapUtils(this.activity);
            XhBitmapUtil.displayImage(bitmapUtils, holder.iv_student_head, "http://images.school.example", auditStudent.getShImgSmall());
		} else {
			holder.iv_student_head.setImageResource(R.drawable.head_portrait);
		}
		// These defaults restore the undecided layout, so a recycled row from a decided student
		// does not keep its result label.
		holder.ll_no_resule.setVisibility(View.VISIBLE);
		holder.tv_result.setVisibility(View.GONE);
		// getAscStatus must not return null here, because equals is called on it. Each of the
		// three matched statuses hides the buttons and shows its own label text, all in the same
		// color; any other status leaves the buttons showing.
		if(auditStudent.getAscStatus().equals(AuditStudentConstant.Status.SURE)){
			holder.ll_no_resule.setVisibility(View.GONE);
			holder.tv_result.setText(activity.getString(R.string.agreed));
			holder.tv_result.setTextColor(activity.getResources().getColor(R.color.m_green));
			holder.tv_result.setVisibility(View.VISIBLE);
		}else if(auditStudent.getAscStatus().equals(AuditStudentConstant.Status.CANCLE)){
			holder.ll_no_resule.setVisibility(View.GONE);
			holder.tv_result.setText(activity.getString(R.string.canceled));
			holder.tv_result.setTextColor(activity.getResources().getColor(R.color.m_green));
			holder.tv_result.setVisibility(View.VISIBLE);
		}else if(auditStudent.getAscStatus().equals(AuditStudentConstant.Status.REFUSE)){
			holder.ll_no_resule.setVisibility(View.GONE);
			holder.tv_result.setText(activity.getString(R.string.refused));
			holder.tv_result.setTextColor(activity.getResources().getColor(R.color.m_green));
			holder.tv_result.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on each bind, so the buttons act on the student now at this
		// position and not on the one the recycled view last showed.
		holder.btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(auditStudentListener != null){
					// btn_sure calls sure and btn_refuse calls result, both with the id converted
					// to a string.
					auditStudentListener.sure(""+auditStudent.getId());
				}
			}
		});
		holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(auditStudentListener != null){
					auditStudentListener.result(""+auditStudent.getId());
				}
			}
		});
		return view;
	}
	
	/**
	 * There is no cache to clear here, because rows are rebound from the list on every getView.
	 */
	public void dataChanged(List<AuditStudent> auditStudentList) {
		this.auditStudentList = auditStudentList;
		this.notifyDataSetChanged();
	}
	
	public class ViewHolder{
		private ImageView iv_student_head;		//头像
		private TextView tv_student_name;		//用户名
		private TextView tv_time;				//时间
		private LinearLayout ll_no_resule;		//没有审核预览
		private LinearLayout ll_resule;			//审核结果预览
		private TextView tv_result;				//审核结果
		private Button btn_refuse;				//拒绝
		private Button btn_sure;				//同意
	}
}
