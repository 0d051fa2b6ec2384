/*
 * Inherits all of FriendBaseResult and declares no fields of its own.
 */
package com.xh.teacher.model;

public class SendFriendApplyResult extends FriendBaseResult {
}
