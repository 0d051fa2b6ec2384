/*
 * A separate type that takes everything from FriendBaseResult and declares nothing of its own.
 */
package com.xh.teacher.model;

public class ManagerFriendShipResult extends FriendBaseResult {
}
