/*
 * A single-method callback that hands over the Contact to act on.
 */
package com.xh.teacher.listener;

import com.xh.teacher.bean.Contact;

public interface VerifyFriendListener {
	public void VerifyFriend(Contact contact);
}
