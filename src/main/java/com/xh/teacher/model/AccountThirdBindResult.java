/*
 * Third-party binding response; same account payload as AccountBaseResult, nothing added.
 */
package com.xh.teacher.model;

public class AccountThirdBindResult extends AccountBaseResult {

}
