/*
 * Account-search response; reuses FriendBaseResult's single account payload unchanged.
 */
package com.xh.teacher.model;

public class FindAccountResult extends FriendBaseResult {

}
