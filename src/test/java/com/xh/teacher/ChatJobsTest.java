/*
 * Drives the teacher app's chat, friend, group and QR-code screens end to end against a seeded
 * SchoolServer. The IM side is stirred through static RongIMClient calls. Each test seeds accounts
 * and relations first, logs in through loggedIn, then clicks through screens with the base-class
 * helpers. It asserts on views and on the server's recorded chats, files, friend links and
 * applies. Friend links live in server.friends under "fromId>toId" keys, so each direction is a
 * separate entry. IM events come from deliver, which always builds a private conversation whose
 * target is the sender.
 */
package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.server.SchoolServer;
import com.xh.teacher.activity.AddFriendActivity;
import com.xh.teacher.activity.AddFriendVerifyActivity;
import com.xh.teacher.activity.ContactsActivity;
import com.xh.teacher.activity.ConversationActivity;
import com.xh.teacher.activity.DetailGroupActivity;
import com.xh.teacher.activity.DetailPrivateActivity;
import com.xh.teacher.activity.FriendApplyListActivity;
import com.xh.teacher.activity.FriendInfoActivity;
import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.PickOnePicActivity;
import com.xh.teacher.activity.QrcodeInvalidInfoActivity;
import com.xh.teacher.activity.UserInfoActivity;
import com.xh.teacher.activity.UserQrcodeActivity;
import com.xh.teacher.message.XhFriendInvationMessage;
import com.xh.teacher.message.XhTextMessage;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.RongyunContext;
import com.xh.teacher.util.TaskUtil;

import com.zxing.activity.CaptureActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Chat, friends, groups and QR codes (tab 1 and the screens it leads to). */
public class ChatJobsTest extends AppTestBase {

	@Test
	public void imConnectsAfterLoginAndKickedOfflineLogsOut() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		MainActivity main = loggedIn("teacher1", "secret1");
		// Login must have handed the account's union code to the IM context; loggedIn already
		// waited for it to be non-null, so this checks it is the right one.
		assertEquals(me.unionCode, RongyunContext.getInstance().userUnionCode);
		// Pushes a kicked-offline status to the connection listener; the app must answer by
		// starting the login screen and clearing the saved token.
		RongIMClient.changeStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// An empty default makes a missing key and a cleared token look alike; both pass.
		assertEquals("", main.getSharedPreferences("xh_homeschool_teacher", 0).getString("token", ""));
	}

	@Test
	public void incomingMessageShowsAsUnreadConversationThatOpensAndDeletes() throws Exception {
		server.seedAccount("teacher1", "secret1");
		SchoolServer.Account friend = server.seedAccount("friend1", "pw");
		MainActivity main = loggedIn("teacher1", "secret1");
		click(main, R.id.rl_community);
		receiveText(friend, "你好");
		final ListView list = (ListView) main.findViewById(R.id.lv_view1);
		View row = row(list, 0);
		assertEquals("你好", text(row, R.id.tv_content));
		// Both the row's own marker and the tab item's marker must be visible for one unread
		// message.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_tip).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_tip_item_1).getVisibility());
		// open it: a message arriving meanwhile shows up there too; leaving it clears the unread mark
		row.findViewById(R.id.ll_root).performClick();
		ConversationActivity chat = next(main, ConversationActivity.class);
		assertEquals("friend1", text(chat, R.id.tv_top_title));
		receiveText(friend, "在吗");
		// Two rows: the first message was already stored before the chat opened, and the second
		// arrived while it was shown.
		assertEquals(2, ((ListView) chat.findViewById(R.id.lv_conversation)).getAdapter().getCount());
		chat.finish();
		// Lets the main screen resume after the chat finishes, so its unread state is recomputed
		// before the checks below.
		idle();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_tip_item_1).getVisibility());
		// The row is fetched again because the list may rebuild its children; it now shows the
		// latest message.
		assertEquals("在吗", text(row(list, 0), R.id.tv_content));
		// long-press deletes it
		row(list, 0).findViewById(R.id.ll_root).performLongClick();
		// The delete action sits in a popup window, not in the row, so it is reached through
		// popup().
		popup().getContentView().findViewById(R.id.tv_delete).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 0;
			}
		});
	}

	@Test
	public void chatWithFriendSendsTextEmojiPictureAndVoice() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		final SchoolServer.Account friend = server.seedAccount("friend1", "pw");
		server.seedFriends(me, friend);
		MainActivity main = loggedIn("teacher1", "secret1");
		FriendInfoActivity info = openFriend(main, "friend1");
		click(info, R.id.btn_send_message);
		final ConversationActivity chat = next(info, ConversationActivity.class);
		// text and an emoji
		type(chat, R.id.et_content, "早上好");
		click(chat, R.id.iv_emoji);
		final ViewPager pager = (ViewPager) chat.findViewById(R.id.vp_emoji);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() > 0;
			}
		});
		GridView emojis = (GridView) pager.getChildAt(0).findViewById(R.id.gv_emoji);
		emojis.performItemClick(null, 0, 0);
		String sent = text(chat, R.id.et_content);
		click(chat, R.id.btn_send);
		waitForChats(1);
		// The server must have stored exactly the composed text, emoji included, and no trimmed or
		// rebuilt form.
		assertEquals(sent, server.chats.get(0).content);
		// The typed text has three characters, so a longer string shows the emoji was appended to
		// it.
		assertTrue(sent.contains("早上好") && sent.length() > 3);
		assertEquals(friend.unionCode, server.chats.get(0).targetId);
		// a picture from the gallery
		click(chat, R.id.iv_extend);
		click(chat, R.id.ll_extend_item_image);
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(PickOnePicActivity.class.getName(), pick.getComponent().getClassName());
		// Answers the picker with one gallery file's path under the "path" extra, as if the user
		// chose it.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", galleryPictures(1).get(0)));
		waitForChats(2);
		// The picture becomes the second stored chat; the test expects message type "1" for it.
		assertEquals("1", server.chats.get(1).msgType);
		// voice: too short a press is refused, a longer one is sent
		click(chat, R.id.iv_voice);
		// A zero-length hold must be refused with the too-short toast and must add no chat; the
		// next wait counts on that.
		holdToTalk(chat, 0);
		assertEquals("录音时间太短，无法发送", toast());
		holdToTalk(chat, 1500);
		waitForChats(3);
		// Voice is type "2", and its file key must resolve to non-empty bytes in server.files,
		// which holdToTalk provides.
		assertEquals("2", server.chats.get(2).msgType);
		assertTrue(server.files.get(server.chats.get(2).file).length > 0);
		// Text, picture and voice each show one row; the refused recording shows none.
		assertEquals(3, ((ListView) chat.findViewById(R.id.lv_conversation)).getAdapter().getCount());
		// the chat's details lead to the friend's profile
		click(chat, R.id.iv_more_operate);
		DetailPrivateActivity detail = next(chat, DetailPrivateActivity.class);
		assertEquals("friend1", text(detail, R.id.tv_nick_name));
		click(detail, R.id.ll_friend);
		next(detail, FriendInfoActivity.class);
	}

	@Test
	public void groupsListedAndGroupChatShowsMembers() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		SchoolServer.Account member = server.seedAccount("friend1", "pw");
		// Seed order is me, friend1, friend2, and the member grid is later read at position 1
		// expecting friend1.
		SchoolServer.Group group = server.seedGroup("大班老师", me, member, server.seedAccount("friend2", "pw"));
		server.friends.put(member.id + ">" + me.id, 3); // friend1 counts me as a friend
		MainActivity main = loggedIn("teacher1", "secret1");
		click(main, R.id.rl_community);
		click(main, R.id.ll_item_3);
		View row = row((ListView) main.findViewById(R.id.lv_view3), 0);
		assertEquals("大班老师", text(row, R.id.tv_name));
		row.performClick();
		ConversationActivity chat = next(main, ConversationActivity.class);
		assertEquals("大班老师", text(chat, R.id.tv_top_title));
		type(chat, R.id.et_content, "明天开会");
		click(chat, R.id.btn_send);
		waitForChats(1);
		// A group send is stored with classify "1" and the group's id as target instead of a union
		// code.
		assertEquals("1", server.chats.get(0).classify);
		assertEquals(group.id, server.chats.get(0).targetId);
		click(chat, R.id.iv_more_operate);
		DetailGroupActivity detail = next(chat, DetailGroupActivity.class);
		final GridView members = (GridView) detail.findViewById(R.id.gv_member);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return members.getAdapter().getCount() == 3;
			}
		});
		assertEquals("大班老师", text(detail, R.id.tv_top_title));
		// a member who counts me as a friend is added back without a request
		View friend1 = members.getAdapter().getView(1, null, members);
		assertEquals("friend1", text(friend1, R.id.tv_member_nickname));
		friend1.findViewById(R.id.iv_picture).performClick();
		FriendInfoActivity info = next(detail, FriendInfoActivity.class);
		click(info, R.id.btn_add_friend);
		waitFor(finishing(info));
		// With the reverse link already present, adding must write this direction with the same
		// value and close the profile with no verify screen.
		assertEquals(Integer.valueOf(3), server.friends.get(me.id + ">" + member.id));
	}

	@Test
	public void friendListFollowsAcceptedRequestsAndFriendCanBeRemoved() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		SchoolServer.Account old = server.seedAccount("friend1", "pw");
		SchoolServer.Account fresh = server.seedAccount("friend2", "pw");
		server.seedFriends(me, old);
		MainActivity main = loggedIn("teacher1", "secret1");
		// friend2 accepts my request elsewhere: the IM cloud tells the app, which syncs the list from the server
		server.seedFriends(me, fresh);
		XhFriendInvationMessage accepted = new XhFriendInvationMessage();
		// "op2" is the operation the app treats as an accepted request here; the request test uses
		// "op1".
		accepted.setOperation("op2");
		accepted.setContent("我们已经是好友了");
		deliver(fresh, accepted);
		FriendInfoActivity info = openFriend(main, "friend2");
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_friend).getVisibility());
		// The sync must have gone through the follow-list query, which the server records by name
		// in calls.
		assertTrue(server.calls.contains("queryMyFollowList"));
		// remove friend1
		info = openFriend(main, "friend1");
		assertEquals("friend1", text(info, R.id.tv_name));
		click(info, R.id.btn_cancel_friend);
		waitFor(finishing(info));
		// Removal keeps the entry but changes its value to 1; only this direction is checked.
		assertEquals(Integer.valueOf(1), server.friends.get(me.id + ">" + old.id));
		final ListView list = (ListView) main.findViewById(R.id.lv_view2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3; // 新朋友, letter F, friend2
			}
		});
	}

	@Test
	public void addFriendBySearchingAnAccountSendsRequest() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		SchoolServer.Account other = server.seedAccount("friend1", "pw");
		AddFriendActivity add = addFriend(loggedIn("teacher1", "secret1"));
		type(add, R.id.et_name, "friend1");
		((EditText) add.findViewById(R.id.et_name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		FriendInfoActivity info = next(add, FriendInfoActivity.class);
		// The profile for a stranger shows the not-friend section, whose add button leads to
		// verification.
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_no_friend).getVisibility());
		click(info, R.id.btn_add_friend);
		AddFriendVerifyActivity verify = next(info, AddFriendVerifyActivity.class);
		// The verify text defaults to "我是" followed by the login name.
		assertEquals("我是teacher1", text(verify, R.id.et_name));
		type(verify, R.id.et_name, "我是大班的王老师");
		click(verify, R.id.btn_finish);
		waitFor(finishing(verify));
		// The verify screen must finish with ADD_FRIEND_APPLY_SUCCESS as its result code.
		assertEquals(Config.Result.ADD_FRIEND_APPLY_SUCCESS.intValue(), shadowOf(verify).getResultCode());
		assertEquals(1, server.friendApplies.size());
		assertEquals(me.id, server.friendApplies.get(0).fromId);
		assertEquals(other.id, server.friendApplies.get(0).toId);
		// The edited text, not the default, is stored as the apply's extra.
		assertEquals("我是大班的王老师", server.friendApplies.get(0).extra);
	}

	@Test
	public void addFriendByScanningQrcode() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		SchoolServer.Account other = server.seedAccount("friend1", "pw");
		server.friends.put(other.id + ">" + me.id, 3); // friend1 still counts me as a friend
		AddFriendActivity add = addFriend(loggedIn("teacher1", "secret1"));
		// The scanned text is "2:" plus the union code, the same form the user's own QR code shows
		// in myQrcodeShownAndSaved.
		scan(add, "2:" + other.unionCode);
		FriendInfoActivity info = next(add, FriendInfoActivity.class);
		assertEquals("friend1", text(info, R.id.tv_nick_name));
		// The reverse link seeded above is what lets this add finish without a request.
		click(info, R.id.btn_add_friend); // no request needed: straight back to friends
		waitFor(finishing(info));
		assertEquals(Integer.valueOf(3), server.friends.get(me.id + ">" + other.id));
		// a code that is no account's
		scan(add, "hello");
		QrcodeInvalidInfoActivity invalid = next(add, QrcodeInvalidInfoActivity.class);
		assertEquals("hello", text(invalid, R.id.tv_qrcode));
	}

	@Test
	public void addFriendFromPhoneContacts() throws Exception {
		server.seedAccount("teacher1", "secret1");
		// The account's name is the bare mobile number, which the contact list must match.
		SchoolServer.Account other = server.seedAccount("13800000002", "pw");
		// Pairs of name and number; the first number carries a country prefix and spaces that must
		// still match the bare digits.
		phoneContacts("王老师", "+86 138 0000 0002", "李阿姨", "139 0000 0003");
		AddFriendActivity add = addFriend(loggedIn("teacher1", "secret1"));
		click(add, R.id.ll_add_mobile);
		final ContactsActivity contacts = next(add, ContactsActivity.class);
		// Window focus is given by hand before waiting, so the screen's focus work runs before the
		// button can show.
		contacts.onWindowFocusChanged(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View b = contacts.findViewById(R.id.btn_add_friend);
				return b != null && b.isShown();
			}
		});
		// Only the first contact has an account, so the single name shown is 王老师; 李阿姨 gets no add
		// button.
		assertEquals("王老师", text(contacts, R.id.tv_name));
		click(contacts, R.id.btn_add_friend);
		AddFriendVerifyActivity verify = next(contacts, AddFriendVerifyActivity.class);
		click(verify, R.id.btn_finish);
		waitFor(finishing(verify));
		assertEquals(other.id, server.friendApplies.get(0).toId);
		// The verify text is left untouched, so the default text is what gets stored.
		assertEquals("我是teacher1", server.friendApplies.get(0).extra);
	}

	@Test
	public void incomingFriendRequestsAgreedAndRefused() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		SchoolServer.Account wang = server.seedAccount("wang", "pw");
		SchoolServer.Account li = server.seedAccount("li", "pw");
		// This apply is seeded before login, so it sits at index 0 of friendApplies; li's apply
		// below is at index 1.
		server.seedFriendApply(wang, me, "我是王老师");
		MainActivity main = loggedIn("teacher1", "secret1");
		click(main, R.id.rl_community);
		// a new request arrives through the IM cloud: the friends section gets a red dot
		server.seedFriendApply(li, me, "我是李老师");
		XhFriendInvationMessage request = new XhFriendInvationMessage();
		request.setOperation("op1");
		deliver(li, request);
		// The request must turn on the friends-section marker while the community tab is shown.
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_tip_item_2).getVisibility());
		click(main, R.id.ll_item_2);
		// Row 0 of the friends list is the new-friends entry, which opens the apply list.
		row((ListView) main.findViewById(R.id.lv_view2), 0).findViewById(R.id.ll_root).performClick();
		FriendApplyListActivity applies = next(main, FriendApplyListActivity.class);
		final ListView applyList = (ListView) applies.findViewById(R.id.lv_friend_apply);
		// Agrees to wang and refuses li; rows are found by their extra text, so their order does
		// not matter.
		rowWith(applyList, R.id.tv_extra, "我是王老师").findViewById(R.id.btn_apply).performClick();
		rowWith(applyList, R.id.tv_extra, "我是李老师").findViewById(R.id.btn_refuse).performClick();
		waitFor(new Callable<Boolean>() { // the rows show the outcome once the app has the server's answers
			public Boolean call() throws Exception {
				return rowWith(applyList, R.id.tv_extra, "我是王老师").findViewById(R.id.tv_added).isShown()
						&& rowWith(applyList, R.id.tv_extra, "我是李老师").findViewById(R.id.tv_refused).isShown();
			}
		});
		// Status "1" for the agreed apply and "2" for the refused one, by seed order.
		assertEquals("1", server.friendApplies.get(0).status);
		assertEquals("2", server.friendApplies.get(1).status);
		// Agreeing writes the link in my direction with the value the other add paths also expect.
		assertEquals(Integer.valueOf(3), server.friends.get(me.id + ">" + wang.id));
		// back on the main screen: wang is a friend now, and the red dot is gone
		applies.finish();
		// Returns to the main screen after finishing, so its marker and friend list reflect the
		// agreed request.
		back(applies, main);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_tip_item_2).getVisibility());
		// Passes only if wang now shows in the friend list; openFriend waits for the row.
		openFriend(main, "wang");
	}

	@Test
	public void myQrcodeShownAndSaved() throws Exception {
		SchoolServer.Account me = server.seedAccount("teacher1", "secret1");
		MainActivity main = loggedIn("teacher1", "secret1");
		click(main, R.id.rl_me);
		click(main, R.id.rl_user);
		UserInfoActivity userInfo = next(main, UserInfoActivity.class);
		click(userInfo, R.id.rl_qrcode);
		UserQrcodeActivity qrcode = next(userInfo, UserQrcodeActivity.class);
		// Flushes pending work before window focus is given, so the QR image is drawn after the
		// screen is set up.
		idle();
		qrcode.onWindowFocusChanged(true);
		ImageView image = (ImageView) qrcode.findViewById(R.id.iv_qcode_image);
		// The image must decode to "2:" plus my union code, the same text that scan feeds in.
		assertEquals("2:" + me.unionCode, qrCodeText(image));
		image.performClick();
		popup().getContentView().findViewById(R.id.save_picture).performClick();
		assertEquals("已保存至" + FileUtil.getCameraPath() + "中", toast());
		// Counts every file in the camera folder, so it expects the folder to hold only this save.
		assertEquals(1, new File(FileUtil.getCameraPath()).listFiles().length);
	}

	// ---------------------------------------------------------------------------------------------- helpers

	/** Logs in, and the main screen gets its window (which connects it to the IM service). */
	private MainActivity loggedIn(String user, String pass) throws Exception {
		MainActivity main = login(user, pass);
		// Window focus is given by hand because the connect work hangs off it.
		main.onWindowFocusChanged(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the IM union code and the static friend-and-group flag, so friend
				// lists are loaded before any test opens them.
				return RongyunContext.getInstance().userUnionCode != null && TaskUtil.isGetFriendAndGroupList;
			}
		});
		return main;
	}

	/** The IM cloud hands the logged-in user a text from `from`. */
	private void receiveText(SchoolServer.Account from, String text) throws Exception {
		XhTextMessage content = new XhTextMessage();
		content.setContent(text);
		// Nickname and title both carry the sender's nickname, so list rows and the chat title
		// show it.
		content.setUserNickname(from.nickName);
		content.setTitlename(from.nickName);
		deliver(from, content);
	}

	/** The IM cloud hands the logged-in user a private message from `from`. */
	private void deliver(SchoolServer.Account from, MessageContent content) throws Exception {
		// A private conversation keyed by the sender's union code, so each sender gets its own
		// conversation row.
		Message m = Message.obtain(from.unionCode, Conversation.ConversationType.PRIVATE, content);
		m.setSenderUserId(from.unionCode);
		// Hands the message to the IM client as if it came from the cloud.
		RongIMClient.deliver(m);
		// Lets queued handlers run so callers can assert on views right after delivering.
		idle();
	}

	/** Tab 1, section friends, the add button. */
	private AddFriendActivity addFriend(MainActivity main) throws Exception {
		click(main, R.id.rl_community);
		click(main, R.id.ll_item_2);
		click(main, R.id.iv_add_item2);
		return next(main, AddFriendActivity.class);
	}

	/** Taps "scan" and the scanner reads `code`. */
	private void scan(AddFriendActivity add, String code) {
		click(add, R.id.ll_add_scan);
		// The scan button must start the scanner screen; the intent is taken so a result can be
		// sent back to it.
		Intent capture = shadowOf(add).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		// The read text goes back under the "result" extra, as the add screen reads it.
		shadowOf(add).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	/**
	 * A condition for waitFor that turns true once the activity is finishing, for screens that
	 * close after a server answer.
	 */
	private Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	/**
	 * The condition holds on its first check, so this waits only as long as waitFor does before
	 * that check.
	 */
	private void idle() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	/** Tab 1, section friends: taps the friend with this nickname and opens the profile. */
	private FriendInfoActivity openFriend(MainActivity main, String nickName) throws Exception {
		click(main, R.id.rl_community);
		click(main, R.id.ll_item_2);
		// Rows are matched by nickname among the shown children, so callers need not know list
		// positions.
		rowWith((ListView) main.findViewById(R.id.lv_view2), R.id.tv_name, nickName).findViewById(R.id.ll_root).performClick();
		return next(main, FriendInfoActivity.class);
	}

	/** The shown row of the list whose view `id` shows `text`, once there is one. */
	private View rowWith(final ListView list, final int id, final String text) throws Exception {
		// A one-slot array carries the row out of the anonymous callable, whose captured locals
		// must be final.
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only laid-out children are searched, not the whole adapter; a row scrolled off
				// screen is never found.
				for (int i = 0; i < list.getChildCount(); i++) {
					// Every child must contain a TextView with this id, or the cast or the isShown
					// call fails.
					TextView t = (TextView) list.getChildAt(i).findViewById(id);
					if (t.isShown() && text.equals(t.getText().toString())) {
						found[0] = list.getChildAt(i);
						return true;
					}
				}
				return false;
			}
		});
		// Holds the first matching child found when the wait ended.
		return found[0];
	}

	private void waitForChats(final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the list size under the server's own lock, matching any server code that
				// locks on it.
				synchronized (server) {
					// At least n, so extra messages stored meanwhile do not stall the wait.
					return server.chats.size() >= n;
				}
			}
		});
	}

	/**
	 * Presses the hold-to-talk button for `millis`. The device has no microphone: the recorder's output file
	 * gets the bytes a recording would have left in it.
	 */
	private void holdToTalk(ConversationActivity chat, long millis) throws Exception {
		// Flushes pending work first, so the voice button's position and size are final before
		// they are read.
		idle();
		View button = chat.findViewById(R.id.rl_voice);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// Aims at the button's centre in window coordinates; a button at (100, 200) sized 80 by 40
		// gets x 140 and y 220.
		float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
		// Both events use zero for down and event time, so the press length comes only from the
		// sleep below.
		chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The voice folder must exist once the press is handled; listFiles gives null for a
		// missing folder.
		for (File f : new File(FileUtil.getLocalFileVoicePath()).listFiles()) {
			// Only empty files are filled, so recordings left from earlier presses in the same
			// test keep their content.
			if (f.length() == 0) {
				FileOutputStream out = new FileOutputStream(f);
				// The bytes begin with the AMR file header line, so the file looks like a
				// recording.
				out.write("#!AMR\n voice".getBytes("UTF-8"));
				out.close();
			}
		}
		shadowOf(Looper.getMainLooper()).idle(); // the recorder starts
		Thread.sleep(millis); // held (the app times it by the wall clock)
		chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}
}
