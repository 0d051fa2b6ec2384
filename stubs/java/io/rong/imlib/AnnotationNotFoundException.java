// Stand-in for Rong IM (io.rong, IMLib 2), a cloud IM service not served by any registry: only the members this app calls.
package io.rong.imlib;

/** Thrown by RongIMClient.registerMessageType for a class without @MessageTag. */
public class AnnotationNotFoundException extends Exception {

	public AnnotationNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
