// Stand-in for Rong IM (io.rong, IMLib 2), a cloud IM service not served by any registry: only the members this app calls.
package io.rong.imlib.model;

import android.os.Parcelable;

/** Body of a message; a subclass is named by @MessageTag and has a (byte[]) constructor reading what encode() wrote. */
public abstract class MessageContent implements Parcelable {

	public abstract byte[] encode();
}
