/*
 * Account lookup by QCode; same payload as FriendBaseResult, nothing added.
 */
package com.xh.teacher.model;

public class GetAccountByQCodeResult extends FriendBaseResult {

}
