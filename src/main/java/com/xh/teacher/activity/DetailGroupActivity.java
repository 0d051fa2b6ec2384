/*
 * Shows a group's member grid. The adapter first receives the members already stored locally, and
 * then a server request refreshes them. On success the result is written through the group service
 * and the list is read back from local storage, so the grid shows the stored copy.
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.adapter.GroupMemberListAdapter;
import com.xh.teacher.http.QueryGroupMemberListTask;
import com.xh.teacher.model.QueryGroupMemberListResult;
import com.xh.teacher.service.IGroupService;
import com.xh.teacher.service.impl.GroupServiceImpl;

/**
 * 群聊详情：群成员
 */
public class DetailGroupActivity extends AbstractActivity {

	@ViewInject(R.id.tv_top_title)
	private TextView tv_top_title;
	@ViewInject(R.id.gv_member)
	private GridView gv_member;

	private String groupId;
	private IGroupService groupService;
	private GroupMemberListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_group);
		// Injection must run before the annotated views are used below.
		ViewUtils.inject(mActivity);
		// The caller supplies the id and the title as the "group_id" and "group_name" extras.
		groupId = getIntent().getStringExtra("group_id");
		tv_top_title.setText(getIntent().getStringExtra("group_name"));
		groupService = new GroupServiceImpl(mActivity);
		// Starting from local data gives the grid content before the network request answers.
		adapter = new GroupMemberListAdapter(mActivity, groupService.queryGroupMemberList(groupId));
		gv_member.setAdapter(adapter);
		getGroupMemberList();
	}

	private void getGroupMemberList() {
		QueryGroupMemberListTask task = new QueryGroupMemberListTask(mActivity, mActivity, groupId);
		task.setCallback(new RequestCallBack<QueryGroupMemberListResult>() {
			@Override
			public void onSuccess(QueryGroupMemberListResult xhResult) {
				groupService.addGroupMember(groupId, xhResult.returnResult);
				adapter.dataChanged(groupService.queryGroupMemberList(groupId));
			}
		});
		task.executeRequest();
	}
}
