// Stand-in for the Getui push SDK (com.igexin.sdk), a push service not served by any registry: only the members this app calls.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The push service's client. What the service sends reaches the app as a broadcast with action
 * {@link #ACTION}, limited to the app's package, extras as given to {@link #deliver(Context, Bundle)}.
 */
public class PushManager {
	/** The action of the service's broadcasts (the app's receiver declares it). */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Nothing to start: the service is whoever calls deliver. */
	public void initialize(Context context) {
	}

	public void stopService(Context context) {
	}

	/** Receipt for a pushed message; always accepted. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return true;
	}

	/**
	 * The service sends the app one broadcast with these extras, e.g. action 10001 + "payload" (byte[]),
	 * "taskid", "messageid" for a message, or action 10002 + "clientid" for the client id.
	 */
	public void deliver(Context context, Bundle extras) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}
}
