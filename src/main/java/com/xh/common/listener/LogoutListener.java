/*
 * Single-method callback interface; implementers put their reaction inside logout().
 */
package com.xh.common.listener;

/**
 * 登录过期监听器
 */
public interface LogoutListener {
	public void logout();
}
