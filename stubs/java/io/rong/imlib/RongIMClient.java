// Stand-in for Rong IM (io.rong, IMLib 2), a cloud IM service not served by any registry: only the members this app calls.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the IM cloud, which here lives in this process. A token names its user: the user id is the
 * token up to its first ':' (the whole token if it has none). Whatever the cloud would send to the
 * connected user is handed in through {@link #deliver(Message)} and {@link #changeStatus}.
 */
public class RongIMClient {
	private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<String, Class<? extends MessageContent>>();
	private static ConnectionStatusListener connectionStatusListener;
	private static OnReceiveMessageListener receiveMessageListener;
	private static RongIMClient connected;
	private static int lastMessageId;

	private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.CONNECTING;

	/** Nothing to set up: the cloud needs no app key here. */
	public static void init(Context context) {
	}

	public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
		MessageTag tag = type.getAnnotation(MessageTag.class);
		if (tag == null) {
			throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
		}
		MESSAGE_TYPES.put(tag.value(), type);
	}

	/** Connects on the main thread's next turn: onSuccess(userId) for a non-empty token, else onTokenIncorrect. */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		final RongIMClient client = new RongIMClient();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					client.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
					callback.onTokenIncorrect();
					return;
				}
				connected = client;
				client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				callback.onSuccess(token.split(":")[0]);
			}
		});
		return client;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	/**
	 * The cloud sends a message to the connected user: its content is encoded and decoded again with the
	 * registered type of the same object name, then handed to the receive listener on this thread.
	 * Nothing happens when no user is connected or the type is not registered.
	 */
	public static void deliver(Message message) {
		Class<? extends MessageContent> type = MESSAGE_TYPES.get(message.getObjectName());
		if (connected == null || receiveMessageListener == null || type == null) {
			return;
		}
		try {
			message.setContent(type.getConstructor(byte[].class).newInstance(message.getContent().encode()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		message.setMessageId(++lastMessageId);
		message.setReceivedTime(System.currentTimeMillis());
		receiveMessageListener.onReceived(message, 0);
	}

	/** The cloud changes the connected user's status (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT); the status listener hears it. */
	public static void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
		if (connected != null) {
			connected.setStatus(status);
		}
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	public void disconnect() {
		setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public void logout() {
		disconnect();
	}

	private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
		this.status = status;
		if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED && connected == this) {
			connected = null;
		}
		if (connectionStatusListener != null) {
			connectionStatusListener.onChanged(status);
		}
	}

	public enum ErrorCode {
		UNKNOWN
	}

	public static abstract class ConnectCallback {

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {

		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTING, CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}

	public interface OnReceiveMessageListener {

		/** left: how many more messages follow this one. */
		boolean onReceived(Message message, int left);
	}
}
