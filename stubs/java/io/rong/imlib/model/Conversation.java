// Stand-in for Rong IM (io.rong, IMLib 2), a cloud IM service not served by any registry: only the members this app calls.
package io.rong.imlib.model;

/** Conversation; only its types are used. */
public class Conversation {

	public enum ConversationType {
		PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"), CHATROOM(4, "chatroom"),
		CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system");

		private final int value;
		private final String name;

		ConversationType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}
}
