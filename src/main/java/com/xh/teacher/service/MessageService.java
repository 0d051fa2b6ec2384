/*
 * Runs as a bound Android service that sends locally saved, not yet submitted items to the server
 * one at a time. Every 5 seconds a timer checks the three in-memory queues. When all of them are
 * empty and the device is online, it reloads unsubmitted messages, replies and pending HideData
 * operations from the DAOs and calls submit. submit starts a request for the head of the first
 * non-empty queue, and each callback updates the database, removes that item and calls submit
 * again, so the queues drain in order. Clients register Messengers through the bound binder to get
 * id-change or removal notices. Chat results go out as broadcasts.
 */
package com.xh.teacher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.Connectivities;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.bean.HideData;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.dao.IChatMsgDao;
import com.xh.teacher.dao.IHideDataDao;
import com.xh.teacher.dao.IMessageDao;
import com.xh.teacher.dao.impl.ChatMsgDaoImpl;
import com.xh.teacher.dao.impl.HideDataDaoImpl;
import com.xh.teacher.dao.impl.MessageDaoImpl;
import com.xh.teacher.http.AddMessageTask;
import com.xh.teacher.http.CancleHideMessageTask;
import com.xh.teacher.http.CancleHideReplyMessageTask;
import com.xh.teacher.http.CancleUpsMessageTask;
import com.xh.teacher.http.DeleteMessageTask;
import com.xh.teacher.http.DeleteReplyMessageTask;
import com.xh.teacher.http.HideMessageTask;
import com.xh.teacher.http.HideReplyMessageTask;
import com.xh.teacher.http.ReplyMessageTask;
import com.xh.teacher.http.SendMessageTask;
import com.xh.teacher.http.UpsMessageTask;
import com.xh.teacher.model.AddMessageResult;
import com.xh.teacher.model.CancleHideMessageResult;
import com.xh.teacher.model.CancleHideReplyMessageResult;
import com.xh.teacher.model.CancleUpsMessageResult;
import com.xh.teacher.model.DeleteMessageResult;
import com.xh.teacher.model.DeleteReplyMessageResult;
import com.xh.teacher.model.HideMessageResult;
import com.xh.teacher.model.HideReplyMessageResult;
import com.xh.teacher.model.ReplyMessageResult;
import com.xh.teacher.model.SendMessageResult;
import com.xh.teacher.model.UpsMessageResult;
import com.xh.teacher.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageService extends Service {

	/**
	 * Application context, set in onCreate. The chat success callback uses it to send broadcasts.
	 */
	private Context context;

	/**
	 * Handles Message and ReplyMessage rows, and also reads and updates HideData rows after an add
	 * or reply succeeds.
	 */
	private IMessageDao messageDao;

	private IChatMsgDao chatMsgDao;

	private IHideDataDao hideDataDao;

	/**
	 * Queue of unsubmitted messages. Its head is the item whose request is in flight. The timer
	 * replaces the whole list only when all three queues are empty, and submit clears it when
	 * offline.
	 */
	private List<Message> messageList;

	/**
	 * Queue of unsubmitted replies. It is drained only after messageList is empty.
	 */
	private List<ReplyMessage> replyList;

	/**
	 * Queue of pending operations on messages, replies and chat messages. It is drained last, and
	 * submit picks the handler for each entry from its entry type and operation type.
	 */
	private List<HideData> hideList;

	/**
	 * Runs the polling task from confirmTask and is cancelled in onDestroy.
	 */
	private Timer mTimer;// 计时器

	/**
	 * Counts idle ticks and goes back to 0 when it reaches 100, so it stays in 0..99.
	 */
	private int time = 0;

	private SharedPreferenceService preferenceService;

	/**
	 * Created with the object, so it is bound to the looper of the thread that builds the service.
	 */
	private Handler mHandler = new MessageServiceHandler();

	/**
	 * onBind returns its binder. Clients send what 1 or 2 with replyTo set to register for
	 * notices.
	 */
	private Messenger mMessenger = new Messenger(mHandler);

	/**
	 * Set when a client sends what 1. It gets what 1 notices for messages and what 2 notices for
	 * replies. arg1 1 means submitted with a new id and arg1 2 means removed.
	 */
	private Messenger messageListMessenger;

	/**
	 * Set when a client sends what 2. It gets the same notices as messageListMessenger.
	 */
	private Messenger messageInfoMessenger;

	/**
	 * The queues start empty rather than null, so the first timer tick sees size 0 on all three
	 * and loads them from the database.
	 */
	public MessageService() {
		messageList = new ArrayList<Message>();
		replyList = new ArrayList<ReplyMessage>();
		hideList = new ArrayList<HideData>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The DAOs need a Context, so they are built here and not in the constructor. confirmTask
		// runs last because its first tick has no delay and uses the DAOs.
		context = getApplicationContext();
		preferenceService = new SharedPreferenceService(context);
		messageDao = new MessageDaoImpl(context);
		this.hideDataDao = new HideDataDaoImpl(context);
		this.chatMsgDao = new ChatMsgDaoImpl(context);

		confirmTask();
	}

	/**
	 * Schedules the polling task. Call it once per service instance, because a second call would
	 * replace mTimer and leave the first timer running.
	 */
	public void confirmTask() {
		TimerTask ttTask = new TimerTask() {

			@Override
			public void run() {
				try {
					// Reloads only when every queue is drained. A reload while a head item's
					// request is still in flight would swap the lists, and the same database row
					// could be sent twice.
					if (messageList.size() == 0 && replyList.size() == 0
							&& hideList.size() == 0) {

						time++;
						if (time == 100) {
							time = 0;
						}

						// Offline ticks do not reload, so the queues stay empty until connectivity
						// returns.
						if (Connectivities.isConnected(getApplicationContext())) {
							messageList = messageDao
									.queryUnsubmitMessageList();
							replyList = messageDao
									.queryUnsubmitReplyMessageList();
							hideList = hideDataDao
									.queryUnsubmitHideDataList("1");

							// Starts the chain. Each callback calls submit again, so one call
							// drains all three lists.
							submit();
						}

					}
				} catch (Exception e) {
					// An exception that escaped run would end the Timer thread and stop every
					// later tick. Catching it keeps the polling alive.
					e.printStackTrace();
				}

			}

		};
		mTimer = new Timer();
		// First run immediately, then every 5000 ms measured from the end of the previous run.
		mTimer.schedule(ttTask, 0, 5000);

	}

	/**
	 * Starts at most one request per call, always for the head of the first non-empty list. For
	 * example, with two messages and one reply: message 0 is sent, its callback removes it and
	 * calls submit, which sends message 1, and then the reply.
	 */
	public void submit() {

		if (Connectivities.isConnected(getApplicationContext())) {
			// Messages go first, so a reply or hide operation on a new message usually runs after
			// that message has its server id.
			if (messageList.size() > 0) {
				Message unsubmitMessage = messageList.get(0);
				submitAddMessage(unsubmitMessage);
			} else if (replyList.size() > 0) {
				ReplyMessage unsubmitReply = replyList.get(0);
				submitReplyMessage(unsubmitReply);
			} else if (hideList.size() > 0) {
				HideData hide = hideList.get(0);
				// Entries are dispatched by the pair of entry type and operation type. Message
				// entries support ups, cancle_ups, hidden, cancle_hidden and delete. Reply entries
				// support hidden, cancle_hidden and delete. Chat entries support only submit.
				if ("message".equals(hide.getEntryType())
						&& "ups".equals(hide.getOperateType())) {
					submitUps(hide);
				} else if ("message".equals(hide.getEntryType())
						&& "cancle_ups".equals(hide.getOperateType())) {
					submitCancleUps(hide);
				} else if ("message".equals(hide.getEntryType())
						&& "hidden".equals(hide.getOperateType())) {
					submitHideMessage(hide);
				} else if ("message".equals(hide.getEntryType())
						&& "cancle_hidden".equals(hide.getOperateType())) {
					submitCancleHideMessage(hide);
				} else if ("message".equals(hide.getEntryType())
						&& "delete".equals(hide.getOperateType())) {
					submitDeleteMessage(hide);
				} else if ("reply_message".equals(hide.getEntryType())
						&& "hidden".equals(hide.getOperateType())) {
					submitHideReply(hide);
				} else if ("reply_message".equals(hide.getEntryType())
						&& "cancle_hidden".equals(hide.getOperateType())) {
					submitCanleHideReply(hide);
				} else if ("reply_message".equals(hide.getEntryType())
						&& "delete".equals(hide.getOperateType())) {
					submitDeleteReply(hide);
				} else if ("chat_message".equals(hide.getEntryType())
						&& "submit".equals(hide.getOperateType())) {
					submitChatmessages(hide);
				}
			}
		} else {
			// When offline, the queues are dropped but the database rows stay. The next online
			// tick finds all lists empty and reloads them.
			messageList.clear();
			replyList.clear();
			hideList.clear();
		}
	}

	/**
	 * Sends one new message. preMessageId holds the local id before dealWithAddMessageResult runs,
	 * so the old id is still known for lookups and notices afterwards.
	 */
	public void submitAddMessage(Message unsubmitMessage) {

		final String preMessageId = unsubmitMessage.getId();

		AddMessageTask addTask = new AddMessageTask(null, null,
				unsubmitMessage);
		addTask.setCallback(new RequestCallBack<AddMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(AddMessageResult addMessageResult) {
				// The returned message's getId is used from here on as the id to store and to
				// announce in place of preMessageId.
				Message message = messageDao.dealWithAddMessageResult(
						addMessageResult, unsubmitMessage);
				// Pending operations saved against the local id with isParentSubmit "0" are moved
				// to the new id and marked "1". For example, a hide saved on local id L points to
				// server id S after this, so its own request sends S.
				List<HideData> hideList = messageDao.findAllByWhere(
						HideData.class,
						"entryType=? and entryId=? and isParentSubmit=? ",
						new String[] { "message", preMessageId, "0" });
				if (hideList != null && hideList.size() > 0) {
					for (HideData hideData : hideList) {
						messageDao.update(HideData.class,
								"entryId=?,isParentSubmit=?", " id=? ",
								new String[] { message.getId(), "1",
										hideData.getId() + "" });
					}
				}
				try {
					if (messageListMessenger != null) {
						android.os.Message msg = new android.os.Message();
						msg.what = 1;
						msg.arg1 = 1;
						// The notice has what 1 for a message and arg1 1 for success, and its
						// payload is "oldId,newId" so the screen can swap the id in place.
						msg.obj = preMessageId + "," + message.getId();
						messageListMessenger.send(msg);
					}
					if (messageInfoMessenger != null) {
						android.os.Message msg = new android.os.Message();
						msg.what = 1;
						msg.arg1 = 1;
						msg.obj = preMessageId + "," + message.getId();
						messageInfoMessenger.send(msg);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				messageList.remove(unsubmitMessage);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult addMessageResult) {
				// Error code 90 deletes the local row without a notice. Any other error goes
				// through dealAddMessageFail, which deletes the row and notifies clients.
				if (90 == addMessageResult.errorCode) {
					messageDao.deleteById(Message.class, preMessageId);
				} else {
					dealAddMessageFail(unsubmitMessage);
				}
				messageList.remove(unsubmitMessage);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				// Puts submitStatus back to "0" so the next reload picks the message up again. It
				// is only removed from the in-memory queue.
				messageDao.update(Message.class, " submitStatus=? ", " id=? ",
						new String[] { "0", preMessageId });
				messageList.remove(unsubmitMessage);
				submit();
			}
		});
		addTask.executeRequest();
	}

	/**
	 * Deletes the message that failed and sends what 1 with arg1 2, carrying just the local id, to
	 * each registered Messenger.
	 */
	public void dealAddMessageFail(Message unsubmitMessage) {
		String preMessageId = unsubmitMessage.getId();
		messageDao.deleteById(Message.class, unsubmitMessage.getId());
		try {
			if (messageListMessenger != null) {
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				msg.arg1 = 2;
				msg.obj = preMessageId;
				messageListMessenger.send(msg);
			}
			if (messageInfoMessenger != null) {
				android.os.Message msg = new android.os.Message();
				msg.what = 1;
				msg.arg1 = 2;
				msg.obj = preMessageId;
				messageInfoMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like submitAddMessage but for replies. The old reply id is kept so pending HideData
	 * rows and client screens can be moved to the server id.
	 */
	public void submitReplyMessage(ReplyMessage unsubmitReply) {

		final String preReplyId = unsubmitReply.getId();

		ReplyMessageTask replyTask = new ReplyMessageTask(null, null,
				unsubmitReply);
		replyTask.setCallback(new RequestCallBack<ReplyMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ReplyMessageResult replyMessageResult) {
				ReplyMessage reply = messageDao.dealWithReplyMessageResult(
						replyMessageResult, unsubmitReply);
				// Reply operations are matched by entry type reply_message and the local reply id,
				// then moved to reply.getId().
				List<HideData> hideList = messageDao.findAllByWhere(
						HideData.class,
						"entryType=? and entryId=? and isParentSubmit=? ",
						new String[] { "reply_message", preReplyId, "0" });
				if (hideList != null && hideList.size() > 0) {
					for (HideData hideData : hideList) {
						messageDao.update(HideData.class,
								"entryId=?,isParentSubmit=?", " id=? ",
								new String[] { reply.getId(), "1",
										hideData.getId() + "" });
					}
				}
				try {
					if (messageListMessenger != null) {
						android.os.Message msg = new android.os.Message();
						msg.what = 2;
						msg.arg1 = 1;
						// The payload is "oldReplyId,newReplyId,messageId" under what 2 and arg1
						// 1, so the client can find the parent message.
						msg.obj = preReplyId + "," + reply.getId() + ","
								+ reply.getMessageId();
						messageListMessenger.send(msg);
					}
					if (messageInfoMessenger != null) {
						android.os.Message msg = new android.os.Message();
						msg.what = 2;
						msg.arg1 = 1;
						msg.obj = preReplyId + "," + reply.getId() + ","
								+ reply.getMessageId();
						messageInfoMessenger.send(msg);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				replyList.remove(unsubmitReply);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				// Error code 90 deletes the row quietly. Other failures delete it and notify
				// clients with arg1 2.
				if (90 == xhResult.errorCode) {
					messageDao.deleteById(ReplyMessage.class, preReplyId);
				} else {
					dealReplyMessageFail(unsubmitReply);
				}
				replyList.remove(unsubmitReply);
				submit();

			}

			@Override
			public void onNetworkTimeout(Context context) {
				// Puts submitStatus back to "0" so the reply is resent after the next reload.
				messageDao.update(ReplyMessage.class, " submitStatus=? ",
						" id=? ", new String[] { "0", preReplyId });
				replyList.remove(unsubmitReply);
				submit();
			}
		});
		replyTask.executeRequest();
	}

	/**
	 * Deletes the reply that failed and sends what 2 with arg1 2 and payload "replyId,messageId".
	 */
	public void dealReplyMessageFail(ReplyMessage unsubmitReply) {

		String preReplyId = unsubmitReply.getId();

		messageDao.deleteById(ReplyMessage.class, unsubmitReply.getId());
		try {
			if (messageListMessenger != null) {
				android.os.Message msg = new android.os.Message();
				msg.what = 2;
				msg.arg1 = 2;
				msg.obj = preReplyId + "," + unsubmitReply.getMessageId();
				messageListMessenger.send(msg);
			}
			if (messageInfoMessenger != null) {
				android.os.Message msg = new android.os.Message();
				msg.what = 2;
				msg.arg1 = 2;
				msg.obj = preReplyId + "," + unsubmitReply.getMessageId();
				messageInfoMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an ups on message entryId for creatorId. On success the HideData row is consumed.
	 */
	public void submitUps(final HideData unsubmitUps) {

		UpsMessageTask upsTask = new UpsMessageTask(null, null,
				unsubmitUps.getCreatorId(), unsubmitUps.getEntryId());
		upsTask.setCallback(new RequestCallBack<UpsMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(UpsMessageResult xhResult) {
				hideDataDao.deleteById(HideData.class, unsubmitUps.getId());
				// An UpsMessage keyed by cmuId is saved only if none exists yet, so repeated
				// confirmations do not make duplicates.
				UpsMessage ups = hideDataDao.findById(
						xhResult.returnResult.cmuId, UpsMessage.class);
				if (ups == null) {
					UpsMessage ups1 = new UpsMessage(xhResult.returnResult);
					hideDataDao.save(ups1);
				}
				hideList.remove(unsubmitUps);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				// Error code 1 drops the operation. Other errors keep it with submitStatus "0" so
				// a later reload retries it.
				if (xhResult.errorCode == 1) {
					hideDataDao.deleteById(HideData.class, unsubmitUps.getId());
				} else {
					hideDataDao.update(HideData.class, " submitStatus=? ",
							" id=? ",
							new String[] { "0", unsubmitUps.getId() + "" });
				}
				hideList.remove(unsubmitUps);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ",
						new String[] { "0", unsubmitUps.getId() + "" });
				hideList.remove(unsubmitUps);
				submit();
			}
		});
		upsTask.executeRequest();
	}

	/**
	 * Undoes an ups. On success it deletes the operation row and the local UpsMessage with the
	 * returned cmuId.
	 */
	public void submitCancleUps(final HideData unsubmitCancleUps) {
		CancleUpsMessageTask cancleUpsTask = new CancleUpsMessageTask(null,
				null, unsubmitCancleUps.getCreatorId(),
				unsubmitCancleUps.getEntryId());
		cancleUpsTask
				.setCallback(new RequestCallBack<CancleUpsMessageResult>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(CancleUpsMessageResult xhResult) {
						hideDataDao
								.deleteById(HideData.class,
										unsubmitCancleUps.getId());
						hideDataDao.deleteById(UpsMessage.class,
								xhResult.returnResult.cmuId);
						hideList.remove(unsubmitCancleUps);
						submit();
					}

					@Override
					public void onFail(Context context, XhResult xhResult) {
						// On error code 1 the operation is dropped, and any local UpsMessage for
						// this message and creator is removed by matching messageId and userId.
						// Other errors keep the operation for retry.
						if (xhResult.errorCode == 1) {
							hideDataDao.deleteById(HideData.class,
									unsubmitCancleUps.getId());

							hideDataDao.deleteAllByWhere(UpsMessage.class,
									" messageId=? and userId=? ",
									new String[] { unsubmitCancleUps
											.getEntryId(), unsubmitCancleUps.getCreatorId() });
						} else {
							hideDataDao.update(HideData.class,
									" submitStatus=? ", " id=? ", new String[] {
											"0", unsubmitCancleUps.getId() + "" });
						}
						hideList.remove(unsubmitCancleUps);
						submit();
					}

					@Override
					public void onNetworkTimeout(Context context) {
						hideDataDao.update(HideData.class, " submitStatus=? ",
								" id=? ", new String[] { "0",
										unsubmitCancleUps.getId() + "" });
						hideList.remove(unsubmitCancleUps);
						submit();
					}
				});
		cancleUpsTask.executeRequest();
	}

	/**
	 * Hides a message on the server. On success the local Message status becomes "1" and the
	 * operation row is deleted.
	 */
	public void submitHideMessage(final HideData unsubmitHideMessage) {
		HideMessageTask hideTask = new HideMessageTask(null, null,
				unsubmitHideMessage.getCreatorId(),
				unsubmitHideMessage.getEntryId());
		hideTask.setCallback(new RequestCallBack<HideMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(HideMessageResult xhResult) {
				hideDataDao.update(Message.class, " status=? ", "id=?",
						new String[] { "1", unsubmitHideMessage.getEntryId() });
				hideDataDao.deleteById(HideData.class,
						unsubmitHideMessage.getId());
				hideList.remove(unsubmitHideMessage);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				// Failures and timeouts both keep the operation with submitStatus "0". Unlike the
				// ups handlers, no error code drops it.
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitHideMessage.getId() + "" });
				hideList.remove(unsubmitHideMessage);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitHideMessage.getId() + "" });
				hideList.remove(unsubmitHideMessage);
				submit();
			}
		});
		hideTask.executeRequest();
	}

	/**
	 * Reverses a hide. On success the Message status goes back to "0" and the operation row is
	 * deleted.
	 */
	public void submitCancleHideMessage(
			final HideData unsubmitCancleHideMessage) {
		CancleHideMessageTask hideTask = new CancleHideMessageTask(null, null,
				unsubmitCancleHideMessage.getCreatorId(),
				unsubmitCancleHideMessage.getEntryId());
		hideTask.setCallback(new RequestCallBack<CancleHideMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(CancleHideMessageResult xhResult) {
				hideDataDao.update(Message.class, " status=? ", "id=?",
						new String[] { "0",
								unsubmitCancleHideMessage.getEntryId() });
				hideDataDao.deleteById(HideData.class,
						unsubmitCancleHideMessage.getId());
				hideList.remove(unsubmitCancleHideMessage);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitCancleHideMessage.getId() + "" });
				hideList.remove(unsubmitCancleHideMessage);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitCancleHideMessage.getId() + "" });
				hideList.remove(unsubmitCancleHideMessage);
				submit();
			}
		});
		hideTask.executeRequest();
	}

	/**
	 * Deletes a message on the server. On success only the HideData operation row is removed here.
	 */
	public void submitDeleteMessage(final HideData unsubmitDeleteMessage) {
		DeleteMessageTask deleteTask = new DeleteMessageTask(null, null,
				unsubmitDeleteMessage.getCreatorId(),
				unsubmitDeleteMessage.getEntryId());
		deleteTask.setCallback(new RequestCallBack<DeleteMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(DeleteMessageResult xhResult) {
				hideDataDao.deleteById(HideData.class,
						unsubmitDeleteMessage.getId());
				hideList.remove(unsubmitDeleteMessage);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				// The operation stays for retry after any failure or timeout.
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitDeleteMessage.getId() + "" });
				hideList.remove(unsubmitDeleteMessage);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitDeleteMessage.getId() + "" });
				hideList.remove(unsubmitDeleteMessage);
				submit();
			}
		});
		deleteTask.executeRequest();
	}

	/**
	 * Hides a reply. On success ReplyMessage status becomes "1". On failure the operation is kept
	 * with submitStatus "0".
	 */
	public void submitHideReply(final HideData unsubmitHideReply) {
		HideReplyMessageTask hideTask = new HideReplyMessageTask(null, null,
				unsubmitHideReply.getCreatorId(),
				unsubmitHideReply.getEntryId());
		hideTask.setCallback(new RequestCallBack<HideReplyMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(HideReplyMessageResult xhResult) {
				hideDataDao.update(ReplyMessage.class, " status=? ", "id=?",
						new String[] { "1", unsubmitHideReply.getEntryId() });
				hideDataDao.deleteById(HideData.class,
						unsubmitHideReply.getId());
				hideList.remove(unsubmitHideReply);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitHideReply.getId() + "" });
				hideList.remove(unsubmitHideReply);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitHideReply.getId() + "" });
				hideList.remove(unsubmitHideReply);
				submit();
			}
		});
		hideTask.executeRequest();
	}

	/**
	 * Reverses a reply hide. On success ReplyMessage status goes back to "0".
	 */
	public void submitCanleHideReply(final HideData unsubmitCancleHideReply) {
		CancleHideReplyMessageTask hideTask = new CancleHideReplyMessageTask(
				null, null, unsubmitCancleHideReply.getCreatorId(),
				unsubmitCancleHideReply.getEntryId());
		hideTask.setCallback(new RequestCallBack<CancleHideReplyMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(CancleHideReplyMessageResult xhResult) {
				hideDataDao.update(ReplyMessage.class, " status=? ", "id=?",
						new String[] { "0",
								unsubmitCancleHideReply.getEntryId() });
				hideDataDao.deleteById(HideData.class,
						unsubmitCancleHideReply.getId());
				hideList.remove(unsubmitCancleHideReply);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitCancleHideReply.getId() + "" });
				hideList.remove(unsubmitCancleHideReply);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitCancleHideReply.getId() + "" });
				hideList.remove(unsubmitCancleHideReply);
				submit();
			}
		});
		hideTask.executeRequest();
	}

	/**
	 * Deletes a reply on the server. On success only the operation row is removed.
	 */
	public void submitDeleteReply(final HideData unsubmitDeleteReply) {
		DeleteReplyMessageTask deleteTask = new DeleteReplyMessageTask(null,
				null, unsubmitDeleteReply.getCreatorId(),
				unsubmitDeleteReply.getEntryId());
		deleteTask.setCallback(new RequestCallBack<DeleteReplyMessageResult>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(DeleteReplyMessageResult xhResult) {
				hideDataDao.deleteById(HideData.class,
						unsubmitDeleteReply.getId());
				hideList.remove(unsubmitDeleteReply);
				submit();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitDeleteReply.getId() + "" });
				hideList.remove(unsubmitDeleteReply);
				submit();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				hideDataDao.update(HideData.class, " submitStatus=? ",
						" id=? ", new String[] { "0",
								unsubmitDeleteReply.getId() + "" });
				hideList.remove(unsubmitDeleteReply);
				submit();
			}
		});
		deleteTask.executeRequest();
	}

	/**
	 * entryId on a chat HideData is the ChatMessage id. If no such chat row exists, the entry is
	 * only taken off the queue and the chain goes on.
	 */
	public void submitChatmessages(final HideData chatMsgHidedata) {
		final ChatMessage chatMessage = chatMsgDao.findById(
				chatMsgHidedata.getEntryId(), ChatMessage.class);
		if (chatMessage != null) {
			SendMessageTask task = new SendMessageTask(null, null, chatMessage);
			task.setCallback(new RequestCallBack<SendMessageResult>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(SendMessageResult xhResult) {
					hideDataDao.deleteById(HideData.class,
							chatMsgHidedata.getId());
					// Merges the server result into the local chat message and saves it, then
					// broadcasts chat_message_submited with its id.
					chatMessage.updateChatMessage(xhResult.returnResult);
					chatMsgDao.update(chatMessage);

					hideList.remove(chatMsgHidedata);
					Intent in_con = new Intent();
					in_con.setAction("chat_message_submited");
					in_con.putExtra("chat_message_id", chatMessage.getId());
					context.sendBroadcast(in_con);
					submit();
				}

				@Override
				public void onFail(Context context, XhResult xhResult) {
					// Only error code 90 deletes the HideData row. Every failure deletes the local
					// chat message and sends two refresh broadcasts for its conversation type and
					// target. Here context is the callback's parameter, not the service field.
					if (90 == xhResult.errorCode) {
						hideDataDao.deleteById(HideData.class,
								chatMsgHidedata.getId());
					}
					chatMsgDao.deleteChatMessage(
							chatMsgHidedata.getCreatorUnioncode(), chatMessage);
					hideList.remove(chatMsgHidedata);
					Intent intent = new Intent();
					intent.setAction("refresh_conversation_list");
					intent.putExtra("conversation_type_name",
							chatMessage.getConversationType()); // 会话类型
					intent.putExtra("conversation_target_id",
							chatMessage.getTargetId()); // 目标id
					context.sendBroadcast(intent);
					Intent intent11 = new Intent();
					intent11.setAction("refresh_conversation");
					intent11.putExtra("conversation_type_name",
							chatMessage.getConversationType()); // 会话类型
					intent11.putExtra("conversation_target_id",
							chatMessage.getTargetId()); // 目标ID
					context.sendBroadcast(intent11);

					submit();
				}

				@Override
				public void onNetworkTimeout(Context context) {

					// A timeout leaves both the HideData row and the chat message as they are, so
					// the next reload sends it again.
					hideList.remove(chatMsgHidedata);
					submit();
				}
			});
			task.executeRequest();
		} else {
			hideList.remove(chatMsgHidedata);
			submit();
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		LogUtil.i("messageservice destory");
		// Stops further ticks so the task does not keep using the DAOs after the service is
		// destroyed.
		mTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Registers client Messengers by msg.what: 1 fills messageListMessenger and 2 fills
	 * messageInfoMessenger. A later registration replaces the earlier one, and a message with no
	 * replyTo sets the field to null, which stops notices to that slot.
	 */
	public class MessageServiceHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				MessageService.this.messageListMessenger = msg.replyTo;
			} else if (msg.what == 2) {
				MessageService.this.messageInfoMessenger = msg.replyTo;
			}
		}
	}

}
