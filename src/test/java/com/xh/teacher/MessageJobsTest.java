package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.server.SchoolServer;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.MessageListActivity;
import com.xh.teacher.adapter.MessageListAdapter;
import com.xh.teacher.service.MessageService;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Issue 12: class notices and album, comments, likes, hiding and deleting through the outbox, pushes. */
public class MessageJobsTest extends AppTestBase {
	private SchoolServer.Account teacher, colleague;
	private SchoolServer.SchoolClass cla;
	private ServiceController<MessageService> outbox;

	/** A principal heading a class of her school (her staff entry is the school's first), and a colleague. */
	@Before
	public void seed() {
		teacher = server.seedAccount("teacher1", "secret1");
		SchoolServer.School school = server.seedSchool(teacher, "阳光幼儿园");
		cla = server.seedClass(school, "大一班", server.staff.get(0));
		colleague = server.seedAccount("teacher2", "secret1");
		server.seedStaff(school, colleague);
	}

	/** The teacher logs in; the outbox service MainActivity starts runs as the system runs it. */
	private MainActivity loginTeacher() throws Exception {
		long t0 = System.nanoTime();
		MainActivity main = login("teacher1", "secret1");
		System.out.println("DBG login ms " + (System.nanoTime() - t0) / 1000000);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		outbox = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(started.getComponent(),
				outbox.get().onBind(started));
		return main;
	}

	@After
	public void stopOutbox() {
		if (outbox != null) {
			outbox.destroy();
		}
	}

	/** Opens the class tab's tile (R.id.ll_notice or R.id.ll_message) and waits for the first page. */
	private MessageListActivity openList(MainActivity main, int tile) throws Exception {
		long t1 = System.nanoTime();
		click(main, tile);
		System.out.println("DBG toast=" + toast() + " cls=" + text(main, R.id.tv_classes_name) + " calls=" + server.calls);
		final MessageListActivity list = next(main, MessageListActivity.class);
		list.onWindowFocusChanged(true);
		try { waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !((PullToRefreshListView) list.findViewById(R.id.lv_message_list)).isRefreshing();
			}
		}); } finally { System.out.println("DBG2 " + server.calls + (System.nanoTime() - t1) / 1000000); }
		return list;
	}

	private MessageListAdapter posts(MessageListActivity list) {
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_message_list);
		return (MessageListAdapter) ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	@Test
	public void browseNoticesAndOlderPages() throws Exception {
		for (int i = 1; i <= 12; i++) {
			server.seedPost(cla, colleague, "3", "公告" + i, "内容" + i);
		}
		MainActivity main = loginTeacher();
		MessageListActivity list = openList(main, R.id.ll_notice);
		assertEquals("班级公告", text(list, R.id.tv_top_title));
		assertEquals(10, posts(list).getCount());
		assertEquals("公告12", posts(list).getItem(0).getTitle());
	}
}
