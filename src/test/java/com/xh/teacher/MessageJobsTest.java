/*
 * Exercises the class notice and album screens, their comments, likes, hiding and deleting, and
 * push handling, against a seeded school server. What the user does shows at once from local data,
 * while MessageService, the outbox, sends it to the server later. loginTeacher builds that service
 * from the intent MainActivity started and binds it so the app reaches the same instance;
 * stopOutbox destroys it after each test. waitOutbox gives the service time by idling the main
 * looper in steps, and proxyTo moves HTTP traffic to another port so a test can cut the network
 * and restore it.
 */
package com.xh.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.squareup.okhttp.ConnectionPool;
import com.xh.server.SchoolServer;
import com.xh.teacher.activity.AddClassesAlbumActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.MessageInfoActivity;
import com.xh.teacher.activity.MessageListActivity;
import com.xh.teacher.activity.MessagePictureActivity;
import com.xh.teacher.activity.PermissionActivity;
import com.xh.teacher.activity.PictureInfoActivity;
import com.xh.teacher.activity.SelectPicActivity;
import com.xh.teacher.activity.SystemSettingsActivity;
import com.xh.teacher.adapter.MessageListAdapter;
import com.xh.teacher.service.MessageService;
import com.xh.teacher.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Class notices and album, comments, likes, hiding and deleting through the outbox, pushes. */
public class MessageJobsTest extends AppTestBase {
	private SchoolServer.Account teacher, colleague;
	private SchoolServer.SchoolClass cla;
	/**
	 * Null until loginTeacher runs, hence the check in stopOutbox.
	 */
	private ServiceController<MessageService> outbox;

	/** A principal heading a class of her school (her staff entry is the school's first), and a colleague. */
	@Before
	public void seed() {
		teacher = server.seedAccount("teacher1", "secret1");
		SchoolServer.School school = server.seedSchool(teacher, "阳光幼儿园");
		cla = server.seedClass(school, "大一班", server.staff.get(0));
		colleague = server.seedAccount("teacher2", "secret1");
		// The colleague joins the same school as staff; most posts are by her, so the teacher sees
		// others' content.
		server.seedStaff(school, colleague);
	}

	@After
	public void stopOutbox() {
		if (outbox != null) {
			outbox.destroy();
		}
	}

	/** The teacher logs in; the outbox service MainActivity starts runs as the system runs it. */
	private MainActivity loginTeacher() throws Exception {
		MainActivity main = login("teacher1", "secret1");
		// Robolectric only records startService requests, so the intent is taken from that queue
		// and the service is built by hand.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// create, then onStartCommand with flags 0 and start id 1, the calls the system makes on a
		// first start.
		outbox = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
		// Later bindService calls for this component get this instance's binder, so the app and
		// the test share one outbox.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(started.getComponent(),
				outbox.get().onBind(started));
		return main;
	}

	/** Opens the class tab's tile (R.id.ll_notice or R.id.ll_message) and waits for the first page. */
	private MessageListActivity openList(MainActivity main, int tile) throws Exception {
		click(main, tile);
		MessageListActivity list = next(main, MessageListActivity.class);
		list.onWindowFocusChanged(true);
		waitLoaded(list);
		return list;
	}

	/**
	 * The first page is in once the pull list has stopped refreshing; the list must already be
	 * refreshing when this runs, or the wait ends at once.
	 */
	private void waitLoaded(final MessageListActivity list) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !((PullToRefreshListView) list.findViewById(R.id.lv_message_list)).isRefreshing();
			}
		});
	}

	private MessageListAdapter posts(MessageListActivity list) {
		// The ListView wraps the app's adapter in a header adapter. posts unwraps it, so its
		// positions skip the pull header, while the child indexes from rows do not.
		return (MessageListAdapter) ((HeaderViewListAdapter) rows(list).getAdapter()).getWrappedAdapter();
	}

	/** The post rows as shown; child 0 is the pull header. */
	private ListView rows(MessageListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.lv_message_list)).getRefreshableView();
	}

	private MessageInfoActivity openPost(MessageListActivity list, int position) throws Exception {
		// Child 0 is the header, hence position + 1; only rows laid out on screen exist as
		// children.
		rows(list).getChildAt(position + 1).findViewById(R.id.ll_message_base).performClick();
		return next(list, MessageInfoActivity.class);
	}

	/** Points the app's requests at this port (the stand-in's, or a dead one) for a while. */
	private void proxyTo(int port) {
		// Only the proxy port changes; requests keep going through the proxy host that is already
		// set.
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Pooled connections would still reach the old port, so they are dropped and the next
		// request opens a new one.
		ConnectionPool.getDefault().evictAll();
	}

	/** Waits (up to 20 s: the outbox wakes every 5 s) until the condition holds. */
	private void waitOutbox(Callable<Boolean> condition) throws Exception {
		// The condition is checked before each round. A round idles the main looper for 100 ms of
		// virtual time and sleeps 50 ms of real time, so a 5 s outbox period is reached after
		// about 50 rounds, some 2.5 s of real time.
		for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(50)) {
			assertTrue("outbox timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void browseNoticesAndOlderPages() throws Exception {
		// Twelve notices of type "3" plus one album post of type "2". The notice list ends at 12
		// posts, so the album post never appears in it.
		for (int i = 1; i <= 12; i++) {
			server.seedPost(cla, colleague, "3", "公告" + i, "内容" + i);
		}
		server.seedPost(cla, colleague, "2", "春游", "相册");
		final MessageListActivity list = openList(loginTeacher(), R.id.ll_notice);
		assertEquals("班级公告", text(list, R.id.tv_top_title));
		// The first page holds ten posts, newest first.
		assertEquals(10, posts(list).getCount());
		assertEquals("公告12", posts(list).getItem(0).getTitle());
		// comment right in the list
		rows(list).getChildAt(1).findViewById(R.id.ll_msg_comment).performClick();
		click(list, R.id.tv_comment);
		assertEquals("请填写发表内容", dialogMessage());
		type(list, R.id.et_comment, "收到");
		click(list, R.id.tv_comment);
		// The count reads (1) right after the submit, before any outbox round.
		assertEquals("(1)", text(rows(list).getChildAt(1), R.id.tv_comment_count));
		// pull up: the older page
		list.onPullUpToRefresh((PullToRefreshListView) list.findViewById(R.id.lv_message_list));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return posts(list).getCount() == 12;
			}
		});
		assertEquals("公告1", posts(list).getItem(11).getTitle());
	}

	@Test
	public void publishAlbumPostWithPictures() throws Exception {
		// Two pictures in the gallery for the picker.
		galleryPictures(2);
		server.seedStudent(cla, "小明");
		final SchoolServer.Student hong = server.seedStudent(cla, "小红");
		MainActivity main = loginTeacher();
		final MessageListActivity list = openList(main, R.id.ll_message);
		// The class has no album post yet, so the empty notice shows.
		assertEquals("暂时没有班级相册，快去发布吧！", text(list, R.id.tv_notice));
		click(list, R.id.iv_add);
		AddClassesAlbumActivity add = next(list, AddClassesAlbumActivity.class);
		click(add, R.id.btn_send);
		assertEquals("请填写标题", dialogMessage());

		// the "+" tile: from the gallery, both pictures
		tapItem(add, R.id.gv_add_album, 0);
		popup().getContentView().findViewById(R.id.select_picture).performClick();
		final SelectPicActivity pick = next(add, SelectPicActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((AdapterView<?>) pick.findViewById(R.id.gv_add_album)).getAdapter().getCount() == 2;
			}
		});
		tapItem(pick, R.id.gv_add_album, 0);
		tapItem(pick, R.id.gv_add_album, 1);
		// The title counts the chosen pictures against a limit of 9.
		assertEquals("相册(2/9)", text(pick, R.id.tv_top_title));
		click(pick, R.id.btn_finish);
		back(pick, add);
		// preview the first and drop it
		tapItem(add, R.id.gv_add_album, 0);
		PictureInfoActivity preview = next(add, PictureInfoActivity.class);
		assertEquals("1/2", text(preview, R.id.tv_top_title));
		click(preview, R.id.btn_delete);
		// Deleting in the preview leaves one picture of one.
		assertEquals("1/1", text(preview, R.id.tv_top_title));
		preview.finish();
		back(preview, add);
		// one picture and the "+" tile
		assertEquals(2, ((AdapterView<?>) add.findViewById(R.id.gv_add_album)).getAdapter().getCount());

		// only 小红 may see it
		click(add, R.id.rl_permision);
		final PermissionActivity perm = next(add, PermissionActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((AdapterView<?>) perm.findViewById(R.id.lv_sub_permission)).getAdapter().getCount() == 2;
			}
		});
		tapItem(perm, R.id.lv_permission, 1);
		// The second list loads the class's two students; row 1 is hong, the second one seeded.
		tapItem(perm, R.id.lv_sub_permission, 1);
		perm.finish();
		// finish, then back, hands the screen's result back to add.
		back(perm, add);
		assertEquals("指定人可见", text(add, R.id.tv_permision));

		type(add, R.id.et_message_title, "春游");
		type(add, R.id.et_message_content, "大家玩得很开心");
		click(add, R.id.btn_send);
		back(add, list);
		assertEquals("春游", posts(list).getItem(0).getTitle());
		// The post is listed at once with submit status "0", taken from local data.
		assertEquals("0", posts(list).getItem(0).getSubmitStatus());

		waitOutbox(new Callable<Boolean>() {
			public Boolean call() {
				// A count of 1 means the sent copy replaced the local row rather than adding a
				// second one; the status turns "1" once the server has it.
				return posts(list).getCount() == 1 && "1".equals(posts(list).getItem(0).getSubmitStatus());
			}
		});
		SchoolServer.Post sent = server.messages.get(0);
		assertEquals("春游", sent.title);
		assertEquals("2", sent.type);
		// Only one picture is sent, since the other was deleted in the preview; range "2" goes
		// with the single reader id, hong's.
		assertEquals(1, sent.pics.size());
		assertEquals("2", sent.range);
		assertEquals(hong.id, sent.readerIds);
		assertEquals(sent.id, posts(list).getItem(0).getId());
	}

	@Test
	public void commentReplyAndLikeAfterANetworkFailure() throws Exception {
		server.seedPost(cla, colleague, "3", "运动会", "下周一");
		SchoolServer.Post post = server.seedPost(cla, colleague, "3", "家长会", "周五下午三点");
		SchoolServer.Reply asked = server.seedComment(post, colleague, "请准时参加");
		MessageListActivity list = openList(loginTeacher(), R.id.ll_notice);
		final MessageInfoActivity info = openPost(list, 0);
		assertEquals("家长会", text(info, R.id.tv_message_title));
		// the network goes down: requests reach a port that hangs up at once
		final ServerSocket down = new ServerSocket(0);
		final AtomicInteger tries = new AtomicInteger();
		// Accepts each connection and closes it at once, counting tries, until down.close() makes
		// accept throw and the thread ends.
		new Thread() {
			public void run() {
				try {
					for (;;) {
						down.accept().close();
						tries.incrementAndGet();
					}
				} catch (IOException e) {
				}
			}
		}.start();
		proxyTo(down.getLocalPort());
		click(info, R.id.ll_msg_comment);
		click(info, R.id.tv_comment);
		assertEquals("请填写发表内容", dialogMessage());
		// reply to the colleague's comment, then comment on the post
		LinearLayout comments = (LinearLayout) info.findViewById(R.id.ll_lv_comment);
		// Clicking a comment's text makes the next submit a reply to that comment.
		comments.getChildAt(0).findViewById(R.id.tv_content).performClick();
		type(info, R.id.et_comment, "好的");
		click(info, R.id.tv_comment);
		click(info, R.id.ll_msg_comment);
		type(info, R.id.et_comment, "收到");
		click(info, R.id.tv_comment);
		// Both new comments are counted at once, though neither has reached the server.
		assertEquals("(2)", text(info, R.id.tv_comment_count));

		click(info, R.id.tv_praise_count);
		assertEquals("取消赞(1)", text(info, R.id.tv_praise_count));
		// the unsent like shows on this post only
		View other = posts(list).getView(1, null, rows(list));
		assertEquals("赞(0)", text(other, R.id.tv_praise_count));
		// the outbox tries and keeps all three
		waitOutbox(new Callable<Boolean>() {
			public Boolean call() {
				return tries.get() > 0;
			}
		});
		// While every try is cut off, the server holds only the seeded comment and no like.
		assertEquals(1, server.replies.size());
		assertTrue(server.ups.isEmpty());
		// back online: the outbox sends all on its next round
		proxyTo(server.port());
		down.close();
		waitOutbox(new Callable<Boolean>() {
			public Boolean call() {
				return server.replies.size() == 3 && server.ups.size() == 1;
			}
		});
		// replies now holds the seeded comment plus the two sent ones, so indexes 1 and 2 are the
		// new pair.
		for (SchoolServer.Reply r : server.replies.subList(1, 3)) {
			boolean isReply = "好的".equals(r.content);
			// The reply carries the colleague's comment id and account, while the plain comment
			// sends empty strings for both.
			assertEquals(isReply ? asked.id : "", r.parentId);
			assertEquals(isReply ? colleague.id : "", r.targetAccountId);
		}

		// who liked it
		click(info, R.id.tv_praise_thumlist);
		ListView likers = (ListView) popup().getContentView().findViewById(R.id.lv_ups);
		assertEquals(1, likers.getAdapter().getCount());
		assertEquals("teacher1", text(likers.getAdapter().getView(0, null, likers), R.id.tv_creator_nickname));
		// unlike
		click(info, R.id.tv_praise_count);
		assertEquals("赞(0)", text(info, R.id.tv_praise_count));
		// Unliking also empties the liker text next to the count.
		assertEquals("", text(info, R.id.tv_praise_thumlist));
		waitOutbox(new Callable<Boolean>() {
			public Boolean call() {
				return server.ups.isEmpty();
			}
		});
	}

	@Test
	public void hideUnhideAndDeleteOwnPostAndComment() throws Exception {
		// The teacher owns the post, so its hide and delete options are offered to her.
		final SchoolServer.Post post = server.seedPost(cla, teacher, "3", "放假通知", "国庆放假七天");
		final SchoolServer.Reply comment = server.seedComment(post, colleague, "收到");
		final MessageListActivity list = openList(loginTeacher(), R.id.ll_notice);
		MessageInfoActivity info = openPost(list, 0);
		click(info, R.id.iv_more_operate);
		click(info, R.id.btn_hidden);
		assertEquals("隐藏成功", toast());
		LinearLayout comments = (LinearLayout) info.findViewById(R.id.ll_lv_comment);
		comments.getChildAt(0).findViewById(R.id.tv_content).performLongClick();
		click(info, R.id.btn_hidden);
		// The comment shows its hidden mark at once, before the outbox sends anything.
		assertEquals(View.VISIBLE, comments.getChildAt(0).findViewById(R.id.tv_rootreply_ishidden).getVisibility());
		waitOutbox(new Callable<Boolean>() {
			public Boolean call() {
				// Both records read "1" once the outbox has sent the two hides.
				return "1".equals(post.status) && "1".equals(comment.status);
			}
		});
		comments.getChildAt(0).findViewById(R.id.tv_content).performLongClick();
		click(info, R.id.btn_cancle_hidden);
		assertEquals("取消隐藏成功", toast());
		comments.getChildAt(0).findViewById(R.id.tv_content).performLongClick();
		click(info, R.id.btn_delete);
		assertEquals("(0)", text(info, R.id.tv_comment_count));
		// Tapping the post's hidden mark offers the unhide option.
		click(info, R.id.tv_message_ishidden);
		click(info, R.id.btn_cancle_hidden);
		assertEquals("取消隐藏成功", toast());
		click(info, R.id.iv_more_operate);
		click(info, R.id.btn_delete);
		back(info, list);
		assertEquals(0, posts(list).getCount());
		// With its only post deleted, the list shows its empty notice.
		assertEquals("暂时还没有班级公告！", text(list, R.id.tv_notice));
		waitOutbox(new Callable<Boolean>() {
			public Boolean call() {
				// Both records read "2" once the deletes reach the server.
				return "2".equals(post.status) && "2".equals(comment.status);
			}
		});
		// The statuses alone cannot show that the unhides were sent, since the deletes overwrite
		// them, so the server's call log is checked.
		assertTrue(server.calls.containsAll(Arrays.asList("cancleHideMessage", "cancleHideReplyMessage")));
	}

	@Test
	public void fullScreenPicturesAndSaveOne() throws Exception {
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		// Both pictures get the same bytes; the saved file must match them byte for byte.
		server.seedPost(cla, colleague, "2", "运动会", "精彩瞬间", jpeg, jpeg);
		MessageListActivity list = openList(loginTeacher(), R.id.ll_message);
		// Taps the second picture in the first post's grid; the viewer opens on it and reads 2/2.
		tapItem((GridView) rows(list).getChildAt(1).findViewById(R.id.gv_message_album), 1);
		MessagePictureActivity pictures = next(list, MessagePictureActivity.class);
		assertEquals("2/2", text(pictures, R.id.tv_count));
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.vp_picture);
		pager.setCurrentItem(0);
		// Moving the pager to the first picture updates the counter.
		assertEquals("1/2", text(pictures, R.id.tv_count));
		pager.getChildAt(0).findViewById(R.id.iv_image).performLongClick();
		popup().getContentView().findViewById(R.id.save_picture).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast() != null && toast().startsWith("已保存至");
			}
		});
		File[] saved = new File(FileUtil.getCameraPath()).listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(jpeg, Files.readAllBytes(saved[0].toPath()));
	}

	/** What the Getui service hands the app: a broadcast with these extras. */
	private void push(Bundle extras) {
		PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), extras);
		// Runs what the delivery queued on the main looper, so its effects are in place when push
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pushPayload(String json) {
		Bundle b = new Bundle();
		// The action code that carries a payload; the code 10002 below carries a client id
		// instead.
		b.putInt("action", 10001);
		b.putByteArray("payload", json.getBytes(StandardCharsets.UTF_8));
		push(b);
	}

	@Test
	public void pushesRegisterTheDeviceAndNotificationsOpenThePost() throws Exception {
		SchoolServer.Post post = server.seedPost(cla, colleague, "2", "春游", "公园");
		loginTeacher();
		Bundle cid = new Bundle();
		cid.putInt("action", 10002);
		cid.putString("clientid", "cid-42");
		push(cid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The client id reaches the server and is stored on the logged-in account.
				return "cid-42".equals(teacher.pushDeviceId);
			}
		});

		// The class-message part shared by all three pushes; only opType and the creator or
		// comment part differ.
		String message = "\"classMessage\":{\"cmId\":\"" + post.id + "\",\"cmType\":\"2\",\"cmTitle\":\"春游\"}";
		pushPayload("{\"opType\":\"addMessage\"," + message + ",\"creator\":{\"aNickname\":\"王老师\"}}");
		// mute on, vibrate off for the next ones
		SystemSettingsActivity settings = open(SystemSettingsActivity.class);
		click(settings, R.id.cb_is_messagemute);
		click(settings, R.id.cb_is_messageshock);
		pushPayload("{\"opType\":\"replyMessage\"," + message
				+ ",\"comment\":{\"cmcRootId\":\"\",\"cmcCreatorNickname\":\"王老师\",\"cmcContent\":\"真好\"}}");
		pushPayload("{\"opType\":\"upsMessage\"," + message + ",\"creator\":{\"aNickname\":\"王老师\"}}");
		List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Each payload gives one notification, in order.
		assertEquals(3, shown.size());
		assertEquals("王老师发表了相册<<春游>>！", shadowOf(shown.get(0)).getContentText());
		assertEquals("来自 王老师 的评论：真好", shadowOf(shown.get(1)).getContentText());
		assertEquals("王老师 赞了你的消息", shadowOf(shown.get(2)).getContentText());
		int soundAndVibrate = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		// The first was posted before mute and vibrate were changed, so only it carries sound and
		// vibration.
		assertEquals(soundAndVibrate, shown.get(0).defaults & soundAndVibrate);
		assertEquals(0, shown.get(1).defaults & soundAndVibrate);

		// tapping one opens the post
		Intent open = shadowOf(shown.get(2).contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		MessageInfoActivity info = next(main, MessageInfoActivity.class);
		assertEquals("春游", text(info, R.id.tv_message_title));
	}
}
