/*
 * Account-info response; reuses AccountBaseResult's fields without adding any.
 */
package com.xh.teacher.model;

public class AccountInfoResult extends AccountBaseResult {

}
